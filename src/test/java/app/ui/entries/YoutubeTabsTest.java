/*
 * Drives MainActivity's YouTube destination under Robolectric against a MockWebServer that plays
 * the YouTube Data API, reached through a RemoteConfig default URL. setUp seeds a channel (UC1)
 * and a playlist (PL1) into the app's Room database on a background thread. Each test opens the
 * destination from the drawer and then polls with waitUntil while WorkManager workers fetch pages
 * on their own executor. The dispatcher answers a first page with two videos and a next-page
 * token, a later page with one video and the playlist with no items, so a loaded channel tab holds
 * three videos. channelTokens records the channel's paging so tests can assert request order.
 */
package app.ui.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.navigation.NavigationView;
import com.lovesmszamahaba.app.R;

import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.MainActivity;
import feeddata.YoutubeType;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The YouTube destination of MainActivity: terms, tabs, video lists and their menu. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeTabsTest {

    /**
     * Created per test instance; setUp starts it and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    /** Page tokens of the channel's newest-first searches, in order ("" for the first page). */
    private final List<String> channelTokens = new CopyOnWriteArrayList<>();
    private Application app;
    private ActivityController<MainActivity> controller;

    /**
     * Builds one search-result item in JSON; every item reports channel title "Chan A", and the
     * title is spliced in raw, so it must not contain quotes.
     */
    private static String item(String videoId, String title) {
        return "{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"" + videoId + "\"},\"snippet\":{"
                + "\"publishedAt\":\"2024-01-01T00:00:00Z\",\"title\":\"" + title + "\","
                + "\"channelTitle\":\"Chan A\"}}";
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A missing pageToken marks a first-page request; it decides both the recorded
                // token ("" in its place) and which body is returned.
                String token = request.getRequestUrl().queryParameter("pageToken");
                // Only the channel's date-ordered searches are recorded; other requests are still
                // answered but not counted.
                if ("UC1".equals(request.getRequestUrl().queryParameter("channelId"))
                        && "date".equals(request.getRequestUrl().queryParameter("order"))) {
                    channelTokens.add(token == null ? "" : token);
                }
                // The playlist always gets an empty item list, which later drives its empty view.
                if ("PL1".equals(request.getRequestUrl().queryParameter("playlistId"))) {
                    return new MockResponse().setBody("{\"items\":[]}");
                }
                // Example: the tokenless request returns v1 and v2 with nextPageToken P2, the
                // request carrying P2 returns v3 and no token, so paging stops after two requests
                // with three videos.
                return new MockResponse().setBody(token == null
                        ? "{\"nextPageToken\":\"P2\",\"items\":[" + item("v1", "One") + ","
                                + item("v2", "Two") + "]}"
                        : "{\"items\":[" + item("v3", "Three") + "]}");
            }
        });
        server.start();
        // Points the app's YouTube API base URL at the mock server; RemoteConfig.reset in tearDown
        // undoes it.
        RemoteConfig.getInstance().setDefaults(Collections.singletonMap("youtube_api_url",
                server.url("/youtube/v3/").toString()));
        app = RuntimeEnvironment.getApplication();
        // Room refuses the main thread, so workers run on a background executor here.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder()
                        .setExecutor(Executors.newSingleThreadExecutor()).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        // commit, unlike apply, writes synchronously, so both flags are stored before the activity
        // is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("is_rss_db_checked", true)
                .putBoolean("is_youtube_types_updated", true).commit();
        // The database comes from the application's holder, so the rows inserted here are the ones
        // the activity reads.
        AppDatabase db = (AppDatabase) ((MyApplication) app).getDatabaseHolder().value;
        YoutubeType channel = new YoutubeType();
        channel.uniqueId = "UC1";
        channel.title = "Chan A";
        // Only UC1 is flagged as a channel; the playlist gets orderNum 1, and the tab-title
        // asserts expect the channel first and the playlist second.
        channel.isChannel = 1;
        YoutubeType playlist = new YoutubeType();
        playlist.uniqueId = "PL1";
        playlist.title = "List B";
        playlist.orderNum = 1;
        // The insert runs on a separate executor and get() blocks until it ends, since Room
        // rejects main-thread queries; get also rethrows any insert failure.
        Executors.newSingleThreadExecutor().submit(() ->
                db.youtubeTypeDao().insertAll(Arrays.asList(channel, playlist))).get();
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null if a test fails before openYoutube; otherwise the activity is
        // taken down before the server stops.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
        RemoteConfig.reset();
        ((AppDatabase) ((MyApplication) app).getDatabaseHolder().value).close();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 25 ms real sleep plus 25 ms of looper clock, about ten seconds,
        // before failing; the sleep lets background workers progress and idleFor runs main-thread
        // and delayed messages.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Checked once more after the loop so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            fail("condition not reached");
        }
    }

    private YoutubeTabsFragment openYoutube(boolean policyAccepted) {
        // Set before the activity is built, so it decides whether the terms dialog appears.
        AppSettings.setPolicyAccepted(app, policyAccepted);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavigationView nav = controller.get().findViewById(R.id.nav_view);
        // Selects the destination as a drawer tap would; idling then runs the fragment transaction
        // so findFragmentById returns the tabs fragment.
        nav.getMenu().performIdentifierAction(R.id.nav_youtube, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (YoutubeTabsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.container);
    }

    /** The first tab (the channel), once it shows the given number of videos. */
    private YoutubeVideoListFragment channelList(YoutubeTabsFragment tabs, int videos)
            throws InterruptedException {
        // Two pages means both seeded types are loaded; page 0 is the channel.
        waitUntil(() -> tabs.adapter.getCount() == 2);
        YoutubeVideoListFragment list = (YoutubeVideoListFragment) tabs.adapter.getItem(0);
        // Waits for the adapter to exist, the expected count and the syncing flag to clear, so
        // paging has ended before any assertion.
        waitUntil(() -> list.videoAdapter != null && list.videoAdapter.getItemCount() == videos
                && !AppSettings.isVideoSyncing(app, list.typeId));
        return list;
    }

    /**
     * True when every work item with the tag has finished, and also when none has the tag; checked
     * exceptions from the blocking get become AssertionError so waitUntil lambdas can call it.
     */
    private boolean workFinished(String tag) {
        try {
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
                if (!info.getState().isFinished()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theTermsDialogComesFirstAndAcceptingThemLoadsTheTabs() throws Exception {
        YoutubeTabsFragment tabs = openYoutube(false);
        // Gives the dialog a second of looper time to be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment terms = (DialogFragment) tabs.getChildFragmentManager()
                .findFragmentByTag("legalDocsFragment");
        assertNotNull(terms);
        // Before acceptance the adapter holds one page, not the two seeded types.
        assertEquals(1, tabs.adapter.getCount());

        ((AlertDialog) terms.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting must both store the acceptance and load one tab per seeded type.
        waitUntil(() -> tabs.adapter.getCount() == 2);
        assertTrue(AppSettings.isPolicyAccepted(app));
        assertEquals("Chan A", tabs.adapter.getPageTitle(0));
        assertEquals("List B", tabs.adapter.getPageTitle(1));

        // the playlist has no videos: its list shows the empty view with its icon
        tabs.viewPager.setCurrentItem(1);
        YoutubeVideoListFragment playlist = (YoutubeVideoListFragment) tabs.adapter.getItem(1);
        // Waits for the view, the end of this type's load-more work and the sync flag, since the
        // empty view only settles once loading ends.
        waitUntil(() -> playlist.getView() != null && workFinished("tag_type_load_more_work" + playlist.typeId)
                && !AppSettings.isVideoSyncing(app, playlist.typeId));
        assertEquals(View.VISIBLE, playlist.getView().findViewById(R.id.empty_view).getVisibility());
        ImageView icon = playlist.getView().findViewById(R.id.empty_icon);
        // The drawable's source resource id shows which icon was set.
        assertEquals(R.drawable.ic_empty_videos, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTabListsItsVideosLoadsTheNextPageAndRefreshStartsOver() throws Exception {
        YoutubeTabsFragment tabs = openYoutube(true);
        YoutubeVideoListFragment list = channelList(tabs, 3);
        // Two channel requests, first page then token P2, give the three videos.
        assertEquals(Arrays.asList("", "P2"), channelTokens);
        assertTrue(workFinished("tag_type_load_more_work" + list.typeId));

        // Refresh must restart paging from the first page.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
        // Waits for two more requests and the list back at three videos, not six, so refresh
        // replaced the list rather than appending.
        waitUntil(() -> channelTokens.size() == 4 && list.videoAdapter.getItemCount() == 3
                && workFinished("tag_type_load_more_work" + list.typeId));
        assertEquals(Arrays.asList("", "P2", "", "P2"), channelTokens);
    }

    @Test
    public void thePlayerModeDecidesWhereAVideoPlays() throws Exception {
        YoutubeTabsFragment tabs = openYoutube(true);
        YoutubeVideoListFragment list = channelList(tabs, 3);
        // With the default player mode the intent targets the YouTube app package with a watch URL
        // for the id.
        list.onVideoClick("v1");
        Intent inApp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.youtube", inApp.getPackage());
        assertEquals("https://www.youtube.com/watch?v=v1", inApp.getDataString());

        tabs.onOptionsItemSelected(new RoboMenuItem(R.id.menu_player_options));
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second option, which stores mode "1".
        shadowOf(modes.getListView()).performItemClick(1);
        assertEquals("1", AppSettings.getPlayerMode(app));
        list.onVideoClick("v2");
        // In mode 1 the intent has no package, so any app resolving the link may open it.
        assertNull(shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void shareOffersTheChannelLink() throws Exception {
        YoutubeTabsFragment tabs = openYoutube(true);
        YoutubeVideoListFragment list = channelList(tabs, 3);
        // Share is shown as a dialog fragment after a pending transaction, hence the wait before
        // lookup.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        waitUntil(() -> list.getChildFragmentManager().findFragmentByTag("shareDialog") != null);
        FormattedShareDialogFragment share = (FormattedShareDialogFragment)
                list.getChildFragmentManager().findFragmentByTag("shareDialog");
        // The body is the channel title, a newline, then the channel URL built from its id.
        assertEquals("Chan A\nhttps://www.youtube.com/channel/UC1", share.shareBody);
    }

    @Test
    public void openOnYoutubeUsesTheAppOrElseTheBrowser() throws Exception {
        YoutubeTabsFragment tabs = openYoutube(true);
        YoutubeVideoListFragment list = channelList(tabs, 3);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_open_on_youtube));
        Intent inApp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.youtube", inApp.getPackage());
        assertEquals("https://www.youtube.com/channel/UC1", inApp.getDataString());

        // Without the YouTube app only a browser resolves the link.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UC1"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser as the only activity resolving the channel link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);
        // startActivity now throws ActivityNotFoundException for intents no registered activity
        // resolves, so the YouTube-app intent can no longer start.
        shadowOf(app).checkActivities(true);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_open_on_youtube));
        Intent fallback = shadowOf(app).getNextStartedActivity();
        // The fallback intent has no package but keeps the same channel URL.
        assertNull(fallback.getPackage());
        assertEquals("https://www.youtube.com/channel/UC1", fallback.getDataString());
    }
}
