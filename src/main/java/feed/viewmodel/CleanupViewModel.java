/*
 * View model that exposes a search-result stream starting at null. Its clearDatabase method hands
 * a TaskRunnable, built on the shared database holder, to a background executor, so that work runs
 * off the calling thread.
 */
package feed.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import androidx.paging.PagedList;
import androidx.work.WorkManager;

import app.support.TaskRunnable;

import app.bridge.DatabaseHolder;

import executors.AppExecutors;

import feeddata.EntrySearchResult;

import feed.reader.app.MyApplication;



public class CleanupViewModel extends AndroidViewModel {

    public final WorkManager workManager;
    public final DatabaseHolder database;
    public final AppExecutors appExecutors = new AppExecutors();
    public final MediatorLiveData<PagedList<EntrySearchResult>> searchResults;

    public CleanupViewModel(Application application) {
        super(application);
        this.workManager = WorkManager.getInstance(application.getApplicationContext());
        this.database = ((MyApplication) application).getDatabaseHolder();
        // Observers of the stream first receive null rather than no value at all.
        searchResults = new MediatorLiveData<>();
        searchResults.setValue(null);
    }

    public void clearDatabase() {
        appExecutors.backgroundExecutor.execute(new TaskRunnable(database));
    }
}
