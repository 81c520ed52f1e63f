/*
 * Feeds LiveData changes into an EntryListFragment. For work status, it looks only at the first
 * job. While that job is running, it posts a kind-2 EntryListRunnable so the refresh spinner shows
 * 150 ms later. Once the job is finished, it asks the fragment to refresh its layout and, 500 ms
 * later, runs a kind-1 MainActivityRunnable on the host activity. Every non-null paged list is
 * passed to the fragment's adapter.
 */
package app.ui.entries;

import android.os.Handler;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import callbacks.MainActivityRunnable;
import feed.reader.app.ui.activities.MainActivity;
import androidx.paging.PagedList;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One observer class for two kinds of data. Kind 0 receives a list of WorkInfo, and any other kind
 * receives a PagedList. The caller must pair each kind with the matching LiveData, or the cast
 * fails.
 */
public final class EntryObserver implements Observer {

    public final EntryListFragment owner;
    public final int kind;

    public EntryObserver(EntryListFragment owner, int kind) {

        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {

            case 0 : {
                List<WorkInfo> list = (List<WorkInfo>) value;
                if (list == null || list.isEmpty()) return;

                // Only the state of the first WorkInfo counts; any others in the list are ignored.
                WorkInfo.State state = list.get(0).getState();

                if (!state.isFinished()) {
                    SwipeRefreshLayout swipeRefreshLayout =
                            owner.swipeRefresh;
                    // Nothing is posted while the spinner is already turning, so repeated running
                    // updates don't queue a post each time.
                    if (swipeRefreshLayout == null ||
                            swipeRefreshLayout.isRefreshing()) return;
                    swipeRefreshLayout.postOnAnimationDelayed(
                            new EntryListRunnable(
                                    owner, 2),
                            150L
                    );
                    return;
                }

                owner.refreshLayoutDelayed();

                if (owner.getActivity() != null) {

                    // The cast requires the host activity to be MainActivity.
                    MainActivity activity = (MainActivity) owner.getActivity();
                    // new Handler() binds to the calling thread's Looper, which for LiveData
                    // observers is the main thread; TimeUnit.MILLISECONDS.toMillis(500) is simply
                    // 500.
                    new Handler().postDelayed(new MainActivityRunnable(activity, 1),
                            TimeUnit.MILLISECONDS.toMillis(500));

                }

                return;

            }

            default: {
                PagedList pagedList = (PagedList) value;
                if (pagedList != null) {
                    // A null list is ignored, and a list that arrives before the adapter exists is
                    // dropped rather than kept.
                    if (owner.adapter == null) return;
                    owner.adapter.submitList(pagedList);
                }
                return;

            }
        }

    }
}
