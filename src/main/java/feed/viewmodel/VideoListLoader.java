package feed.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import androidx.paging.PagedList;

import feeddata.VideoItem;

/**
 * Builds the paged list off the main thread and hooks it into the shared load-more result.
 */
public final class VideoListLoader implements Runnable {
    public final boolean isSearch;
    public final int page;
    public final String query;
    public final YoutubeFeedViewModel viewModel;

    @Override
    public final void run() {
        YoutubeFeedViewModel viewModel = this.viewModel;
        boolean isChannel = this.isSearch;
        int id = this.page;
        String channelId = this.query;
        try {
            // isSearch true picks channel videos and false picks type videos, despite the field
            // name.
            LiveData<PagedList<VideoItem>> loadMoreData = isChannel
                    ? viewModel.channelVideos(id, channelId)
                    : viewModel.searchVideos(id, channelId);
            MediatorLiveData<PagedList<VideoItem>> loadMoreResult =
                    viewModel.loadMoreResults;
            // Each run adds a fresh source; earlier sources stay attached.
            loadMoreResult.addSource(loadMoreData,
                    new LiveDataObserver(loadMoreResult, 1));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public VideoListLoader(YoutubeFeedViewModel viewModel, boolean isSearch, int page, String query) {
        this.viewModel = viewModel;
        this.isSearch = isSearch;
        this.page = page;
        this.query = query;
    }
}
