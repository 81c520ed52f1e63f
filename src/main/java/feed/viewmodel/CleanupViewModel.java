package feed.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import app.support.DatabaseHolderTask;

import db.DatabaseHolder;

import executors.AppExecutors;

import feeddata.EntrySearchResult;

import feed.reader.app.MyApplication;

import java.util.concurrent.Executor;

import paging.FeedItem;

import scheduler.WorkScheduler;

import schedulerimpl.WorkSchedulerImpl;

/**
 * Holds the search result feed and runs database cleanup away from the main thread.
 */
public class CleanupViewModel extends AndroidViewModel {

    public final WorkScheduler repository;
    public final DatabaseHolder database;
    public final AppExecutors scope = new AppExecutors();
    public final MediatorLiveData<FeedItem<EntrySearchResult>> feedLiveData;

    public CleanupViewModel(Application application) {
        super(application);
        this.repository = WorkSchedulerImpl.getInstance(application.getApplicationContext());
        this.database = ((MyApplication) application).getDatabaseHolder();
        feedLiveData = new MediatorLiveData<>();
        // Starts the feed with a null value before any source is added.
        feedLiveData.k(null);
    }

    public void clearDatabase() {
        Executor executor = scope.backgroundExecutor;
        DatabaseHolder database = this.database;
        // Runs on the background executor, so this returns before the cleanup finishes.
        executor.execute(new DatabaseHolderTask(database));
    }
}
