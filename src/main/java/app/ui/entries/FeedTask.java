/*
 * Runs one of three fragment actions, chosen when it is built. Action 0 and the default case only
 * switch the fragment's SwipeRefreshLayout off or on. Action 1 reads the YoutubeType whose
 * uniqueId matches the fragment's and builds a share bundle from it. It then posts a
 * ShowDetailsTask to the main thread through runOnUiThread.
 */
package app.ui.entries;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lovesmszamahaba.app.R;

import app.bridge.DatabaseHolder;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import feeddata.YoutubeType;

import task.ShowDetailsTask;
import utils.AppUtils;

import java.util.Objects;

/**
 * Runnable whose behaviour is chosen by action: 0 stops the refresh spinner, 1 loads an entry and opens
 * its details, anything else starts the spinner.
 */
public final class FeedTask implements Runnable
{
    public final YoutubeVideoListFragment feedFragment;
    public final int action;
    public FeedTask(YoutubeVideoListFragment feedFragment, int action) {
        this.action = action;
        this.feedFragment = feedFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // A null swipeRefresh makes this action a no-op.
                SwipeRefreshLayout swipeRefreshLayout = this.feedFragment.swipeRefresh;
                if (swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                return;
            case 1:
                // Load the feed entry and show its details on the UI thread
                Objects.requireNonNull(feedFragment);
                // The catch also covers a null entry from getByUniqueId, which would fail on
                // youtubeType.isChannel.
                try {
                    // getActivity returns null once the fragment is detached, so it is checked
                    // before the lookup and again before posting to the UI thread.
                    if (feedFragment.getActivity() != null) {
                        DatabaseHolder holder = ((MyApplication) feedFragment.getActivity().getApplicationContext()).getDatabaseHolder();
                        YoutubeType youtubeType = ((AppDatabase) holder.value).youtubeTypeDao().getByUniqueId(feedFragment.uniqueId);
                        String url;
                        String scheme;
                        // Only the value 1 marks a channel; any other value, including 0, builds a
                        // playlist URL and scheme instead.
                        if (youtubeType.isChannel == 1) {

                            url = AppUtils.getChannelUrl(youtubeType.uniqueId);
                            scheme = feedFragment.getString(R.string.scheme_channel);
                        } else {
                            url = AppUtils.getPlaylistUrl(youtubeType.uniqueId);
                            scheme = feedFragment.getString(R.string.scheme_playlist);
                        }
                        // The third argument is always the empty string here; the title, URL, id
                        // and scheme chosen above fill the rest.
                        Bundle bundle = AppUtils.buildShareBundle(youtubeType.title, url, "", youtubeType.uniqueId, scheme);
                        if (feedFragment.getActivity() != null) {
                            feedFragment.getActivity().runOnUiThread(new ShowDetailsTask(feedFragment, bundle));
                        }
                    }

                } catch (Exception exception) {
                    // Any exception is only printed, so the details screen does not open and the
                    // caller gets no signal.
                    exception.printStackTrace();
                }
                return;
            default:
                SwipeRefreshLayout swipeRefreshLayout2 = this.feedFragment.swipeRefresh;
                // Every action other than 0 and 1 lands here and starts the spinner.
                if (swipeRefreshLayout2 != null)
                    swipeRefreshLayout2.setRefreshing(true);
                return;
        }
    }

}
