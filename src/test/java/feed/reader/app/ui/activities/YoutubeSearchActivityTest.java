/*
 * Drives YoutubeSearchActivity through its SearchView against a MockWebServer standing in for the
 * YouTube search API. The dispatcher records each request as query/pageToken and answers the first
 * page with two videos plus a next token, and any later page with one final video. Workers run on
 * a real background executor, so waitUntil polls while moving the main looper forward until the
 * adapter and the request log reach the expected state.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.lovesmszamahaba.app.R;

import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class YoutubeSearchActivityTest {

    private final MockWebServer server = new MockWebServer();
    /** "query/pageToken" of each search request. */
    private final List<String> searches = new CopyOnWriteArrayList<>();
    private Application app;

    private static String item(String videoId) {
        // The video id is also used as the title.
        return "{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"" + videoId + "\"},\"snippet\":{"
                + "\"publishedAt\":\"2024-01-01T00:00:00Z\",\"title\":\"" + videoId + "\"}}";
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String q = request.getRequestUrl().queryParameter("q");
                String token = request.getRequestUrl().queryParameter("pageToken");
                searches.add(q + "/" + (token == null ? "" : token));
                // Every query yields three results over two pages: two with token N, then one with
                // no next token.
                return new MockResponse().setBody(token == null
                        ? "{\"nextPageToken\":\"N\",\"items\":[" + item(q + "1") + ","
                                + item(q + "2") + "]}"
                        : "{\"items\":[" + item(q + "3") + "]}");
            }
        });
        server.start();
        RemoteConfig.getInstance().setDefaults(Collections.singletonMap("youtube_api_url",
                server.url("/youtube/v3/").toString()));
        app = RuntimeEnvironment.getApplication();
        // Room refuses the main thread, so workers run on a background executor here.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder()
                        .setExecutor(Executors.newSingleThreadExecutor()).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RemoteConfig.reset();
        ((AppDatabase) ((MyApplication) app).getDatabaseHolder().value).close();
    }

    /**
     * Tries up to 400 times, 25 ms each, about 10 s in all: the sleep gives worker and server
     * threads time, and idleFor delivers results posted to the main looper.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        if (!condition.getAsBoolean()) {
            fail("condition not reached");
        }
    }

    @Test
    public void aQueryShowsResultsLoadsMoreAndANewQueryReplacesThem() throws Exception {
        try (ActivityController<YoutubeSearchActivity> c =
                     Robolectric.buildActivity(YoutubeSearchActivity.class).setup()) {
            YoutubeSearchActivity activity = c.get();
            SearchView searchView = activity.findViewById(R.id.search_view);
            // An empty query is submitted first; the first recorded search being "cats/" shows
            // that it sent no request.
            searchView.setQuery("", true);
            searchView.setQuery("cats", true);
            // Both pages load with no scrolling done by the test, giving three items from two
            // requests.
            waitUntil(() -> activity.adapter.getItemCount() == 3 && searches.size() == 2);
            assertEquals(Arrays.asList("cats/", "cats/N"), searches);

            searchView.setQuery("dogs", true);
            // Three items rather than six, with dogs1 first, show that a new query replaces the
            // list instead of adding to it; the null check comes first because the list can hold a
            // null entry while loading.
            waitUntil(() -> searches.size() == 4 && activity.adapter.getItemCount() == 3
                    && activity.adapter.getCurrentList().get(0) != null
                    && "dogs1".equals(activity.adapter.getCurrentList().get(0).videoId));
            assertEquals(Arrays.asList("cats/", "cats/N", "dogs/", "dogs/N"), searches);
        }
    }
}
