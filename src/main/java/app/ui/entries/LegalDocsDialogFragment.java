package app.ui.entries;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lovesmszamahaba.app.R;

import utils.AppSettings;

/**
 * The YouTube terms: the YouTube Terms of Service and the Google Privacy Policy, which the user
 * accepts before the YouTube screens load. Accepting stores the policy flag; the YouTube tabs
 * listen for it and load.
 */
public class LegalDocsDialogFragment extends DialogFragment {

    /**
     * @param cancelable whether back or a tap outside may close the dialog without a choice
     */
    public static LegalDocsDialogFragment newInstance(boolean cancelable) {
        // The flag goes in the arguments, not a field, so it survives the system recreating the
        // dialog.
        final LegalDocsDialogFragment fragment = new LegalDocsDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments count as not cancelable, so the user has to press a button.
        setCancelable(getArguments() != null && getArguments().getBoolean("cancelable"));
        // Decline has no listener: it only closes the dialog and leaves the stored policy flag as
        // it was.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.youtube_api_service)
                .setMessage(R.string.youtube_terms_message)
                .setPositiveButton(R.string.youtube_terms_accept, (dialog, which) ->
                        AppSettings.setPolicyAccepted(requireContext(), true))
                .setNegativeButton(R.string.youtube_terms_decline, null)
                .create();
    }
}
