/*
 * Sends a share dialog's text to the app tapped in its grid with an explicit ACTION_SEND intent,
 * then dismisses the dialog; the long-press listener reads its text through shareBody.
 */
package app.ui.entries;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;

/**
 * A tap on an app in a share dialog's grid sends the dialog's share text to that app and closes
 * the dialog.
 */
public final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogFragment dialog;

    public ShareItemClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo app = (ResolveInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody(dialog));
        // Naming the exact package and activity sends the intent straight to the tapped app, with
        // no chooser.
        intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
        try {
            dialog.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    /**
     * Reads the shareBody field of whichever of the two share dialog types this is; any other
     * dialog gives null.
     */
    static String shareBody(DialogFragment dialog) {
        if (dialog instanceof ShareDialogFragment) return ((ShareDialogFragment) dialog).shareBody;
        if (dialog instanceof FormattedShareDialogFragment) return ((FormattedShareDialogFragment) dialog).shareBody;
        return null;
    }
}
