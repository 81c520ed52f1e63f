package listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.ui.entries.EntryListFragment;
import utils.AppSettings;

/**
 * Preference changes seen by one entry list. A new layout, read filter, sort order or search
 * rebuilds the list (its view is created again, so the item layout, the grid and the query follow
 * the settings); several changes in a row give one rebuild. A reselected tab scrolls the shown
 * list to the top.
 */
public final class EntryListChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final EntryListFragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rebuild = new Runnable() {
        @Override
        public void run() {
            // Between posting and running, the fragment may have been removed or lost its view;
            // then nothing happens.
            if (fragment.isAdded() && fragment.getView() != null) {
                // two transactions: detach and attach in one would cancel out
                fragment.getParentFragmentManager().beginTransaction()
                        .detach(fragment).commitNowAllowingStateLoss();
                // Each commitNow runs at once, even after state save, so the old view is torn down
                // before the new one is built.
                fragment.getParentFragmentManager().beginTransaction()
                        .attach(fragment).commitNowAllowingStateLoss();
            }
        }
    };

    public EntryListChangeListener(EntryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (AppSettings.KEY_LAYOUT_TYPE.equals(key) || AppSettings.KEY_VIEW_MODE.equals(key)
                || AppSettings.KEY_SORT_BY_DATE.equals(key) || "is_search".equals(key)
                || "search_query".equals(key)) {
            // Dropping the pending rebuild before posting again merges a burst of changes into one
            // rebuild.
            handler.removeCallbacks(rebuild);
            handler.post(rebuild);
        } else if (AppSettings.KEY_TAB_RESELECTED.equals(key)) {
            // Only a resumed list with a view scrolls; hidden tabs ignore the reselect.
            if (fragment.isResumed() && fragment.entryList != null) {
                fragment.entryList.scrollToPosition(0);
            }
        }
    }
}
