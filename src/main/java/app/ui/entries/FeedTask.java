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
 * Runnable whose behaviour is chosen by t: 0 stops the refresh spinner, 1 loads an entry and opens
 * its details, anything else starts the spinner.
 */
public final class FeedTask implements Runnable
{
    public final YoutubeVideoListFragment feedFragment;
    public final int t;
    public FeedTask(YoutubeVideoListFragment feedFragment, int t) {
        this.t = t;
        this.feedFragment = feedFragment;
    }

    @Override
    public final void run() {
        switch (this.t) {
            case 0:
                SwipeRefreshLayout swipeRefreshLayout = this.feedFragment.swipeRefresh;
                if (swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                return;
            case 1:
                // Load the feed entry and show its details on the UI thread
                YoutubeVideoListFragment feedFragment = this.feedFragment;
                int DEFAULT_VALUE = YoutubeVideoListFragment.DEFAULT_VALUE;
                Objects.requireNonNull(feedFragment);
                // The catch also covers a null entry from getByUniqueId, which would fail on
                // youtubeType.isChannel.
                try {
                    // Activity is checked before the database lookup and again before posting,
                    // since the fragment can detach in between.
                    if (feedFragment.getActivity() != null) {
                        DatabaseHolder holder = ((MyApplication) feedFragment.getActivity().getApplicationContext()).getDatabaseHolder();
                        String str = feedFragment.uniqueId;
                        YoutubeType youtubeType = ((AppDatabase) holder.value).youtubeTypeDao().getByUniqueId(str);
                        String url12;
                        String string4;
                        // Type 1 builds a channel URL and scheme; every other type is treated as a
                        // playlist.
                        if (youtubeType.isChannel == 1) {

                            url12 = AppUtils.getChannelUrl(youtubeType.uniqueId);
                            string4 = feedFragment.getString(R.string.scheme_channel);
                        } else {
                            url12 = AppUtils.getPlaylistUrl(youtubeType.uniqueId);
                            string4 = feedFragment.getString(R.string.scheme_playlist);
                        }
                        // Bundle carries title, URL, an empty third field, source id and scheme,
                        // in that order.
                        Bundle bundle1 = AppUtils.buildBundle(youtubeType.title, url12, "", youtubeType.uniqueId, string4);
                        if (feedFragment.getActivity() != null) {
                            // Details are shown via runOnUiThread so this run can happen on a
                            // background thread.
                            feedFragment.getActivity().runOnUiThread(new ShowDetailsTask(feedFragment, bundle1));
                        }
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            default:
                SwipeRefreshLayout swipeRefreshLayout2 = this.feedFragment.swipeRefresh;
                if (swipeRefreshLayout2 != null)
                    swipeRefreshLayout2.setRefreshing(true);
                return;
        }
    }

}
