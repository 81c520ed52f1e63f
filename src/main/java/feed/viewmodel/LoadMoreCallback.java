/*
 * Paging boundary callback for search results that requests the next page when the end of the
 * loaded list is reached. It reads the stored page token and an in-progress flag from preferences.
 * It enqueues a load-more search worker only when no search is running and a token exists.
 */
package feed.viewmodel;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import feeddata.YoutubeSearchResult;

import feed.reader.app.service.YoutubeSearchWorker;

import java.util.HashMap;
import java.util.Map;

import utils.AppSettings;

public class LoadMoreCallback extends PagedList.BoundaryCallback {
    public final YoutubeFeedViewModel viewModel;

    @Override
    public void onItemAtEndLoaded(Object item) {
        YoutubeSearchResult entry = (YoutubeSearchResult) item;
        String query = viewModel.searchQuery;
        Context context = viewModel.getApplication().getApplicationContext();
        String loadMoreTag = AppSettings.getSearchPageToken(context);
        // If the preference cannot be read, the search is treated as not in progress.
        boolean inProgress = false;
        try {
            inProgress =
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_youtube_searching", false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Both conditions must hold; a null or empty token skips the request.
        if (!inProgress) {
            if (!TextUtils.isEmpty(loadMoreTag)) {
                // The flag is set before enqueueing, so another end-of-list event arriving
                // meanwhile sees a search in progress and does nothing.
                AppSettings.setYoutubeSearching(context, true);
                try {
                    Map<String, Object> options = new HashMap<>();
                    options.put("search_query", query);
                    options.put("is_load_more", true);
                    Data inputData = new Data.Builder().putAll(options).build();
                    OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class);
                    workRequestBuilder.setInputData(inputData);
                    workRequestBuilder.addTag("tag_load_more_work");

                    OneTimeWorkRequest workRequest = workRequestBuilder.build();

                    // One fixed unique name combined with REPLACE means a newer load-more request
                    // supersedes any that is still pending.
                    WorkManager.getInstance(context)
                            .beginUniqueWork("load_more_work", ExistingWorkPolicy.REPLACE,
                                    workRequest).enqueue();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty list triggers no request here.
     */
    @Override
    public void onZeroItemsLoaded() {
    }

    public LoadMoreCallback(YoutubeFeedViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
