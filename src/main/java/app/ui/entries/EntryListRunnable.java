/*
 * Runs one of three actions for an EntryListFragment, chosen by kind. Kind 0 reads the list title
 * and unread count from the database and builds an UPDATE that clears is_unread for the category's
 * feeds or for every entry. If anything is unread, it hands the title, database holder and query
 * to MarkAllReadAction on the UI thread. Kind 1 scrolls the list back to the position saved for
 * the category, shifted through the ad adapter, then saves 0 for that category. Any other kind,
 * such as the 2 that EntryObserver posts, turns on the swipe-refresh spinner.
 */
package app.ui.entries;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import actions.MarkAllReadAction;
import ads.AdUnits;
import com.lovesmszamahaba.app.R;
import config.RemoteConfig;
import app.bridge.DatabaseHolder;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import utils.AppSettings;

public final class EntryListRunnable implements Runnable {

    public final EntryListFragment fragment;
    /**
     * Selects the branch in run: 0 prepares mark-all-read, 1 restores the scroll position, and any
     * other value shows the refresh spinner.
     */
    public final int kind;

    public EntryListRunnable(EntryListFragment fragment,int kind) {

        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                try {

                    // A detached fragment has no activity to supply the application context, so
                    // nothing is done.
                    if (fragment.getActivity() == null) return;

                    MyApplication application =
                            (MyApplication)fragment.getActivity().getApplicationContext();

                    DatabaseHolder databaseHolder = application.getDatabaseHolder();

                    // This default title is kept unless the fragment is a category or is at
                    // position 1 or 2.
                    String name = AdUnits.getDefaultTitle();

                    SimpleSQLiteQuery query;

                    int unreadCount = 0;

                    // In category mode the title comes from the category row, the count is limited
                    // to that category, and the UPDATE binds categoryId as its single parameter.
                    if (fragment.isCategory) {
                        name = ((AppDatabase) databaseHolder.value).categoryDao()
                                .getById(fragment.categoryId).name;
                        unreadCount = ((AppDatabase) databaseHolder.value).entryDao()
                                .getUnreadCountByCategory(fragment.categoryId);

                        query = new SimpleSQLiteQuery("UPDATE entries SET is_unread = 0 " +
                                "WHERE feed_id IN" +
                                " (SELECT id FROM feed WHERE category_id = ?)",
                                new Object[]{fragment.categoryId});

                    } else {

                        // Outside category mode, position 1 gives the all-items title and 2 the
                        // bookmarks title, but the count and the UPDATE cover every entry in both
                        // cases.
                        if (1 == fragment.position) {
                            name = fragment.getString(R.string.nav_drawer_all_items);
                        } else if (2 == fragment.position) {
                            name = fragment.getString(R.string.nav_drawer_bookmarks);
                        }

                        unreadCount = ((AppDatabase) databaseHolder.value).entryDao().getUnreadCount();

                        query = new SimpleSQLiteQuery("UPDATE entries SET is_unread = 0");

                    }

                    // The activity is checked again because the fragment can detach while the
                    // queries run; with nothing unread no action is posted.
                    if (unreadCount <= 0 || fragment.getActivity() == null) return;

                    fragment.getActivity().runOnUiThread(new MarkAllReadAction(fragment,
                            name,
                            databaseHolder,
                            query));

                } catch (Exception e) {
                    // Any exception from the lookups or queries is printed, and no action is
                    // posted.
                    e.printStackTrace();
                }

                return;

            }

            case 1: {

                // Restoring depends on the remote flag is_restore_list_state; when it is off, the
                // saved position is neither used nor reset.
                if (!RemoteConfig.getInstance().getBoolean("is_restore_list_state")) return;

                Context context = fragment.getActivity();
                int position = 0;
                try {
                    SharedPreferences prefs =
                            PreferenceManager.getDefaultSharedPreferences(context);
                    // The key ends with the category id, so each category keeps its own value;
                    // category 7 reads current_list_position7, and 0 is used when none is saved.
                    position = prefs.getInt("current_list_position" +
                            fragment.categoryId, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (fragment.adRecyclerAdapter != null) {
                        // The saved index is mapped through the ad adapter so that ad rows placed
                        // among the entries don't shift the target.
                        position =
                                fragment.adRecyclerAdapter.getAdjustedPosition(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fragment.entryList != null) {
                    fragment.entryList.scrollToPosition(position);
                }
                // After one restore, 0 is saved for the category, so the next restore starts at
                // the top unless a new position is saved first.
                AppSettings.saveListPosition(fragment.getActivity(), fragment.categoryId, 0);
                return;

            }

            default: {

                SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }

            }
        }

    }
}
