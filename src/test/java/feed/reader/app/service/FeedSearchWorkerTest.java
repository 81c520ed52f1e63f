/*
 * Runs FeedSearchWorker on its own against a MockWebServer that imitates sites' wp-json posts
 * endpoints and the Blogger search API, whose base URL comes from RemoteConfig. setUp seeds two
 * folders and four providers in the app database; search builds the worker with a query and runs
 * doWork on a background thread, and find reads a stored result by url. The dispatcher records
 * every path, answers by path prefix, and drops the connection for one site's OkHttp requests, so
 * only another client's request to that site succeeds. wpBody is mutable so a test can change what
 * the first site returns between searches.
 */
package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feeddata.EntrySearchResult;
import feeddata.Folder;
import feeddata.SearchProvider;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedSearchWorkerTest {

    /**
     * Two posts: the first has an entity-escaped title, HTML in content and excerpt, a GMT date
     * and an embedded author; the second has no date_gmt and no author.
     */
    static final String WP_POSTS = "[{\"id\":1,\"date\":\"2024-03-01T10:00:00\",\"date_gmt\":\"2024-03-01T09:00:00\","
            + "\"link\":\"http://site/a/hello\",\"title\":{\"rendered\":\"Cats &amp; dogs\"},"
            + "\"content\":{\"rendered\":\"<p>Body</p>\"},\"excerpt\":{\"rendered\":\"<p>Short</p>\"},"
            + "\"_embedded\":{\"author\":[{\"name\":\"Ann\"}]}},"
            + "{\"id\":2,\"date\":\"2024-03-02T10:00:00\",\"link\":\"http://site/a/two\","
            + "\"title\":{\"rendered\":\"Cats two\"},\"content\":{\"rendered\":\"x\"},\"excerpt\":{\"rendered\":\"x\"}}]";
    /**
     * One Blogger item with a -08:00 offset on its publish time, an author display name and an
     * image url.
     */
    static final String BLOGGER_POSTS = "{\"items\":[{\"id\":\"9\",\"title\":\"Blog cats\","
            + "\"url\":\"http://blog/cats\",\"published\":\"2024-03-03T08:00:00-08:00\","
            + "\"content\":\"<b>Meow</b>\",\"author\":{\"displayName\":\"Bo\"},\"images\":[{\"url\":\"http://img/1\"}]}]}";
    /**
     * Served only to requests for the failing site that do not come from OkHttp.
     */
    static final String FALLBACK_POSTS = "[{\"id\":5,\"date\":\"2024-03-04T10:00:00\","
            + "\"link\":\"http://site/fail/ok\",\"title\":{\"rendered\":\"Saved by fallback\"},"
            + "\"content\":{\"rendered\":\"text\"},\"excerpt\":{\"rendered\":\"text\"}}]";

    MockWebServer server;
    /**
     * Synchronized because the dispatcher appends from MockWebServer's threads.
     */
    final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    String wpBody = WP_POSTS;
    MyApplication app;
    AppDatabase db;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                // OkHttp's User-Agent starts with "okhttp"; requests from any other client pass
                // this check.
                boolean viaOkHttp = request.getHeader("User-Agent").startsWith("okhttp");
                if (path.startsWith("/wp/fail/") && viaOkHttp) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                // Example: /wp/a/... gets wpBody, /wp/fail/... gets FALLBACK_POSTS, a cats search
                // on blog B1 gets BLOGGER_POSTS; every other path, /wp/other included, gets 404.
                String body = path.startsWith("/wp/a/") ? wpBody
                        : path.startsWith("/wp/fail/") ? FALLBACK_POSTS
                        : path.startsWith("/blogger/v3/blogs/B1/posts/search?q=cats") ? BLOGGER_POSTS
                        : null;
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        RemoteConfig.getInstance().setDefaults(Collections.singletonMap("blogger_api_url",
                server.url("/blogger/v3/").toString()));
        app = (MyApplication) RuntimeEnvironment.getApplication();
        db = (AppDatabase) app.getDatabaseHolder().value;
        // Seeding runs off the main thread because Room refuses main-thread queries on the app
        // database.
        background(() -> {
            Folder first = new Folder();
            first.name = "News";
            Folder second = new Folder();
            second.name = "Other";
            db.categoryDao().insertAll(Arrays.asList(first, second));
            // Three providers in folder 1 (two sites and a blog) and one in folder 2; feed ids
            // follow insert order, 1 to 4, which the feedId assertions rely on.
            db.feedDao().insertAll(Arrays.asList(
                    provider(1, 0, server.url("/wp/a").toString(), null),
                    provider(1, 1, null, "B1"),
                    provider(1, 0, server.url("/wp/fail").toString(), null),
                    provider(2, 0, server.url("/wp/other").toString(), null)));
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RemoteConfig.reset();
    }

    static SearchProvider provider(int categoryId, int isGoogleJson, String siteUrl, String blogId) {
        SearchProvider p = new SearchProvider();
        p.categoryId = categoryId;
        // Concatenation turns the missing part into "null", so each provider still gets a distinct
        // name and feedUrl.
        p.name = siteUrl + blogId;
        p.feedUrl = "http://feeds/" + p.name;
        p.siteUrl = siteUrl;
        p.googleBlogId = blogId;
        // Set to 1 only for the provider that carries a Blogger blog id.
        p.isGoogleJson = isGoogleJson;
        return p;
    }

    static <T> T background(Callable<T> call) throws Exception {
        // Runs the callable on a new single-thread executor and blocks for its result; a failure
        // inside surfaces as ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    ListenableWorker.Result search(String query) throws Exception {
        // Built directly, outside WorkManager scheduling, with the query under the "search_query"
        // input key.
        final FeedSearchWorker worker = TestListenableWorkerBuilder.from(app, FeedSearchWorker.class)
                .setInputData(new Data.Builder().putString("search_query", query).build()).build();
        // doWork runs on the background thread since it touches Room.
        return background(worker::doWork);
    }

    EntrySearchResult find(String url) throws Exception {
        return background(() -> db.entrySearchDao().findByUrl(url));
    }

    @Test
    public void searchesEveryProviderOfTheFirstCategoryAndFallsBackAfterAnIoError() throws Exception {
        assertEquals(ListenableWorker.Result.success(), search("cats"));

        EntrySearchResult wp = find("http://site/a/hello");
        // Feed 1 is the first site; the title's entity is decoded, the excerpt loses its tags
        // while content keeps them, and dateMillis matches date_gmt, not the local date an hour
        // later.
        assertEquals(1, wp.feedId);
        assertEquals("Cats & dogs", wp.title);
        assertEquals("Ann", wp.author);
        assertEquals("<p>Body</p>", wp.content);
        assertEquals("Short", wp.excerpt);
        assertEquals(1709283600000L, wp.dateMillis);
        EntrySearchResult blog = find("http://blog/cats");
        assertEquals(2, blog.feedId);
        assertEquals("Bo", blog.author);
        assertEquals("http://img/1", blog.thumbUrl);
        // Blogger's -08:00 offset is applied, so dateMillis is the UTC instant.
        assertEquals(1709481600000L, blog.dateMillis);
        // the OkHttp call to this provider fails; the jsoup fallback reads the same URL
        assertEquals(3, find("http://site/fail/ok").feedId);
        // The query goes to the site path plus wp-json/wp/v2/posts with search=cats.
        assertTrue(paths.contains("/wp/a/wp-json/wp/v2/posts?search=cats"));
        // The provider in folder 2 is never requested: only the first folder is searched.
        for (String path : paths) assertFalse(path, path.startsWith("/wp/other"));
    }

    @Test
    public void aRepeatedResultIsUpdatedInPlaceAndATitleAndDateTwinIsSkipped() throws Exception {
        search("cats");
        final EntrySearchResult first = find("http://site/a/hello");
        // Rewrites the stored row with its last three fields set to 0, 1, 1; the assertions below
        // read these back as isBookmarked and isRecentRead of 1.
        background(() -> db.entrySearchDao().updateAll(Collections.singletonList(
                new EntrySearchResult(first.id, first.feedId, first.title, first.author, first.date,
                        first.dateMillis, first.url, first.thumbUrl, first.content, first.excerpt,
                        0, 1, 1))));

        // same link with a new title; then "Cats two" again (same date) under another link
        String changed = WP_POSTS.replace("Cats &amp; dogs", "Renamed").replace("http://site/a/two", "http://site/a/moved");
        // Drops the array's closing bracket and appends a third post with no date, leaving Renamed
        // at the old link, Cats two at a moved link and New at a new link.
        wpBody = changed.substring(0, changed.length() - 1)
                + ",{\"id\":3,\"link\":\"http://site/a/new\",\"title\":{\"rendered\":\"New\"}}]";
        search("cats");

        EntrySearchResult updated = find("http://site/a/hello");
        // Same id and kept flags show the row was updated in place by url, not replaced.
        assertEquals(first.id, updated.id);
        assertEquals("Renamed", updated.title);
        assertEquals(1, updated.isBookmarked);
        assertEquals(1, updated.isRecentRead);
        // Cats two with the same title and date under another link counts as a twin and is not
        // stored.
        assertNull(find("http://site/a/moved"));
        // The post with a new link and title is stored under feed 1 even without a date.
        assertEquals(1, find("http://site/a/new").feedId);
    }
}
