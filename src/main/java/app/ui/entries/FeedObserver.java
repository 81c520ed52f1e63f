/*
 * Passes LiveData updates to a YoutubeVideoListFragment. In mode 0 each new PagedList goes to the
 * fragment's videoAdapter. In any other mode the state of the first WorkInfo in the list decides
 * whether the fragment's loadMoreBar is shown or hidden. The observer keeps only the fragment and
 * the mode, both fixed when it is built.
 */
package app.ui.entries;

import android.view.View;
import android.widget.ProgressBar;

import androidx.work.WorkInfo;

import androidx.paging.PagedList;

import adapters.VideoListAdapter;

import java.util.List;
import java.util.Objects;

/**
 * Single observer class for two LiveData streams; mode 0 receives PagedList values, any other mode
 * receives a List of WorkInfo.
 */
public final class FeedObserver implements androidx.lifecycle.Observer {
    public final int mode;
    public final YoutubeVideoListFragment feedFragment;

    public FeedObserver(YoutubeVideoListFragment feedFragment, int mode) {
        this.mode = mode;
        this.feedFragment = feedFragment;

    }

    @Override
    public final void onChanged(Object obj) {
        // Each branch casts the value, so it assumes the observer was registered on a stream of
        // the matching type; a mismatch throws ClassCastException.
        switch (mode) {
            case 0:
                PagedList pagedList = (PagedList) obj;
                Objects.requireNonNull(feedFragment);
                // A null value, adapter or bar leaves the view unchanged instead of failing.
                if (pagedList != null) {
                    VideoListAdapter videoAdapter = feedFragment.videoAdapter;
                    if (videoAdapter != null) {
                        videoAdapter.submitList(pagedList);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Show the progress bar while the first work item is still running
                List list = (List) obj;
                Objects.requireNonNull(feedFragment);
                // An empty list is ignored, so the bar keeps whatever visibility it last had.
                if (list != null && !list.isEmpty()) {
                    if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                        ProgressBar progressBar = feedFragment.loadMoreBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    }
                    // Finished covers any terminal state, including failed or cancelled work, so
                    // the bar is hidden in those cases too.
                    ProgressBar progressBar2 = feedFragment.loadMoreBar;
                    if (progressBar2 != null) {
                        progressBar2.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
        }
    }

}
