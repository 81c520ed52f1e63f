package listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ui.entries.FeedTask;
import app.ui.entries.YoutubeTabsFragment;
import app.ui.entries.YoutubeVideoListFragment;
import utils.AppSettings;

/**
 * Preference listener of the YouTube screens. For the tabs: accepting the terms loads the tabs and
 * shows the menu items that need them. For a video list: the refresh spinner follows the first-page
 * sync of its type, and a reselected tab scrolls the list to the top.
 */
public final class YoutubePrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Object, since it holds either fragment type; the two constructors limit it to those.
     */
    public final Object fragment;

    public YoutubePrefsChangeListener(YoutubeTabsFragment fragment) {
        this.fragment = fragment;
    }

    public YoutubePrefsChangeListener(YoutubeVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (fragment instanceof YoutubeTabsFragment) {
            final YoutubeTabsFragment tabs = (YoutubeTabsFragment) fragment;
            // Only a change to accepted loads the tabs; revoking leaves them as they are.
            if ("is_policy_accepted".equals(key) && tabs.getActivity() != null
                    && AppSettings.isPolicyAccepted(tabs.getActivity())) {
                tabs.loadTabs();
                tabs.getActivity().invalidateOptionsMenu();
            }
            // Tab fragments stop here, so the cast below only ever sees a video list.
            return;
        }
        final YoutubeVideoListFragment list = (YoutubeVideoListFragment) fragment;
        final Context context = list.getActivity();
        // Without an activity or a refresh view, every key is ignored.
        if (context == null || list.swipeRefresh == null) {
            return;
        }
        // The key ends with the type id, so each list reacts only to its own type's sync.
        if (("is_video_syncing" + list.typeId).equals(key)) {
            // A sync without a page token is a first-page load (refresh); load-more has its bar.
            final boolean refreshing = AppSettings.isVideoSyncing(context, list.typeId)
                    && TextUtils.isEmpty(AppSettings.getVideoPageToken(context, list.typeId));
            // Posted through the refresh view so FeedTask runs on its thread; it gets 2 while
            // refreshing, otherwise 0.
            list.swipeRefresh.post(new FeedTask(list, refreshing ? 2 : 0));
        } else if (AppSettings.KEY_TAB_RESELECTED.equals(key) && list.isResumed()
                && list.videoList != null) {
            list.videoList.smoothScrollToPosition(0);
        }
    }
}
