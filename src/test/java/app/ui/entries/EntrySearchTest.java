/*
 * Runs the remote search screen end to end under Robolectric against a local mock HTTP server.
 * setUp starts a server whose dispatcher echoes the query from each request path into a canned
 * JSON result, points the remote config's API base URL at it, and seeds one folder with two search
 * providers. Each test builds EntrySearchActivity through start(), types into the toolbar
 * SearchView, then polls the fragment's paged adapter with waitFor until the expected titles
 * appear. The main looper is idled explicitly so posted UI work runs, and bg keeps database calls
 * off the main thread.
 */
package app.ui.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedList;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.lovesmszamahaba.app.R;

import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.EntryDetailActivity;
import feed.reader.app.ui.activities.EntrySearchActivity;
import feeddata.Entry;
import feeddata.Folder;
import feeddata.SearchProvider;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The remote search screen against a MockWebServer standing in for WordPress and Blogger. */
@RunWith(RobolectricTestRunner.class)
public class EntrySearchTest {

    private MyApplication app;
    private AppDatabase db;
    private MockWebServer server;
    /**
     * Null until start() builds the activity, so tearDown only tears down an activity a test
     * actually created.
     */
    private ActivityController<EntrySearchActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The cast relies on Robolectric creating the manifest's application class, which must be
        // MyApplication.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // the worker runs on a background thread: Room refuses queries on the main thread, where
        // WorkManager starts workers and a SynchronousExecutor would run them
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        // Taken from the application's holder so the seeded rows land in the database the
        // application holds.
        db = (AppDatabase) app.getDatabaseHolder().value;
        server = new MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Everything after the last '=' is the query: a path ending in "=cats" gives
                // "cats". A path with no '=' gives lastIndexOf -1, so the substring starts at 0
                // and q is the whole path.
                String q = path.substring(path.lastIndexOf('=') + 1);
                String body = path.startsWith("/wp/") ? "[{\"id\":1,\"date\":\"2024-03-01T10:00:00\","
                        + "\"link\":\"http://site/" + q + "\",\"title\":{\"rendered\":\"WP " + q + "\"},"
                        + "\"content\":{\"rendered\":\"<p>About " + q + "</p>\"},\"excerpt\":{\"rendered\":\"\"}}]"
                        : "{\"items\":[{\"title\":\"Blog " + q + "\",\"url\":\"http://blog/" + q + "\","
                        + "\"published\":\"2024-03-02T10:00:00Z\",\"content\":\"x\"}]}";
                // Each body is held back 100 ms; waitFor's 20 second deadline leaves ample room
                // for this.
                return new MockResponse().setBody(body).setBodyDelay(100, TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        // Set before any activity starts so the screen reads the server's URL. tearDown's
        // RemoteConfig.reset() clears it for the next test.
        RemoteConfig.getInstance().setDefaults(Collections.singletonMap("blogger_api_url",
                server.url("/blogger/v3/").toString()));
        // Seeding is awaited, so the folder and both providers exist before start() builds the
        // activity.
        bg(() -> {
            Folder first = new Folder();
            first.name = "First";
            db.categoryDao().insertAll(Collections.singletonList(first));
            SearchProvider wp = new SearchProvider();
            // Both providers point at category 1, which relies on the folder just inserted into
            // the fresh table receiving id 1.
            wp.categoryId = 1;
            wp.feedUrl = "http://feeds/wp.xml";
            // The site URL sits under /wp/ on the mock server, so this provider's requests get the
            // array-shaped reply.
            wp.siteUrl = server.url("/wp/site").toString();
            wp.isGoogleJson = 0;
            SearchProvider blog = new SearchProvider();
            blog.categoryId = 1;
            blog.feedUrl = "http://feeds/blog.xml";
            // No site URL here; since the tests expect "Blog" titles, this provider's request has
            // to reach the non-/wp/ branch of the dispatcher.
            blog.googleBlogId = "B1";
            db.feedDao().insertAll(Arrays.asList(wp, blog));
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        // Lifecycle calls run in reverse of setup order so the activity ends destroyed.
        if (controller != null) controller.pause().stop().destroy();
        server.shutdown();
        RemoteConfig.reset();
    }

    @Test
    public void aQueryShowsTheProvidersResultsAndANewQueryReplacesThem() throws Exception {
        EntrySearchFragment fragment = start();
        searchView().setQuery("cats", true);
        // providers are asked in reverse order, and results listed in insertion order
        waitFor(() -> titles(fragment).equals(Arrays.asList("Blog cats", "WP cats")));
        // One request per provider for a single submitted query.
        assertEquals(2, server.getRequestCount());

        searchView().setQuery("dogs", true);
        waitFor(() -> titles(fragment).equals(Arrays.asList("Blog dogs", "WP dogs")));
        // The fragment keeps the latest submitted query, not the first.
        assertEquals("dogs", fragment.searchQuery);
    }

    @Test
    public void anEmptyQueryDoesNothing() throws Exception {
        EntrySearchFragment fragment = start();
        searchView().setQuery("   ", true);
        // Lets any posted handler run before the negative checks, so they are not passing only
        // because nothing had run yet.
        idle();
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("tag_x_feed_search_work").get().isEmpty());
        assertEquals(0, server.getRequestCount());
        // A blank query is not recorded: searchQuery stays at its initial null.
        assertEquals(null, fragment.searchQuery);
    }

    @Test
    public void tappingAResultOpensItInTheDetailScreen() throws Exception {
        EntrySearchFragment fragment = start();
        searchView().setQuery("cats", true);
        waitFor(() -> titles(fragment).size() == 2);

        // Position 1 is "WP cats", the second entry in the list. The view argument is null because
        // only the position is used here.
        fragment.onEntryClick(null, 1);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://site/cats", intent.getStringExtra("search_result_url"));

        // Robolectric records started activities instead of launching them, so the detail screen
        // is built by hand from the captured intent.
        EntryDetailActivity detail = Robolectric.buildActivity(EntryDetailActivity.class, intent).setup().get();
        // The title arrives asynchronously, hence the poll rather than a direct read.
        waitFor(() -> "WP cats".equals(text(detail, R.id.entry_title)));
        assertEquals("About cats", text(detail, R.id.entry_content).trim());
    }

    // ---- helpers ----


    private EntrySearchFragment start() {
        // setup() drives create, start and resume; idle() then flushes work the activity posted
        // during those steps.
        controller = Robolectric.buildActivity(EntrySearchActivity.class).setup();
        idle();
        return (EntrySearchFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    private SearchView searchView() {
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        // Valid only after start(), since the action view lives in the toolbar's inflated menu.
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    private static String text(EntryDetailActivity activity, int id) {
        // Idles first so pending view updates land. A missing view yields null, which keeps a
        // waitFor poll going rather than throwing.
        idle();
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static List<String> titles(EntrySearchFragment fragment) {
        List<String> out = new ArrayList<>();
        PagedList<Entry> list = fragment.adapter.getCurrentList();
        if (list != null) {
            // Unloaded paged placeholders come back as null and are kept as null, so a list
            // comparison fails until every row is loaded.
            for (Entry e : list) out.add(e == null ? null : e.title);
        }
        return out;
    }

    private static void idle() {
        // Advances the paused main looper's clock by 300 ms, running every task due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Polls with a 20 second deadline. Each pass advances the main looper by 100 ms and then
     * sleeps 10 ms of real time so the worker executor and the mock server threads can progress.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs work on a fresh thread and waits up to 10 seconds. A thrown exception comes back
     * wrapped in ExecutionException, and an overrun raises TimeoutException.
     */
    static <T> T bg(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }
}
