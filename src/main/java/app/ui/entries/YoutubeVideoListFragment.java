/*
 * Shows the videos of one YouTube type, identified by typeId, uniqueId and isChannel read from
 * saved state or from the arguments set by the tabs pager. onActivityCreated gets a
 * YoutubeFeedViewModel, runs a VideoListLoader on its background executor and posts a UiActionTask
 * about 150 ms later. Pull-to-refresh and the refresh item both go through reloadVideos, which
 * clears this type's stored page token and runs a DatabaseTask. The scroll position is stored per
 * typeId in preferences from onSaveInstanceState and read back in onResume. The refresh, share and
 * open items appear only when typeId is positive.
 */
package app.ui.entries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.youtube.player.YouTubeIntents;
import com.lovesmszamahaba.app.R;

import adapters.VideoListAdapter;
import feed.reader.app.views.RecyclerEmptyErrorView;
import feed.viewmodel.DatabaseTask;
import feed.viewmodel.VideoListLoader;
import feed.viewmodel.YoutubeFeedViewModel;
import app.support.UiActionTask;
import listeners.PlayerModeClickListener;
import listeners.YoutubePrefsChangeListener;
import utils.AppSettings;
import utils.AppUtils;

import java.util.concurrent.TimeUnit;

public class YoutubeVideoListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, VideoListAdapter.Callback {

    /**
     * Fallback typeId when neither saved state nor the arguments carry one; at this value
     * onPrepareOptionsMenu hides refresh, share and open.
     */
    public static final int DEFAULT_VALUE = 0;

    public YoutubeFeedViewModel viewModel;

    /*  Views  */
    public SwipeRefreshLayout swipeRefresh;

    public RecyclerEmptyErrorView videoList;

    public VideoListAdapter videoAdapter;

    public ProgressBar loadMoreBar;

    /*  List  */

    public int typeId;
    public String uniqueId;
    /**
     * A value of 1 marks a channel and any other value a playlist; the state and argument reads
     * default it to 1.
     */
    public int isChannel;

    public YoutubeVideoListFragment() {

    }

    /**
     * Registered in onAttach and unregistered in onDetach, so the listener lives exactly as long as
     * the fragment is attached.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new YoutubePrefsChangeListener(this);

    public final void reloadVideos(){
        // Before onActivityCreated has set viewModel, a refresh does nothing.
        if (null!=viewModel){
            // The page token is stored per typeId, so clearing it here leaves the tokens of other
            // tabs untouched.
            AppSettings.setPageToken(getActivity(),
                    typeId, "");
            viewModel.appExecutors.backgroundExecutor.execute(new DatabaseTask(viewModel, typeId));
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the register in onAttach, so the listener stays registered only while the
        // fragment is attached.
        AppSettings.unregisterPrefsListener(getActivity(), prefsListener);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppSettings.registerPrefsListener(context, prefsListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_youtube_videos, container, false);

        // restore instance state
        if (null != savedInstanceState) {
            // Saved state takes priority over the arguments. Both use the same keys and defaults,
            // for example typeId 0, uniqueId "" and isChannel 1 when a key is missing.
            typeId = savedInstanceState.getInt("type_id", DEFAULT_VALUE);
            uniqueId = savedInstanceState.getString("unique_id", "");
            isChannel = savedInstanceState.getInt("is_channel", 1);
        } else {
            // With neither saved state nor arguments, the fields keep their Java defaults: typeId
            // 0, uniqueId null and isChannel 0, which counts as a playlist.
            if (null != getArguments()) {
                typeId = getArguments().getInt("type_id", DEFAULT_VALUE);
                uniqueId = getArguments().getString("unique_id", "");
                isChannel = getArguments().getInt("is_channel", 1);
            }
        }
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        videoList = view.findViewById(R.id.video_list);
        loadMoreBar = view.findViewById(R.id.loadMoreBar);
        final ImageView emptyIcon = view.findViewById(R.id.empty_icon);
        if (emptyIcon!=null)
            emptyIcon.setImageResource(2131230866);
        if (null != swipeRefresh) {
            // style swipe-refresh-layout
            swipeRefresh.setColorSchemeResources(AppUtils
                    .getSwipeColor(getActivity(), true));

            swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils
                    .getSwipeColor(getActivity(), false));

            swipeRefresh.setOnRefreshListener(this);
        }

        // init adapter
        videoAdapter = new VideoListAdapter(getActivity(), this);
        // The adapter's channel flag is fixed here from isChannel and is not updated afterwards.
        videoAdapter.isChannel = isChannel == 1;

        // init recycler-view
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        videoList.setAdapter(videoAdapter);

        videoList.setEmptyView(view.findViewById(R.id.empty_view));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new androidx
                .lifecycle.ViewModelProvider(this).get(YoutubeFeedViewModel.class);
        // The same isChannel == 1 test is passed to the loader as the channel flag and later picks
        // the channel branch when opening on YouTube.
        final boolean isChannelType = isChannel == 1;
        // The loader runs on the view model's background executor and gets the same channel flag
        // as the adapter.
        viewModel.appExecutors.backgroundExecutor.execute(new VideoListLoader(viewModel, isChannelType, typeId, uniqueId));
        // The handler is created on the main thread, so the UiActionTask runs there about 150 ms
        // later; toMillis on a millisecond value leaves it at 150.
        new Handler().postDelayed(new UiActionTask(this),
                TimeUnit.MILLISECONDS.toMillis(150));

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        // A typeId of 0 or less, such as the default, hides the item; any positive id shows it.
        if (refreshItem != null) refreshItem.setVisible(typeId > 0);

        final MenuItem shareItem = menu.findItem(R.id.menu_share);
        if (shareItem != null) {
            shareItem.setVisible(typeId > 0);
            AppUtils.tintMenuIcon(getActivity(), shareItem);
        }
        final MenuItem openItem = menu.findItem(R.id.menu_open_on_youtube);
        if (openItem != null) {
            openItem.setVisible(typeId > 0);
            AppUtils.tintMenuIcon(getActivity(), openItem);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != swipeRefresh) {
            // action 0 of FeedTask
            swipeRefresh.postOnAnimationDelayed(new FeedTask(this, 0),
                    250 /* start delay */);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // restore scroll position

        int resumePosition = 0;
        try {
            final SharedPreferences prefs = PreferenceManager.
                    getDefaultSharedPreferences(getActivity());
            // The key is the prefix joined with typeId, for example scrolled_position7 for type 7;
            // a missing key gives 0, the top of the list.
            resumePosition = prefs.getInt("scrolled_position" + typeId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != videoList) {
            videoList.scrollToPosition(resumePosition);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_refresh) {
            reloadVideos();
            return true;
        }
        if (itemId == R.id.menu_share) {
            // action 1 of FeedTask: share
            new Thread(new FeedTask(this, 1)).start();
            return true;
        }
        if (itemId == R.id.menu_open_on_youtube) {
            // TextUtils.isEmpty treats both null and "" as empty, so nothing opens without an id
            // or an activity, yet the item still reports itself as handled.
            if (!TextUtils.isEmpty(uniqueId) && getActivity()!=null) {

                final boolean isChannelType = isChannel == 1;
                try {
                    final Intent intent;
                    // A channel opens the channel screen. Anything else is treated as a playlist
                    // id and opened as a playlist URL aimed at the YouTube app's package.
                    if (isChannelType) {
                        intent = YouTubeIntents.createChannelIntent(getActivity(), uniqueId);
                    } else {
                        final androidx.fragment.app.FragmentActivity activity = getActivity();
                        final Uri uri = Uri.parse("https://www.youtube.com/playlist?list=" + uniqueId);
                        intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(YouTubeIntents.getYouTubePackageName(activity));
                        YouTubeIntents.addAppPackage(intent, activity);
                        YouTubeIntents.addAppPackage(intent, activity);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    // Any failure, including having no app to handle the intent, falls back to
                    // opening the matching channel or playlist URL in the browser.
                    final String url = isChannelType ? AppUtils.getChannelUrl(uniqueId) :
                            AppUtils.getPlaylistUrl(uniqueId);
                    AppUtils.openInBrowser(getActivity(), url);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("type_id", typeId);
        outState.putString("unique_id", uniqueId);
        outState.putInt("is_channel", isChannel);
        if (null != videoList && null != videoList
                .getLayoutManager()) {
            final LinearLayoutManager layoutManager =
                    (LinearLayoutManager) videoList
                            .getLayoutManager();

            // Finds the first completely visible child; if none is fully visible the first
            // visible position is used instead.
            int scrolledPos = layoutManager.findFirstCompletelyVisibleItemPosition();
            // -1 is RecyclerView.NO_POSITION, returned when no child is fully visible.
            if (scrolledPos == -1
                    ) {
                scrolledPos = layoutManager
                        .findFirstVisibleItemPosition();
            }

            int visibleViewId = 0;
            try {
                if (videoAdapter != null) {
                    if (videoAdapter.getItemCount() > 0) {

                        // The position is turned into an item id, narrowed to int. If this throws,
                        // for example when scrolledPos is still -1, visibleViewId stays 0.
                        visibleViewId = (int) videoAdapter
                                .getItemId(scrolledPos);
                    }
                }
            } catch (Exception e) {
                // supress
            }

            // Finds the first position whose id equals visibleViewId. With unique ids this gives
            // scrolledPos back, for example 4 for 4; after a failed lookup, only an item whose id
            // is 0 matches.
            int itemPosition = -1;
            try {
                for (int i = 0; i < videoAdapter.getItemCount(); i++) {
                    if (visibleViewId == videoAdapter.getItemId(i)) {
                        itemPosition = i;
                        break;
                    }
                }
            } catch (Exception e) {
                // supress
            }
            // When no position matched, the value already stored for this typeId is left as it
            // was.
            if (itemPosition >= 0) {
                AppSettings.setScrolledPosition(getActivity(), typeId, itemPosition);
            }

        }
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onRefresh() {
        reloadVideos();
    }

    @Override
    public void onVideoClick(String videoId) {
        // Playback goes through the static helper of the same PlayerModeClickListener class that
        // the tabs fragment uses for its player-mode dialog.
        PlayerModeClickListener.playVideo(getActivity(), videoId);
    }

}
