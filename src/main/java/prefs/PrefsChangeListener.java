package prefs;

import android.content.SharedPreferences;

import app.ui.entries.ViewModeFragment;
import utils.AppSettings;

/**
 * Preference changes seen by the tab screen: a new feed language reseeds the folders (which
 * reloads the tabs); a change of a setting that the menu's icons and titles follow refreshes the
 * menu. Other keys leave it, so that a search being typed in its search field stays.
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final ViewModeFragment fragment;

    public PrefsChangeListener(ViewModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Changes arriving while the fragment is detached are ignored.
        if (!fragment.isAdded()) {
            return;
        }
        if ("feeds_language_code".equals(key)) {
            // A language change also falls under the menu check below, so it both reseeds and
            // refreshes the menu.
            new ViewModeFragment.DefaultFeedsSeedTask(fragment).execute();
        }
        boolean menuKey = AppSettings.KEY_VIEW_MODE.equals(key) || AppSettings.KEY_LAYOUT_TYPE.equals(key)
                || AppSettings.KEY_SORT_BY_DATE.equals(key) || "feeds_language_code".equals(key);
        if (menuKey && fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
