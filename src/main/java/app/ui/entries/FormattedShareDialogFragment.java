/*
 * Builds a share dialog: a grid of share targets from ShareAppsAdapter, titled with the share
 * label and the subject stripped of markup. onCreate runs before onCreateDialog and copies
 * shareSubject and shareBody from the arguments. The item click and long click listeners both
 * receive this fragment itself.
 */
package app.ui.entries;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.lovesmszamahaba.app.R;

import adapter.ShareAppsAdapter;
import utils.AppUtils;

import org.jsoup.Jsoup;

public class FormattedShareDialogFragment extends androidx.fragment.app.DialogFragment {
    public String shareBody;
    public String shareSubject;
    public static final int DEFAULT_MODE = 0;
    

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an attached activity there is no context for the views, so the base dialog is
        // returned instead.
        if (getActivity() == null)
            return super.onCreateDialog(savedInstanceState);

        GridView gridView = new GridView(getActivity());
        gridView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        gridView.setHorizontalSpacing(AppUtils.dpToPx(getActivity(), 16));
        gridView.setVerticalSpacing(AppUtils.dpToPx(getActivity(), 16));
        // Spacing, column width and padding are given in dp and converted to pixels, so the grid
        // scales with screen density.
        gridView.setColumnWidth(AppUtils.dpToPx(getActivity(), 42));
        int padding = AppUtils.dpToPx(getActivity(), 22);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setClipToPadding(false);
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        // With AUTO_FIT the column count comes from the grid width and the column width set above,
        // so narrower screens get fewer columns.
        gridView.setNumColumns(GridView.AUTO_FIT);

        gridView.setAdapter(new ShareAppsAdapter(getActivity()));
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
        gridView.setOnItemLongClickListener(new ShareItemLongClickListener(this));

        if (getActivity() == null)
            return super.onCreateDialog(savedInstanceState);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String parsedText;
        try {
            // Convert the markup subject to plain text; keep it unchanged if parsing fails
            parsedText = shareSubject;
            // The field itself is overwritten, so later reads see plain text. For example, a
            // subject of "<b>News</b>" becomes "News", and the title reads "Share: News" when the
            // share string is "Share".
            shareSubject = Jsoup.parse(parsedText).text();
        } catch (Exception e) {
        }
        String shareTitleLine = String.format("%s: %s", getString(R.string.share), shareSubject);
        Dialog dialog = builder.setView(gridView).setTitle(shareTitleLine).create();
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to the empty string, but with no arguments at all both fields
            // stay null.
            shareSubject = bundle.getString("shareSubject", "");
            shareBody = getArguments().getString("shareBody", "");
        }
    }

}
