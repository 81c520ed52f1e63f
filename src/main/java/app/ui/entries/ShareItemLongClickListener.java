/*
 * On a long press in a share dialog's grid, copies the dialog's share text to the clipboard,
 * confirms with a toast and closes the dialog, whichever app was pressed.
 */
package app.ui.entries;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.lovesmszamahaba.app.R;

/**
 * A long press on any app in a share dialog copies the share text to the clipboard instead.
 */
public final class ShareItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final DialogFragment dialog;

    public ShareItemLongClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = parent.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text comes from ShareItemClickListener.shareBody, so tap and long press use the same
        // text; the clip label is the share string.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.share),
                ShareItemClickListener.shareBody(dialog)));
        Toast.makeText(context, R.string.share_copied, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
