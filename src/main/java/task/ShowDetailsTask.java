package task;

import android.os.Bundle;

import app.ui.entries.FormattedShareDialogFragment;
import app.ui.entries.YoutubeVideoListFragment;

/**
 * UI step of sharing a channel or playlist: opens the share dialog with the share bundle
 * ("shareSubject", "shareBody") built in the background.
 */
public final class ShowDetailsTask implements Runnable {

    public final YoutubeVideoListFragment fragment;
    public final Bundle bundle;

    public ShowDetailsTask(YoutubeVideoListFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The background step can finish after the fragment is detached or its state is saved.
        // Showing a dialog then would throw, so the share is dropped.
        if (!fragment.isAdded() || fragment.isStateSaved()) {
            return;
        }
        final FormattedShareDialogFragment dialog = new FormattedShareDialogFragment();
        dialog.setArguments(bundle);
        // The child manager ties the dialog to this fragment's lifecycle.
        dialog.show(fragment.getChildFragmentManager(), "shareDialog");
    }
}
