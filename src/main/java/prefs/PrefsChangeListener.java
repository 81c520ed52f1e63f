package prefs;

import android.content.SharedPreferences;

import app.ui.entries.ViewModeFragment;

/**
 * Preference changes seen by the tab screen: a new feed language reseeds the folders (which
 * reloads the tabs); any change refreshes the menu, whose icons and titles follow the settings.
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final ViewModeFragment fragment;

    public PrefsChangeListener(ViewModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (!fragment.isAdded()) {
            return;
        }
        if ("feeds_language_code".equals(key)) {
            new ViewModeFragment.DefaultFeedsSeedTask(fragment).execute();
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
