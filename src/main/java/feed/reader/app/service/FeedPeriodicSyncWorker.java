package feed.reader.app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import java.util.concurrent.TimeUnit;

/**
 * Background sync of all feeds, run now and then every few hours once started (a push without
 * buttons starts it).
 */
public class FeedPeriodicSyncWorker extends Worker {
    public static final String WORK_NAME = "feed_periodic_sync_work";

    public FeedPeriodicSyncWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /** Replaces any scheduled sync, so each call syncs as soon as the network allows. */
    public static void startSync(Context context) {
        // Repeats every 6 hours, and each run waits for a connected network.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(FeedPeriodicSyncWorker.class, 6, TimeUnit.HOURS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // The unique name keeps one schedule; CANCEL_AND_REENQUEUE drops the old one so the first
        // run is due at once.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME,
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            // Relies on the application object being MyApplication.
            AppDatabase db = (AppDatabase) ((MyApplication) getApplicationContext()).getDatabaseHolder().value;
            // A null query fetches every feed itself rather than its search.
            FeedSyncWorker.syncFeeds(db, db.feedDao().getAll(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always success, so a failed sync never triggers WorkManager retry backoff; the next
        // period tries again.
        return ListenableWorker.Result.success();
    }
}
