/*
 * Sets the search fragment's progress bar from WorkManager status lists: visible while any listed
 * request is unfinished, gone otherwise.
 */
package app.ui.entries;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

/**
 * Shows the search screen's progress bar while a search work request is queued or running.
 */
public final class SearchProgressObserver implements Observer<List<WorkInfo>> {
    public final EntrySearchFragment fragment;

    public SearchProgressObserver(EntrySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<WorkInfo> workInfos) {
        // Until the fragment has a progress bar, updates are dropped.
        if (fragment.progressBar == null) return;
        boolean searching = false;
        if (workInfos != null) {
            for (WorkInfo info : workInfos) {
                // One unfinished request is enough; a null or empty list leaves the bar hidden.
                if (!info.getState().isFinished()) searching = true;
            }
        }
        fragment.progressBar.setVisibility(searching ? View.VISIBLE : View.GONE);
    }
}
