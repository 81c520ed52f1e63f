/*
 * Shows the pager's place as the host activity's action bar subtitle whenever the pager fragment
 * reports a page change, counting from one.
 */
package app.ui.entries;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.lovesmszamahaba.app.R;

/**
 * Tells the reader where the pager stands: "3 / 10" as the host activity's subtitle.
 */
public final class EntryPageChangeListener implements EntryPagerFragment.PageChangeListener {
    public final EntryPagerFragment fragment;

    public EntryPageChangeListener(EntryPagerFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageChanged(int position, int count) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment returns a null activity, and a plain FragmentActivity has no support
        // action bar, so both cases set nothing.
        if (!(activity instanceof AppCompatActivity)) return;
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            // position is zero-based, so the first of 10 pages formats entry_position with 1 and
            // 10.
            actionBar.setSubtitle(activity.getString(R.string.entry_position, position + 1, count));
        }
    }
}
