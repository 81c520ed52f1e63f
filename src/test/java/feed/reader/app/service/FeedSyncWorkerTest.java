/*
 * Runs FeedSyncWorker end to end against a MockWebServer and an in-memory Room database, then
 * checks what each sync leaves in the entry table and in shared preferences. setUp starts the
 * server, installs the database into the application through reflection and creates one category.
 * Each test then registers feeds in that category and serves their bodies by request path. sync
 * enqueues the worker for the whole category on a synchronous executor, so the worker has finished
 * when sync returns.
 */
package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.room.Room;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.bridge.DatabaseHolder;

import config.RemoteConfig;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import feeddata.Entry;
import feeddata.Folder;
import feeddata.SearchProvider;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedSyncWorkerTest {
    /**
     * Two items covering different parsing cases: the first has an escaped ampersand in its title,
     * a dc:creator author, a +0000 date and CDATA HTML holding an image; the second has a GMT
     * date, no author and plain text.
     */
    static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>T</title>"
            + "<item><title>First &amp; best</title><link>http://s/1</link><pubDate>Thu, 02 May 2024 08:00:00 +0000</pubDate>"
            + "<dc:creator>Dana</dc:creator><description><![CDATA[<p>One <img src=\"http://s/1.png\"/></p>]]></description></item>"
            + "<item><title>Second</title><link>http://s/2</link><pubDate>Wed, 01 May 2024 08:00:00 GMT</pubDate><description>Two</description></item>"
            + "</channel></rss>";

    /**
     * The application must be a MyApplication, because setUp writes its private database holder
     * through reflection.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Keyed by RecordedRequest.getPath, which includes the query string, so keys such as
     * "/wp/wp-json/wp/v2/posts?_embed" must match exactly; any path not registered gets a 404.
     */
    private final Map<String, MockResponse> responses = new HashMap<>();
    private AppDatabase db;
    private int categoryId;

    @Before
    public void setUp() throws Exception {
        // With SynchronousExecutor the worker runs inside enqueue, so results can be read right
        // after sync returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse r = responses.get(request.getPath());
                return r != null ? r : new MockResponse().setResponseCode(404);
            }
        });
        // The server must be started before addFeed, because server.url needs the bound port.
        server.start();
        // the app's holder gets an in-memory database the test thread (Robolectric's main thread) may use
        db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase.class).allowMainThreadQueries().build();
        // Replaces the application's database holder so the worker writes to this in-memory
        // database and not to a file-backed one.
        Field holder = MyApplication.class.getDeclaredField("databaseHolder");
        holder.setAccessible(true);
        holder.set(ctx, new DatabaseHolder(db));
        Folder folder = new Folder();
        folder.name = "News";
        // insertAll returns the generated row ids; the first id becomes the category that every
        // feed and every sync request uses.
        categoryId = db.categoryDao().insertAll(Collections.singletonList(folder)).get(0).intValue();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        db.close();
        // Clears the RemoteConfig defaults that some tests set, such as the Blogger API URL, so
        // they do not leak into later tests.
        RemoteConfig.reset();
    }

    private void serve(String path, String body) {
        responses.put(path, new MockResponse().setBody(body));
    }

    /**
     * The three int flags pick the format the worker reads; siteUrl under "/wp" is the base for
     * the WordPress API paths, and blog id 77 appears in the Blogger posts path.
     */
    private SearchProvider addFeed(String feedPath, int isJson, int isGoogleJson, int isWordpressJson) {
        SearchProvider feed = new SearchProvider();
        feed.categoryId = categoryId;
        feed.name = feedPath;
        feed.feedUrl = server.url(feedPath).toString();
        feed.siteUrl = server.url("/wp").toString();
        feed.googleBlogId = "77";
        feed.isJson = isJson;
        feed.isGoogleJson = isGoogleJson;
        feed.isWordpressJson = isWordpressJson;
        db.feedDao().insertAll(Collections.singletonList(feed));
        return feed;
    }

    /**
     * With is_category set to true, "id" is read as a category id, so every feed in the category
     * is synced; is_search and search_query switch the worker to server-side search.
     */
    private WorkInfo sync(boolean isSearch, String query) throws Exception {
        Map<String, Object> input = new HashMap<>();
        input.put("id", categoryId);
        input.put("is_category", true);
        input.put("is_search", isSearch);
        input.put("search_query", query);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FeedSyncWorker.class)
                .setInputData(new Data.Builder().putAll(input).build()).build();
        WorkManager wm = WorkManager.getInstance(ctx);
        // getResult().get() blocks until the request is enqueued, and on the synchronous executor
        // that also means the work has run, so the WorkInfo read next holds its final state.
        wm.enqueue(request).getResult().get();
        return wm.getWorkInfoById(request.getId()).get();
    }

    private List<Entry> stored() {
        // An empty excluded URL and a limit of 100 make this return every entry of the category in
        // these tests, so its size is the stored count.
        return db.entryDao().getCategoryEntriesExcludingUrl(categoryId, "", 100);
    }

    @Test
    public void fillsAnEmptyDatabaseFromAServedRssFeedAndMarksTheCategoryRefreshed() throws Exception {
        addFeed("/rss.xml", 0, 0, 0);
        serve("/rss.xml", RSS);

        assertEquals(WorkInfo.State.SUCCEEDED, sync(false, null).getState());

        Entry first = db.entryDao().getEntryByUrl("http://s/1");
        assertEquals("First & best", first.title);
        assertEquals("Dana", first.author);
        // The two expected values differ by 86,400,000 ms, exactly one day, matching the one-day
        // gap between the two pubDates even though one uses +0000 and the other GMT.
        assertEquals(1714636800000L, first.dateMillis);
        assertEquals("http://s/1.png", first.thumbUrl);
        // The excerpt is the description with its tags and image removed, while the image's src
        // becomes the thumbnail.
        assertEquals("One", first.excerpt);
        assertEquals(1, first.isUnread);
        assertEquals(1714550400000L, db.entryDao().getEntryByUrl("http://s/2").dateMillis);
        assertEquals(2, stored().size());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean("is_category_refreshed_" + categoryId, false));
    }

    @Test
    public void aSecondSyncUpdatesChangedEntriesKeepingTheirStateWithoutDuplicates() throws Exception {
        addFeed("/rss.xml", 0, 0, 0);
        serve("/rss.xml", RSS);
        sync(false, null);
        Entry first = db.entryDao().getEntryByUrl("http://s/1");
        // Bookmarking before the second sync checks that user state survives an update of the same
        // row.
        db.entryDao().setBookmarked(1, Collections.singletonList(first.url));

        // same URL with a new title; same title and date under another URL; a new post
        serve("/rss.xml", RSS.replace("First &amp; best", "First, edited").replace("http://s/2", "http://s/2?utm=x")
                .replace("</channel>", "<item><title>Third</title><link>http://s/3</link></item></channel>"));
        sync(false, null);

        Entry updated = db.entryDao().getEntryByUrl("http://s/1");
        assertEquals(first.id, updated.id);
        assertEquals("First, edited", updated.title);
        assertEquals(1, updated.isBookmarked);
        // Id 0 means no row exists: a post with the same title and date under a new URL is treated
        // as already stored, which is why only the third item adds a row and the count is 3.
        assertEquals(0, db.entryDao().getIdByUrl("http://s/2?utm=x"));
        assertEquals(3, stored().size());
    }

    @Test
    public void jsonFlaggedFeedsAreRead() throws Exception {
        // Three feeds in one category, each read through a different JSON source: a plain
        // WordPress JSON feed, the Blogger API and the WordPress REST API on the site.
        addFeed("/feed.json", 1, 0, 0);
        serve("/feed.json", "[{\"id\":1,\"date\":\"2024-05-02T10:00:00\",\"date_gmt\":\"2024-05-02T08:00:00\",\"link\":\"http://wp/1\","
                + "\"title\":{\"rendered\":\"WP &#8211; one\"},\"content\":{\"rendered\":\"<p>Body</p>\"},"
                + "\"excerpt\":{\"rendered\":\"<p>Short</p>\"},\"jetpack_featured_media_url\":\"http://wp/1.png\"}]");
        addFeed("/blog", 0, 1, 0);
        // The worker takes the Blogger base URL from RemoteConfig; pointing it at the server gives
        // the path "/blogger/v3/blogs/77/posts".
        RemoteConfig.getInstance().setDefaults(Collections.singletonMap("blogger_api_url", server.url("/blogger/v3/").toString()));
        serve("/blogger/v3/blogs/77/posts", "{\"items\":[{\"id\":\"9\",\"title\":\"Blogger post\",\"url\":\"http://b/9\","
                + "\"published\":\"2024-05-02T10:00:00+02:00\",\"content\":\"<b>Hi</b>\",\"author\":{\"displayName\":\"Bo\"},"
                + "\"images\":[{\"url\":\"http://b/9.png\"}]}]}");
        addFeed("/site", 0, 0, 1);
        serve("/wp/wp-json/wp/v2/posts?_embed", "[{\"id\":2,\"date\":\"2024-05-01T10:00:00\",\"link\":\"http://wp/2\","
                + "\"title\":{\"rendered\":\"Site post\"},\"content\":{\"rendered\":\"x\"},\"_embedded\":{\"author\":[{\"name\":\"Al\"}]}}]");

        sync(false, null);

        Entry wp = db.entryDao().getEntryByUrl("http://wp/1");
        // The numeric entity &#8211; in the rendered title is decoded to an en dash.
        assertEquals("WP \u2013 one", wp.title);
        assertEquals("Short", wp.excerpt);
        assertEquals("http://wp/1.png", wp.thumbUrl);
        // The expected millis equal the RSS first item's, 08:00 UTC, so the date is read from
        // date_gmt and not from the local date at 10:00.
        assertEquals(1714636800000L, wp.dateMillis);
        Entry blogger = db.entryDao().getEntryByUrl("http://b/9");
        assertEquals("Bo", blogger.author);
        assertEquals("http://b/9.png", blogger.thumbUrl);
        // 10:00 at +02:00 is 08:00 UTC, the same instant as the WordPress post, so the offset is
        // applied.
        assertEquals(1714636800000L, blogger.dateMillis);
        assertEquals("Al", db.entryDao().getEntryByUrl("http://wp/2").author);
    }

    @Test
    public void aServerErrorOrMalformedFeedLeavesTheDataAsItWas() throws Exception {
        addFeed("/rss.xml", 0, 0, 0);
        serve("/rss.xml", RSS);
        sync(false, null);
        // Clearing preferences resets the refreshed flag, so the final assertFalse shows that
        // neither failed sync set it again.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().commit();

        // A 500 response whose body would rename the second entry; the body must be ignored.
        responses.put("/rss.xml", new MockResponse().setResponseCode(500).setBody(RSS.replace("Second", "Changed")));
        assertEquals(WorkInfo.State.SUCCEEDED, sync(false, null).getState());
        // Cutting characters off the end leaves XML that does not parse, giving a failure of a
        // second kind.
        serve("/rss.xml", RSS.replace("Second", "Changed").substring(0, RSS.length() - 20));
        assertEquals(WorkInfo.State.SUCCEEDED, sync(false, null).getState());

        assertEquals("Second", db.entryDao().getEntryByUrl("http://s/2").title);
        // Both syncs still report SUCCEEDED, yet titles and the row count are unchanged.
        assertEquals(2, stored().size());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean("is_category_refreshed_" + categoryId, false));
    }

    @Test
    public void aSearchFetchesTheServerSideSearchOfEachFeed() throws Exception {
        addFeed("/rss.xml", 0, 0, 0);
        // The space in the query is sent as "+"; only this search URL is served, so a request for
        // the feed URL itself would get a 404.
        serve("/wp/wp-json/wp/v2/posts?search=solar+power", "[{\"id\":5,\"date\":\"2024-05-01T10:00:00\",\"link\":\"http://wp/5\","
                + "\"title\":{\"rendered\":\"Solar power\"},\"content\":{\"rendered\":\"sun\"}}]");

        sync(true, "solar power");

        assertEquals("Solar power", db.entryDao().getEntryByUrl("http://wp/5").title);
        // A count of 1 shows a search fetches only the WordPress search endpoint and never the RSS
        // feed.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void startSyncRunsTheSameSyncForAllFeeds() throws Exception {
        addFeed("/rss.xml", 0, 0, 0);
        serve("/rss.xml", RSS);

        FeedPeriodicSyncWorker.startSync(ctx);
        // startSync enqueues unique work whose constraints keep it waiting; marking them met makes
        // the synchronous executor run it on the spot.
        WorkInfo info = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(FeedPeriodicSyncWorker.WORK_NAME).get().get(0);
        WorkManagerTestInitHelper.getTestDriver(ctx).setAllConstraintsMet(info.getId());

        assertEquals(2, stored().size());
    }
}
