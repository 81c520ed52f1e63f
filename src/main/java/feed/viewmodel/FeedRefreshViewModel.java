package feed.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import db.DatabaseHolder;

import executors.AppExecutors;

import feeddata.Entry;

import feed.reader.app.MyApplication;
import feed.reader.app.service.FeedSyncWorker;

import java.util.HashMap;
import java.util.Map;

import paging.FeedItem;

import scheduler.WorkScheduler;

import schedulerimpl.WorkSchedulerImpl;

/**
 * Schedules background refresh of one feed or category and exposes its state.
 */
public class FeedRefreshViewModel extends AndroidViewModel {
    public final WorkScheduler repository;
    public final DatabaseHolder database;
    public final AppExecutors scope = new AppExecutors();
    public final MediatorLiveData<FeedItem<Entry>> refreshState;

    public FeedRefreshViewModel(Application application) {
        super(application);
        repository = WorkSchedulerImpl.getInstance(application.getApplicationContext());
        database = ((MyApplication) application).getDatabaseHolder();
        refreshState = new MediatorLiveData<>();
        refreshState.k(null);
    }

    /**
     * Work name and tag both carry the id, so refreshes of different feeds do not collide.
     */
    public void enqueueFeedRefresh(int id, boolean isCategory) {
        Context context = c.getApplicationContext();
        try {
            Map<String, Object> options = new HashMap<>();
            options.put("id", id);
            options.put("is_category", isCategory);
            options.put("is_search", false);
            Data inputData = new Data(options);
            Data.e(inputData);
            OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(FeedSyncWorker.class);
            workRequestBuilder.b.e = inputData;
            workRequestBuilder = workRequestBuilder.addTag("tag_feed_refresh_work" + id);

            OneTimeWorkRequest workRequest = workRequestBuilder.build();

            // Unique work per id: another request for the same id is handled by the given
            // existing-work policy rather than queued alongside.
            WorkSchedulerImpl.getInstance(context).beginUniqueWork("feed_refresh_work_name" + id, 1,
                    workRequest).enqueue();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
