/*
 * View model for video search and for per-channel or per-playlist video lists, backed by the
 * database holder and scheduled sync workers. channelVideos and playlistVideos build paged lists
 * from database queries and attach boundary callbacks. An empty result calls
 * enqueueTypeVideoRefresh for a first fetch, and reaching the end calls enqueueTypeLoadMore for
 * the next page. Both enqueue methods share a per-id syncing flag and the stored page token, so
 * neither schedules work for an id while that flag is set. clearCache hands a UiActionTask to the
 * background executor.
 */
package feed.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.support.UiActionTask;

import app.bridge.DatabaseHolder;

import executors.AppExecutors;

import feeddata.YoutubeSearchResult;
import feeddata.VideoItem;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.YoutubeTypeSyncWorker;

import java.util.HashMap;
import java.util.Map;

import utils.AppSettings;

public class YoutubeFeedViewModel extends AndroidViewModel {
    /**
     * LoadMoreCallback reads this query when it requests further search pages.
     */
    public String searchQuery;
    public final AppExecutors appExecutors = new AppExecutors();
    public final WorkManager workManager;
    public final DatabaseHolder database;
    public final MediatorLiveData<PagedList<YoutubeSearchResult>> searchResults;
    public final MediatorLiveData<PagedList<VideoItem>> videos;

    public YoutubeFeedViewModel(Application application) {
        super(application);
        workManager = WorkManager.getInstance(application.getApplicationContext());
        database = ((MyApplication) application).getDatabaseHolder();
        searchResults = new MediatorLiveData<>();
        videos = new MediatorLiveData<>();
        // Observers of both streams first receive null.
        searchResults.setValue(null);
        videos.setValue(null);
    }

    /**
     * Schedules a sync that is not a load-more for an id. It proceeds only when no sync is flagged
     * for that id and the id's stored page token is empty.
     */
    public static void enqueueTypeVideoRefresh(YoutubeFeedViewModel viewModel, int id,
                                               String uniqueId, boolean isChannel) {
        Context context = viewModel.getApplication().getApplicationContext();
        String loadMoreTag = AppSettings.getVideoPageToken(context, id);
        if (!AppSettings.isVideoSyncing(context, id)) {
            if (TextUtils.isEmpty(loadMoreTag)) {
                // The flag is set before the request is built. While it stays set, a second
                // boundary event for the same id returns at the check above.
                AppSettings.setVideoSyncing(context, id, true);
                try {
                    Map<String, Object> options = new HashMap<>();
                    options.put("id", id);
                    options.put("unique_id", uniqueId);
                    options.put("is_channel", isChannel);
                    options.put("is_type_video", true);
                    options.put("is_load_more", false);
                    Data inputData = new Data.Builder().putAll(options).build();
                    OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(YoutubeTypeSyncWorker.class);
                    workRequestBuilder.setInputData(inputData);
                    workRequestBuilder = workRequestBuilder
                            .addTag("tag_type_video_refresh_work" + id);

                    OneTimeWorkRequest workRequest = workRequestBuilder.build();

                    // For id 3 the unique name is "type_video_refresh_work3". A repeat for the
                    // same id replaces a pending request, and other ids are unaffected.
                    WorkManager.getInstance(context)
                            .beginUniqueWork("type_video_refresh_work" + id, ExistingWorkPolicy.REPLACE,
                                    workRequest).enqueue();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Schedules the next page for an id under the same syncing gate, but it requires a non-empty
     * page token and sends is_load_more as true.
     */
    public static void enqueueTypeLoadMore(YoutubeFeedViewModel viewModel, int id,
                                           String uniqueId, boolean isChannel) {
        Context context = viewModel.getApplication().getApplicationContext();
        String loadMoreTag = AppSettings.getVideoPageToken(context, id);
        if (!AppSettings.isVideoSyncing(context, id)) {
            // For any given token, exactly one of the two enqueue methods passes its token test.
            // So a refresh and a load-more are never both chosen from the same token state.
            if (!TextUtils.isEmpty(loadMoreTag)) {
                AppSettings.setVideoSyncing(context, id, true);
                try {
                    Map<String, Object> options = new HashMap<>();
                    options.put("id", id);
                    options.put("unique_id", uniqueId);
                    options.put("is_channel", isChannel);
                    options.put("is_type_video", true);
                    options.put("is_load_more", true);
                    Data inputData = new Data.Builder().putAll(options).build();
                    OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(YoutubeTypeSyncWorker.class);
                    workRequestBuilder.setInputData(inputData);
                    workRequestBuilder = workRequestBuilder
                            .addTag("tag_type_load_more_work" + id);

                    OneTimeWorkRequest workRequest = workRequestBuilder.build();

                    // The unique name, for example "type_load_more_work3", differs from the
                    // refresh name, so REPLACE here never cancels a pending refresh.
                    WorkManager.getInstance(context)
                            .beginUniqueWork("type_load_more_work" + id, ExistingWorkPolicy.REPLACE,
                                    workRequest).enqueue();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public void clearCache() {
        // The task receives this view model and runs on the background executor, off the calling
        // thread.
        appExecutors.backgroundExecutor.execute(new UiActionTask(this));
    }

    /**
     * Pages the videos stored for a channel id, with callbacks that schedule sync work when the
     * stored rows run out.
     */
    public final LiveData<PagedList<VideoItem>> channelVideos(int id, String uniqueId) {
        DataSource.Factory<Integer, VideoItem> dataSourceFactory
                = ((AppDatabase) database.value).youtubeVideoDao().getChannelVideos(id);
        // Pages hold 20 items with a prefetch distance of 5, so the next page is read once access
        // comes within 5 items of the loaded end. Placeholders keep the full count visible, and a
        // max size of Integer.MAX_VALUE means loaded pages are never dropped.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20)
                .setPrefetchDistance(5)
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(20)
                .setMaxSize(Integer.MAX_VALUE).build();
        // A null factory from the DAO fails fast here with IllegalArgumentException rather than
        // failing inside the builder.
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be " +
                    "provided");
        }
        PagedList.BoundaryCallback callback = new PagedList.BoundaryCallback() {
            @Override
            public void onItemAtEndLoaded(Object item) {
                // This fires once the last stored row has been loaded, for example after all rows
                // of a 20-row result are shown. The load-more request then goes ahead only if a
                // page token is stored.
                VideoItem itemAtEnd = (VideoItem) item;
                enqueueTypeLoadMore(YoutubeFeedViewModel.this, id, uniqueId, true);
            }

            @Override
            public void onZeroItemsLoaded() {
                // Fires when the query returns no rows and requests the first page for this
                // channel id.
                enqueueTypeVideoRefresh(YoutubeFeedViewModel.this, id, uniqueId, true);
            }
        };
        // Each page is read from the database on the background executor. The returned LiveData
        // emits a new PagedList whenever the data source is invalidated.
        return new LivePagedListBuilder<>(dataSourceFactory, config)
                .setFetchExecutor(appExecutors.backgroundExecutor).setBoundaryCallback(callback).build();
    }

    /**
     * Uses the same paging setup as channelVideos, but queries getTypeVideos and passes isChannel
     * as false in both callbacks.
     */
    public final LiveData<PagedList<VideoItem>> playlistVideos(int id, String uniqueId) {
        DataSource.Factory<Integer, VideoItem> dataSourceFactory
                = ((AppDatabase) database.value).youtubeVideoDao().getTypeVideos(id);
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20)
                .setPrefetchDistance(5)
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(20)
                .setMaxSize(Integer.MAX_VALUE).build();
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be " +
                    "provided");
        }
        PagedList.BoundaryCallback callback = new PagedList.BoundaryCallback() {
            @Override
            public void onItemAtEndLoaded(Object itemAtEnd) {
                VideoItem item = (VideoItem) itemAtEnd;
                enqueueTypeLoadMore(YoutubeFeedViewModel.this, id, uniqueId, false);
            }

            @Override
            public void onZeroItemsLoaded() {
                enqueueTypeVideoRefresh(YoutubeFeedViewModel.this, id, uniqueId, false);
            }
        };
        return new LivePagedListBuilder<>(dataSourceFactory, config)
                .setFetchExecutor(appExecutors.backgroundExecutor).setBoundaryCallback(callback).build();
    }
}
