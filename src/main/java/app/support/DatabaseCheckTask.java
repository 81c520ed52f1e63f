package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.bridge.DatabaseHolder;
import app.ui.entries.ViewModeFragment;
import feed.reader.app.MyApplication;
import feeddata.Folder;

import java.util.List;

/**
 * First-run database check, run off the main thread: without any folder the default feeds are
 * seeded (on the main thread, as the seed task requires). "is_rss_db_checked" is set once folders
 * are there, so the check repeats until a seed has succeeded.
 */
public final class DatabaseCheckTask implements Runnable {

    public final ViewModeFragment fragment;
    public final Context context;

    public DatabaseCheckTask(ViewModeFragment fragment, Context context) {
        this.fragment = fragment;
        // Keeps the application context so the task does not hold an activity; the MyApplication
        // cast in run relies on it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            DatabaseHolder holder = ((MyApplication) context).getDatabaseHolder();
            List<Folder> folders = holder.getAllFolders();
            if (folders == null || folders.isEmpty()) {
                // The seed task has to start on the main thread, so it is posted there from this
                // worker.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new ViewModeFragment.DefaultFeedsSeedTask(fragment).execute();
                    }
                });
            } else {
                // Set only when folders exist. An empty read leaves the flag unset, so the check
                // runs again next time.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean("is_rss_db_checked", true).apply();
            }
        } catch (Exception e) {
            // Any failure is only printed, and the flag stays unset.
            e.printStackTrace();
        }
    }
}
