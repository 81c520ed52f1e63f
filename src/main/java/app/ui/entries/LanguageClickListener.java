/*
 * Handles a tap in a language choice dialog. Tapping the row already selected cancels the dialog;
 * any other row stores that row's code under feeds_language_code in the default preferences,
 * records it as an analytics user property and dismisses the dialog. languageCodes is indexed by
 * the dialog's which, so it must line up with the dialog's rows, and both writes log failures and
 * continue.
 */
package app.ui.entries;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public final class LanguageClickListener implements DialogInterface.OnClickListener {

    public final ViewModeFragment fragment;
    public final int selectedIndex;
    public final List languageCodes;

    public LanguageClickListener(ViewModeFragment fragment, int selectedIndex, List languageCodes) {
        this.fragment = fragment;
        this.selectedIndex = selectedIndex;
        this.languageCodes = languageCodes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Equal indexes mean nothing changed, so cancel is used rather than dismiss and nothing is
        // written.
        if (selectedIndex == which) {
            dialog.cancel();
        } else {
            FragmentActivity activity = fragment.getActivity();
            // The entries are cast to String, so the list must hold only strings.
            String languageCode = (String) languageCodes.get(which);
            try {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("feeds_language_code", languageCode).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentActivity analyticsActivity = fragment.getActivity();
            String analyticsLanguage = (String) languageCodes.get(which);
            try {
                FirebaseAnalytics.getInstance(analyticsActivity)
                        .setUserProperty("feeds_language", analyticsLanguage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    }
}
