/*
 * Runnable that builds the paged channel or playlist video list for a view model. It attaches that
 * list as a source of the view model's videos stream, so each new paged list is forwarded there
 * through LiveDataObserver.
 */
package feed.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import androidx.paging.PagedList;

import feeddata.VideoItem;

public final class VideoListLoader implements Runnable {
    public final boolean isChannel;
    public final int typeId;
    public final String uniqueId;
    public final YoutubeFeedViewModel viewModel;

    @Override
    public final void run() {
        try {
            // isChannel chooses between the two builders, and both receive the same id and unique
            // id.
            LiveData<PagedList<VideoItem>> pagedVideos = isChannel
                    ? viewModel.channelVideos(typeId, uniqueId)
                    : viewModel.playlistVideos(typeId, uniqueId);
            MediatorLiveData<PagedList<VideoItem>> videos =
                    viewModel.videos;
            videos.addSource(pagedVideos,
                    new LiveDataObserver(videos, 1));
        } catch (Exception exception) {
            // Any failure is printed and swallowed, and the videos stream keeps the sources it
            // already had.
            exception.printStackTrace();
        }

    }

    public VideoListLoader(YoutubeFeedViewModel viewModel, boolean isChannel, int typeId, String uniqueId) {
        this.viewModel = viewModel;
        this.isChannel = isChannel;
        this.typeId = typeId;
        this.uniqueId = uniqueId;
    }
}
