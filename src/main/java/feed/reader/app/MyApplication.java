package feed.reader.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.Room;
import androidx.work.Configuration;

import app.bridge.DatabaseHolder;

import feed.reader.app.db.AppDatabase;

/**
 * The app's process entry point. WorkManager is initialised on demand from here, since no
 * manifest merging brings in its startup provider.
 */
public class MyApplication extends Application implements Configuration.Provider {

    private DatabaseHolder databaseHolder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per process, when the process starts.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }

    /**
     * The one holder of the app's database, built on first use; Room opens the file lazily.
     */
    public synchronized DatabaseHolder getDatabaseHolder() {
        // Synchronized, so concurrent first calls build only one database.
        if (databaseHolder == null) {
            databaseHolder = new DatabaseHolder(
                    Room.databaseBuilder(this, AppDatabase.class, "feed_reader.db").build());
        }
        return databaseHolder;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The default configuration; on-demand initialisation reads it the first time
        // WorkManager.getInstance(context) is called.
        return new Configuration.Builder().build();
    }
}
