package callbacks;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.ui.entries.EntryPagerFragment;
import utils.AppSettings;

/**
 * Reloads the pager's id list when the entries filter or the sort order changes, so the pages
 * keep the list's order.
 */
public final class PagerPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final EntryPagerFragment fragment;

    public PagerPreferenceListener(EntryPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Other keys are ignored; a null key matches neither and is ignored too.
        if (!AppSettings.KEY_VIEW_MODE.equals(key) && !AppSettings.KEY_SORT_BY_DATE.equals(key)) return;
        // A fragment that is detached or has no view is not reloaded.
        if (!fragment.isAdded() || fragment.getView() == null) return;
        Bundle args = new Bundle();
        // Same arguments as the fragment's own load, so the pager keeps its current position and
        // source.
        args.putInt("position", fragment.position);
        args.putInt("id", fragment.categoryId);
        args.putBoolean("is_category", fragment.isCategory);
        args.putString("search_query", fragment.searchQuery);
        new EntryPagerFragment.LoadEntriesTask(fragment).execute(args);
    }
}
