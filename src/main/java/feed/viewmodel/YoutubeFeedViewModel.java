package feed.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import app.support.UiActionTask;

import db.DatabaseHolder;

import executors.AppExecutors;

import feeddata.FeedEntry;
import feeddata.VideoItem;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.YoutubeTypeSyncWorker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import paging.DataSourceFactory;
import paging.FeedItem;
import paging.PagedListBuilder;

import scheduler.WorkScheduler;

import schedulerimpl.WorkSchedulerImpl;

import settings.AppSettings;

import threading.TaskExecutors;

/**
 * Paged video lists that fetch more from the network when the local list runs out.
 */
public class YoutubeFeedViewModel extends AndroidViewModel {
    public String searchQuery;
    public final AppExecutors scope = new AppExecutors();
    public final WorkScheduler repository;
    public final DatabaseHolder database;
    public final MediatorLiveData<FeedItem<FeedEntry>> searchResults;
    public final MediatorLiveData<FeedItem<VideoItem>> loadMoreResults;

    public YoutubeFeedViewModel(Application application) {
        super(application);
        repository = WorkSchedulerImpl.getInstance(application.getApplicationContext());
        database = ((MyApplication) application).getDatabaseHolder();
        searchResults = new MediatorLiveData<>();
        loadMoreResults = new MediatorLiveData<>();
        searchResults.k(null);
        loadMoreResults.k(null);
    }

    /**
     * Starts a first fetch only when no sync is running and no page token is stored for this id.
     */
    public static void enqueueTypeVideoRefresh(YoutubeFeedViewModel viewModel, int id,
                                               String uniqueId, boolean isChannel) {
        Context context = viewModel.c.getApplicationContext();
        String loadMoreTag = AppSettings.getVideoPageToken(context, id);
        if (!AppSettings.isVideoSyncing(context, id)) {
            if (TextUtils.isEmpty(loadMoreTag)) {
                // The syncing flag is set before enqueueing so a second boundary callback is
                // skipped; the worker must clear it.
                AppSettings.setVideoSyncing(context, id, true);
                try {
                    Map<String, Object> options = new HashMap<>();
                    options.put("id", id);
                    options.put("unique_id", uniqueId);
                    options.put("is_channel", isChannel);
                    options.put("is_type_video", true);
                    options.put("is_load_more", false);
                    Data inputData = new Data(options);
                    Data.e(inputData);
                    OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(YoutubeTypeSyncWorker.class);
                    workRequestBuilder.b.e = inputData;
                    workRequestBuilder = workRequestBuilder
                            .addTag("tag_type_video_refresh_work" + id);

                    OneTimeWorkRequest workRequest = workRequestBuilder.build();

                    WorkSchedulerImpl.getInstance(context)
                            .beginUniqueWork("type_video_refresh_work" + id, 1,
                                    workRequest).enqueue();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirror of the refresh: runs only when a page token exists, that is, after a first page was
     * fetched.
     */
    public static void enqueueTypeLoadMore(YoutubeFeedViewModel viewModel, int id,
                                           String uniqueId, boolean isChannel) {
        Context context = viewModel.c.getApplicationContext();
        String loadMoreTag = AppSettings.getVideoPageToken(context, id);
        if (!AppSettings.isVideoSyncing(context, id)) {
            if (!TextUtils.isEmpty(loadMoreTag)) {
                AppSettings.setVideoSyncing(context, id, true);
                try {
                    Map<String, Object> options = new HashMap<>();
                    options.put("id", id);
                    options.put("unique_id", uniqueId);
                    options.put("is_channel", isChannel);
                    options.put("is_type_video", true);
                    options.put("is_load_more", true);
                    Data inputData = new Data(options);
                    Data.e(inputData);
                    OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(YoutubeTypeSyncWorker.class);
                    workRequestBuilder.b.e = inputData;
                    workRequestBuilder = workRequestBuilder
                            .addTag("tag_type_load_more_work" + id);

                    OneTimeWorkRequest workRequest = workRequestBuilder.build();

                    WorkSchedulerImpl.getInstance(context)
                            .beginUniqueWork("type_load_more_work" + id, 1,
                                    workRequest).enqueue();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public void clearCache() {
        scope.backgroundExecutor.execute(new UiActionTask(this));
    }

    public final LiveData<FeedItem<VideoItem>> channelVideos(int id, String uniqueId) {
        DataSourceFactory.Factory<Integer, VideoItem> dataSourceFactory
                = ((AppDatabase) database.appDatabase).videoDao().getChannelVideos(id);
        // Pages of 20 items, loading more when 5 remain, with 20 loaded first and no upper size
        // limit.
        FeedItem.Config config = new FeedItem.Config(20,
                5,
                true,
                20,
                Integer.MAX_VALUE);
        // The factory is checked only after the DAO call, so a null result fails here.
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be " +
                    "provided");
        }
        Executor source = scope.backgroundExecutor;

        FeedItem.BoundaryCallback callback = new FeedItem.BoundaryCallback() {
            @Override
            public void onEndReached(Object item) {
                VideoItem itemAtEnd = (VideoItem) item;
                // Reaching the end asks for the next page; an empty list instead starts a first
                // fetch.
                enqueueTypeLoadMore(YoutubeFeedViewModel.this, id, uniqueId, true);
            }

            @Override
            public void onEmpty() {
                enqueueTypeVideoRefresh(YoutubeFeedViewModel.this, id, uniqueId, true);
            }
        };
        return (LiveData<FeedItem<VideoItem>>) (LiveData) new PagedListBuilder(source, null, dataSourceFactory, config,
                TaskExecutors.mainThreadExecutor, source, callback).liveData;
    }

    public final LiveData<FeedItem<VideoItem>> searchVideos(int id, String uniqueId) {
        DataSourceFactory.Factory<Integer, VideoItem> dataSourceFactory
                = ((AppDatabase) database.appDatabase).videoDao().getTypeVideos(id);
        FeedItem.Config config = new FeedItem.Config(20,
                5,
                true,
                20,
                Integer.MAX_VALUE);
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be " +
                    "provided");
        }
        Executor source = scope.backgroundExecutor;

        FeedItem.BoundaryCallback callback = new FeedItem.BoundaryCallback() {
            @Override
            public void onEndReached(Object itemAtEnd) {
                VideoItem item = (VideoItem) itemAtEnd;
                enqueueTypeLoadMore(YoutubeFeedViewModel.this, id, uniqueId, false);
            }

            @Override
            public void onEmpty() {
                enqueueTypeVideoRefresh(YoutubeFeedViewModel.this, id, uniqueId, false);
            }
        };
        return (LiveData<FeedItem<VideoItem>>) (LiveData) new PagedListBuilder(source, null,
                dataSourceFactory,
                config, TaskExecutors.mainThreadExecutor,
                source,
                callback).liveData;
    }
}
