/*
 * View model that holds the shared database holder and a paged entry stream, and schedules
 * background feed syncs. enqueueFeedRefresh packs the id into worker input and submits it as
 * unique one-time work. As a result, at most one sync per id is pending at a time.
 */
package feed.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.bridge.DatabaseHolder;

import executors.AppExecutors;

import feeddata.Entry;

import feed.reader.app.MyApplication;
import feed.reader.app.service.FeedSyncWorker;

import java.util.HashMap;
import java.util.Map;

public class FeedRefreshViewModel extends AndroidViewModel {
    public final WorkManager workManager;
    public final DatabaseHolder database;
    public final AppExecutors appExecutors = new AppExecutors();
    public final MediatorLiveData<PagedList<Entry>> entries;
    /** The paged list currently feeding entries; replaced when a list is built again. */
    public LiveData<PagedList<Entry>> entriesSource;

    public FeedRefreshViewModel(Application application) {
        super(application);
        workManager = WorkManager.getInstance(application.getApplicationContext());
        database = ((MyApplication) application).getDatabaseHolder();
        entries = new MediatorLiveData<>();
        // Observers of the entry stream first receive null.
        entries.setValue(null);
    }

    public void enqueueFeedRefresh(int id, boolean isCategory) {
        Context context = getApplication().getApplicationContext();
        try {
            Map<String, Object> options = new HashMap<>();
            // The input carries the id, the is_category flag and an is_search value that is always
            // false on this path.
            options.put("id", id);
            options.put("is_category", isCategory);
            options.put("is_search", false);
            Data inputData = new Data.Builder().putAll(options).build();
            OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(FeedSyncWorker.class);
            workRequestBuilder.setInputData(inputData);
            // For id 7 the tag is "tag_feed_refresh_work7" and the unique name below is
            // "feed_refresh_work_name7", so requests for different ids never replace each other.
            workRequestBuilder = workRequestBuilder.addTag("tag_feed_refresh_work" + id);

            OneTimeWorkRequest workRequest = workRequestBuilder.build();

            // Unique work per id: another request for the same id replaces the pending one rather
            // than being queued alongside.
            WorkManager.getInstance(context).beginUniqueWork("feed_refresh_work_name" + id, ExistingWorkPolicy.REPLACE,
                    workRequest).enqueue();
        } catch (Exception exception) {
            // A scheduling failure is printed and swallowed, and the method returns normally.
            exception.printStackTrace();
        }

    }
}
