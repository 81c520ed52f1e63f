/*
 * Runs one of two jobs for an entry-detail fragment, picked by the action code given to the
 * constructor. Action 0 looks up the entry's URL by the fragment's entryId and, through the entry
 * DAO, sets unread to 0 and recent-read to 1 for that URL. Any other action shows optional parts
 * of the detail screen. Each part is gated by its own remote-config flag and wrapped in its own
 * try, so a failure in one part does not stop the others.
 */
package app.ui.entries;

import android.view.View;

import com.lovesmszamahaba.app.R;

import app.bridge.DatabaseHolder;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import java.util.Collections;
import java.util.List;

public final class EntryDetailRunnable implements Runnable {
    // 0: update the entry's flags, otherwise show the optional sections
    public final int action;
    public final EntryDetailFragment fragment;

    public EntryDetailRunnable(EntryDetailFragment fragment, int action){
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                try {
                    // With no attached activity there is no application context to reach the
                    // database, so the update is skipped without any error.
                    if (null != fragment.getActivity()) {
                        final MyApplication app = (MyApplication) fragment
                                .getActivity().getApplicationContext();
                        final DatabaseHolder holder = app.getDatabaseHolder();
                        // The DAO setters take a list of URLs, so the single URL from getUrlById
                        // is wrapped in a one-element list, and that list is reused for both
                        // updates.
                        final List list = Collections
                                .singletonList(((AppDatabase) holder.value).entryDao().getUrlById
                                        (fragment.entryId));
                        ((AppDatabase) holder.value).entryDao().setUnread(0, list);

                        // mark as read when read

                        ((AppDatabase) holder.value).entryDao().setRecentRead(1, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                try {
                    // The view is touched only while the fragment is added, is not being removed
                    // and has a view; otherwise the social buttons keep their layout visibility.
                    if (RemoteConfig.getInstance().getBoolean("show_entry_detail_social_buttons") && fragment != null
                            && fragment.isAdded() && !fragment.isRemoving()) {
                        final View view = fragment.getView();
                        if (view != null) {
                            view.findViewById(R.id.socialButtonsContainer).setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (RemoteConfig.getInstance().getBoolean("show_entry_detail_horizontal_natives")) {
                        EntryDetailFragment.showHorizontalNatives(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (RemoteConfig.getInstance().getBoolean("is_show_related_post") && fragment != null) {
                        // A new RelatedPostsTask is built on each run because an AsyncTask
                        // instance can execute only once.
                        new EntryDetailFragment.RelatedPostsTask(fragment).execute(new Void[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
