/*
 * Shows the same grid of share targets as the formatted variant. Its title always uses the app
 * name instead of a subject supplied by the caller. onCreate sets that title and reads shareBody
 * from the arguments before onCreateDialog builds the grid and the AlertDialog. The click and long
 * click listeners are given this fragment.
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

public class ShareDialogFragment extends androidx.fragment.app.DialogFragment {
    public String shareBody;
    public String shareTitle;
    public static final int DEFAULT_MODE = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the base dialog when no activity is attached, since the grid and the builder
        // need it as their context.
        if (getActivity() == null)
            return super.onCreateDialog(savedInstanceState);


        GridView gridView = new GridView(getActivity());
        gridView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        gridView.setHorizontalSpacing(AppUtils.dpToPx(getActivity(), 16));
        gridView.setVerticalSpacing(AppUtils.dpToPx(getActivity(), 16));
        gridView.setColumnWidth(AppUtils.dpToPx(getActivity(), 42));
        int padding = AppUtils.dpToPx(getActivity(), 22);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setClipToPadding(false);
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        // AUTO_FIT fits as many 42dp columns as the width allows, after the 22dp padding on each
        // side.
        gridView.setNumColumns(GridView.AUTO_FIT);

        gridView.setAdapter(new ShareAppsAdapter(getActivity()));
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
        gridView.setOnItemLongClickListener(new ShareItemLongClickListener(this));
        if (getActivity() == null)
            return super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title is the share string, a colon and the app name, for example "Share: Reader"
        // when those strings are "Share" and "Reader".
        String shareTitleLine = String.format("%s: %s", getString(R.string.share), shareTitle);
        Dialog dialog = builder.setView(gridView).setTitle(shareTitleLine).create();
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareTitle = getString(R.string.app_name);
        Bundle bundle = getArguments();
        if (bundle != null)
            shareBody = bundle.getString("shareBody");
    }

}
