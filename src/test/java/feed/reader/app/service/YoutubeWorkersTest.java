/*
 * Runs YoutubeTypeSyncWorker directly through TestWorkerBuilder against a MockWebServer that
 * stands in for the YouTube Data API, using the application's own database. setUp points the
 * RemoteConfig API base URL at the server, and each test queues responses in the order the worker
 * will request them. Every database access and each doWork call goes through bg, because Room will
 * not run on the test thread. Results are read back with raw SQL through column.
 */
package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feeddata.YoutubeType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** What the YouTube screens do not show: playlist parsing, a failed page, the type update. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeWorkersTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        server.start();
        RemoteConfig.getInstance().setDefaults(Collections.singletonMap("youtube_api_url",
                server.url("/youtube/v3/").toString()));
        context = RuntimeEnvironment.getApplication();
        // The real application database is used here, so tearDown must close it.
        db = (AppDatabase) ((MyApplication) context).getDatabaseHolder().value;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RemoteConfig.reset();
        db.close();
    }

    /**
     * A null nextToken leaves out nextPageToken, marking the last page; items are joined into one
     * JSON array.
     */
    private static MockResponse page(String nextToken, String... items) {
        return new MockResponse().setBody("{\"kind\":\"youtube#searchListResponse\","
                + (nextToken == null ? "" : "\"nextPageToken\":\"" + nextToken + "\",")
                + "\"items\":[" + String.join(",", items) + "]}");
    }

    /** Room refuses the main (test) thread. */
    private static <T> T bg(Callable<T> task) throws Exception {
        // Creates a new single-thread executor for each call; get blocks until the task ends and
        // wraps any exception it throws in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    private void addType(String uniqueId, int isChannel) throws Exception {
        YoutubeType type = new YoutubeType();
        type.uniqueId = uniqueId;
        type.title = uniqueId;
        // 0 marks a playlist and 1 a channel.
        type.isChannel = isChannel;
        bg(() -> {
            db.youtubeTypeDao().insertAll(Collections.singletonList(type));
            return null;
        });
    }

    private ListenableWorker.Result runTypeSync(int id, String uniqueId, boolean channel,
                                                boolean loadMore) throws Exception {
        // The syncing flag is set first so a test can check that the worker clears it, even when a
        // page fails.
        AppSettings.setVideoSyncing(context, id, true);
        Data input = new Data.Builder().putInt("id", id).putString("unique_id", uniqueId)
                .putBoolean("is_channel", channel).putBoolean("is_type_video", true)
                .putBoolean("is_load_more", loadMore).build();
        return bg(TestWorkerBuilder.from(context, YoutubeTypeSyncWorker.class,
                Executors.newSingleThreadExecutor()).setInputData(input).build()::doWork);
    }

    /**
     * Returns the first column of every row as a string, in query order.
     */
    private List<String> column(String sql) throws Exception {
        return bg(() -> {
            List<String> values = new ArrayList<>();
            try (Cursor c = db.query(sql, null)) {
                while (c.moveToNext()) {
                    values.add(c.getString(0));
                }
            }
            return values;
        });
    }

    @Test
    public void playlistItemsAreReadAndAFailedPageKeepsItsToken() throws Exception {
        addType("PL1", 0);
        // The first page gives token Q2 and one playlist item; the 500 queued next answers the
        // load-more request.
        server.enqueue(page("Q2", "{\"kind\":\"youtube#playlistItem\",\"id\":\"item1\","
                + "\"snippet\":{\"publishedAt\":\"2024-02-01T10:00:00.000Z\",\"title\":\"Tom &amp; Jerry\","
                + "\"channelTitle\":\"Lister\",\"videoOwnerChannelTitle\":\"Owner\","
                + "\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":\"pv1\"}}}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        assertEquals(ListenableWorker.Result.success(), runTypeSync(1, "PL1", false, false));
        RecordedRequest request = server.takeRequest();
        assertEquals("/youtube/v3/playlistItems", request.getRequestUrl().encodedPath());
        assertEquals("PL1", request.getRequestUrl().queryParameter("playlistId"));
        assertEquals(Arrays.asList("pv1"), column("SELECT video_id FROM youtube_video"));
        // Three rules in one row: the title entity is decoded, the channel comes from
        // videoOwnerChannelTitle rather than channelTitle, and only the day part of publishedAt is
        // stored as the date.
        assertEquals(Arrays.asList("Tom & Jerry|Owner|2024-02-01"),
                column("SELECT title || '|' || channel || '|' || date FROM youtube_video"));

        // The load-more run gets the 500 and fails, yet keeps token Q2 so the same page can be
        // asked for again, clears the syncing flag and adds no rows.
        assertEquals(ListenableWorker.Result.failure(), runTypeSync(1, "PL1", false, true));
        assertEquals("Q2", AppSettings.getVideoPageToken(context, 1));
        assertFalse(AppSettings.isVideoSyncing(context, 1));
        assertEquals(1, column("SELECT video_id FROM youtube_video").size());
    }

    @Test
    public void typeUpdateAddsOnlyTheTypesNotStoredYet() throws Exception {
        // Stored first, so UC1 gets id 1, and its stored title is "UC1".
        addType("UC1", 1);
        RemoteConfig.getInstance().setDefaults(Collections.singletonMap("default_feeds_json",
                "{\"defaults\":[{\"id\":\"en\",\"categories\":[],\"youtube\":["
                        + "{\"unique_id\":\"UC1\",\"title\":\"Renamed\",\"is_channel\":1},"
                        + "{\"unique_id\":\"PL9\",\"title\":\"New list\",\"is_channel\":0}]}]}"));
        ListenableWorker.Result result = bg(TestWorkerBuilder.from(context,
                YoutubeTypeSyncWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(new Data.Builder().putBoolean("is_type_video", false).build())
                .build()::doWork);

        assertEquals(ListenableWorker.Result.success(), result);
        // UC1 keeps its stored title instead of "Renamed", and only PL9 is inserted, as id 2.
        assertEquals(Arrays.asList("1 UC1", "2 New list"),
                column("SELECT id || ' ' || title FROM youtube_type ORDER BY id"));
    }
}
