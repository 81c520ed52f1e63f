/*
 * Exercises DatabaseHolder, one class whose behavior depends on the object passed to its
 * constructor. That object can be a Room database, a codec Format, a Context, an FCM Bundle, a
 * clock, a list, a future, a messaging instance, an int selector, an ad view, an overlay, an event
 * logger or an API client. Each test builds a holder over one such argument and asserts on the
 * methods that argument enables. The database tests seed rows through the DAOs of an in-memory
 * Room database and then read and write them back through the holder.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.media2.exoplayer.external.Format;
import androidx.room.Room;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.CompositeApiClient;
import com.google.android.gms.internal.ads.AdOverlayListener;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Optional;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.TopicsSubscriber;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.UPCAWriter;

import ads.InternalMediaContent;
import codec.CodecInfo;
import codec.CodecUtil;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feeddata.Entry;
import feeddata.YoutubeType;
import feeddata.Folder;
import feeddata.SearchProvider;
import flags.OverrideMap;
import media.MediaContent;
import nativead.AdViewHolder;
import overlay.OverlayController;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHolderTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void feedDataRoleReadsFoldersProvidersTypesAndMarksByUrl() {
        // In-memory with main-thread queries allowed, so the DAO calls below run synchronously on
        // the test thread and nothing outlives the test.
        AppDatabase db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase.class).allowMainThreadQueries().build();
        try {
            Folder folder = new Folder();
            folder.name = "News";
            // insertAll returns the generated row ids; the first one is the category id that the
            // feed below must reference.
            int categoryId = db.categoryDao().insertAll(Collections.singletonList(folder)).get(0).intValue();
            SearchProvider feed = new SearchProvider();
            feed.categoryId = categoryId;
            feed.name = "Blog";
            feed.feedUrl = "https://blog.example/feed";
            db.feedDao().insertAll(Collections.singletonList(feed));
            YoutubeType type = new YoutubeType();
            type.uniqueId = "UC1";
            type.title = "Channel";
            type.isChannel = 1;
            db.youtubeTypeDao().insertAll(Collections.singletonList(type));
            Entry entry = new Entry();
            // The feed id is read back because the database assigns it on insert; it is never set
            // on the object.
            entry.feedId = db.feedDao().getAll().get(0).id;
            entry.url = "https://blog.example/a";
            entry.isUnread = 1;
            int entryId = (int) db.entryDao().insertEntry(entry);

            DatabaseHolder holder = new DatabaseHolder(db);
            assertEquals("News", holder.getAllFolders().get(0).name);
            assertEquals("Blog", holder.getFeedsByCategoryId(categoryId).get(0).name);
            // An id one past the only category has no feeds, so the lookup gives an empty list,
            // not null.
            assertTrue(holder.getFeedsByCategoryId(categoryId + 1).isEmpty());
            assertEquals("UC1", holder.getAllYoutubeTypes().get(0).uniqueId);

            List<String> urls = Collections.singletonList(entry.url);
            // getReadUrls stays empty while the only entry has isUnread 1; after setUnread(0,
            // urls) it returns exactly that url.
            assertTrue(holder.getReadUrls().isEmpty());
            holder.setUnread(0, urls);
            assertEquals(urls, holder.getReadUrls());
            // Both flag setters match entries by url, so the stored row shows both writes: unread
            // 0 and bookmarked 1.
            holder.setBookmarked(1, urls);
            Entry stored = db.entryDao().getEntryById(entryId);
            assertEquals(0, stored.isUnread);
            assertEquals(1, stored.isBookmarked);
        } finally {
            // Closed in finally so that a failed assertion still releases the in-memory database.
            db.close();
        }
    }

    @Test
    public void applicationGivesOneHolderOnAWorkingDatabase() throws Exception {
        MyApplication app = (MyApplication) ctx;
        // The application hands out one holder, and a second call must return the same instance.
        DatabaseHolder holder = app.getDatabaseHolder();
        assertSame(holder, app.getDatabaseHolder());
        // A holder over the app database reports kind 0 and keeps the database instance in value.
        assertEquals(0, holder.kind);
        AppDatabase db = (AppDatabase) holder.value;
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            // The query is submitted to a background thread and its result awaited; an empty
            // folder list shows that a fresh database opens and answers.
            assertTrue(background.submit(holder::getAllFolders).get().isEmpty());
        } finally {
            background.shutdown();
            db.close();
        }
    }

    @Test
    public void decoderScoreIsOneZeroOrMinusOneOnQueryFailure() {
        Format format = new Format();
        DatabaseHolder holder = new DatabaseHolder(format);
        // Matches only this exact Format instance by identity, so a second new Format() counts as
        // unsupported.
        CodecInfo supports = f -> f == format;
        CodecInfo failing = f -> {
            throw new CodecUtil.QueryException("no codecs");
        };
        // The score is 1 when the codec info accepts the format and 0 when it rejects it. When the
        // query throws QueryException, the score is -1 and the exception is not propagated.
        assertEquals(1, holder.tryMatch(supports));
        assertEquals(0, new DatabaseHolder(new Format()).tryMatch(supports));
        assertEquals(-1, holder.tryMatch(failing));
    }

    @Test
    public void debugFlagOverridesAreReadFromTheFileOnDebugBuildsOnly() throws Exception {
        // On a user build type, get() returns an absent Optional.
        ShadowBuild.setType("user");
        assertFalse(((Optional) new DatabaseHolder(ctx).get()).isPresent());

        // With type userdebug and test-keys among the tags, get() reads overrides.txt from the
        // device-protected phenotype_hermetic directory.
        ShadowBuild.setType("userdebug");
        ShadowBuild.setTags("release-keys,test-keys");
        File dir = ctx.createDeviceProtectedStorageContext().getDir("phenotype_hermetic", 0);
        try (FileWriter out = new FileWriter(new File(dir, "overrides.txt"))) {
            // Tokens are space-separated and percent-encoded. The first line has four tokens and
            // the second two; the asserted value comes from the last line, which holds exactly
            // package, flag and value.
            out.write("com.pkg my%20flag a b\nbroken line\ncom.pkg my%20flag v%3D2\n");
        }
        Optional result = (Optional) new DatabaseHolder(ctx).get();
        // Both the flag name and the value are percent-decoded: my%20flag becomes my flag and
        // v%3D2 becomes v=2.
        assertEquals("v=2", ((OverrideMap) result.get()).get("com.pkg", "my flag"));
    }

    @Test
    public void fcmPayloadReadsShortAndLongKeys() {
        Bundle data = new Bundle();
        data.putString("gcm.notification.e", "1");
        data.putString("gcm.n.badge", "7");
        data.putString("gcm.n.count", "x");
        data.putString("gcm.n.title", "Hi");
        data.putString("gcm.n.body_loc_key", "ok");
        data.putString("google.c.a.e", "1");
        data.putString("from", "sender");
        DatabaseHolder params = new DatabaseHolder(data);
        // The holder already exists when gcm.n.late is added, and getBoolean below returns false
        // for it, so the holder does not see later Bundle additions.
        data.putString("gcm.n.late", "1");

        // The static check reads the raw Bundle, where the flag sits under the long
        // gcm.notification.e key.
        assertTrue(DatabaseHolder.hasNotificationFlag(data));
        // Asking for the short key gcm.n.e still finds the value stored under gcm.notification.e.
        assertTrue(params.getBoolean("gcm.n.e"));
        assertFalse(params.getBoolean("gcm.n.late"));
        assertEquals(Integer.valueOf(7), params.getInteger("gcm.n.badge"));
        // A non-numeric value such as x gives null rather than an exception.
        assertNull(params.getInteger("gcm.n.count"));
        assertEquals("Hi", params.getLocalizedString(ctx.getResources(), "android", "gcm.n.title"));
        // There is no gcm.n.body value, so the body_loc_key value ok is looked up as a string
        // resource of the android package, which resolves to OK.
        assertEquals("OK", params.getLocalizedString(ctx.getResources(), "android", "gcm.n.body"));
        // The data bundle drops the gcm keys and keeps only from and google.c.a.e.
        assertEquals(Arrays.asList("from", "google.c.a.e"), sorted(params.getDataBundle().keySet()));
    }

    @Test
    public void settingsParserIsChosenBySettingsVersion() throws Exception {
        // The clock lambda fixes the current time at 1000 ms.
        DatabaseHolder holder = new DatabaseHolder(() -> 1000L);
        Settings v3 = holder.parseSettings(new JSONObject("{\"settings_version\":3,\"cache_duration\":60}"));
        // For settings_version 3 the cache duration is applied: 1000 + 60 * 1000 = 61000 ms.
        assertEquals(61000L, v3.expiresAtMillis);
        Settings other = holder.parseSettings(new JSONObject("{\"settings_version\":2,\"cache_duration\":60}"));
        // Version 2 ignores the 60 seconds in the JSON and falls back to the default cache
        // duration.
        assertEquals(Settings.DEFAULT_CACHE_DURATION_SECONDS, other.cacheDurationSeconds);
    }

    @Test
    public void taskListIsACompletedCopyAndFutureIsCancelledWithoutInterrupting() throws Exception {
        List<String> source = new ArrayList<>(Arrays.asList("a", "b"));
        // then captures the list at the time of the call, so the Task result stays [a, b] after c
        // is added to the source.
        Task task = (Task) new DatabaseHolder(source).then(null);
        source.add("c");
        assertEquals(Arrays.asList("a", "b"), task.getResult());

        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            // An hour-long delay keeps the future pending, so only the holder's call can make it
            // cancelled.
            ScheduledFuture<?> future = executor.schedule(() -> { }, 1, TimeUnit.HOURS);
            new DatabaseHolder(future).onComplete(null);
            assertTrue(future.isCancelled());
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void topicSyncStartsOnlyWithAutoInitAPendingItemAndNoRunningSync() {
        TopicsSubscriber subscriber = new TopicsSubscriber();
        // Auto-init is on but nothing is pending, so no sync starts.
        new DatabaseHolder(new FirebaseMessaging(true)).onSuccess(subscriber);
        assertFalse(subscriber.syncing);
        subscriber.pending.add("S!news");
        // A pending item with auto-init off still starts nothing; only the third call, with both
        // conditions met, sets syncing.
        new DatabaseHolder(new FirebaseMessaging(false)).onSuccess(subscriber);
        assertFalse(subscriber.syncing);
        new DatabaseHolder(new FirebaseMessaging(true)).onSuccess(subscriber);
        assertTrue(subscriber.syncing);
    }

    @Test
    public void upcAIsWrittenAsEan13WithLeadingZero() throws Exception {
        DatabaseHolder writer = new DatabaseHolder(15);
        // The output must equal zxing's own UPCAWriter, which encodes the 11 digits as an EAN-13
        // with a leading 0.
        assertEquals(new UPCAWriter().encode("03600029145", BarcodeFormat.UPC_A, 120, 40),
                writer.encode("03600029145", BarcodeFormat.UPC_A, 120, 40));
        // Asking for EAN-8 instead of UPC-A raises IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> writer.encode("1234567", BarcodeFormat.EAN_8, 80, 40));
    }

    @Test
    public void valueFactoriesGiveJsonHandlerSparseArrayAndMap() throws Exception {
        // Selector 16 gives an empty JSON object, and a JSONObject argument is wrapped as given;
        // toString shows the wrapper around it.
        assertEquals("ImmutableJSONObject{jsonObject={}}", new DatabaseHolder(16).toString());
        assertEquals("ImmutableJSONObject{jsonObject={\"a\":1}}",
                new DatabaseHolder(new JSONObject("{\"a\":1}")).toString());
        assertTrue(new DatabaseHolder(3).value instanceof SparseArray);
        assertTrue(new DatabaseHolder(1).value instanceof HashMap);

        // Selector 4 gives a Handler bound to the main looper whose sent messages are marked
        // asynchronous.
        Handler handler = (Handler) new DatabaseHolder(4).value;
        assertSame(Looper.getMainLooper(), handler.getLooper());
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
        assertTrue(message.isAsynchronous());
        // Idling the main looper delivers the sent message so it does not stay queued after the
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mediaContentOverlayEventAndConnectionCallbacks() throws Exception {
        List<Object> sent = new ArrayList<>();
        AdViewHolder view = new AdViewHolder();
        view.delegate = sent::add;
        DatabaseHolder media = new DatabaseHolder(view);
        // A plain MediaContent is not forwarded; only the InternalMediaContent below reaches the
        // view's delegate.
        media.setMediaContent(new MediaContent() { });
        assertTrue(sent.isEmpty());
        InternalMediaContent content = new InternalMediaContent();
        media.setMediaContent(content);
        assertEquals(Collections.singletonList(content), sent);

        int[] notified = new int[1];
        OverlayController overlay = new OverlayController();
        // A dynamic proxy implements the listener, counts only onOverlayStateChanged calls and
        // returns null for every method.
        overlay.listener = (AdOverlayListener) Proxy.newProxyInstance(AdOverlayListener.class.getClassLoader(), new Class<?>[] {AdOverlayListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onOverlayStateChanged")) {
                        notified[0]++;
                    }
                    return null;
                });
        // One state change notifies the listener exactly once.
        new DatabaseHolder(overlay).onStateChanged(false);
        assertEquals(1, notified[0]);

        List<String> logged = new ArrayList<>();
        DatabaseHolder events = new DatabaseHolder((origin, name, params) -> logged.add(origin + "/" + name));
        // An empty origin is not logged as requested; the logger instead receives a _err event
        // under the auto origin.
        events.logEvent("", "ignored", new Bundle());
        assertEquals(Collections.singletonList("auto/_err"), logged);
        // With the origin app, logEvent throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> events.logEvent("app", "x", new Bundle()));

        List<String> calls = new ArrayList<>();
        // The first callback records h plus the cause and the lost flag; the second records c0
        // plus the cause.
        CompositeApiClient client = new CompositeApiClient((cause, lost) -> calls.add("h" + cause + lost), cause -> calls.add("c0" + cause));
        DatabaseHolder callbacks = new DatabaseHolder(client);
        client.otherResult = ConnectionResult.RESULT_SUCCESS;
        // onConnected copies a successful otherResult into combined; onConnectionFailed then
        // replaces combined with the failure itself.
        callbacks.onConnected(null);
        assertSame(ConnectionResult.RESULT_SUCCESS, client.combined);
        ConnectionResult failure = new ConnectionResult(4);
        callbacks.onConnectionFailed(failure);
        assertSame(failure, client.combined);
        // Cause 2 goes to the one-argument callback and cause 3 to the two-argument one. Neither
        // call sets ownResult or suspended.
        callbacks.onConnectionSuspended(2, true);
        callbacks.onConnectionSuspended(3, true);
        assertEquals(Arrays.asList("c02", "h3true"), calls);
        assertNull(client.ownResult);
        assertFalse(client.suspended);
    }

    /**
     * Sorts the keys so that set contents can be compared against a fixed list.
     */
    private static List<String> sorted(java.util.Set<String> keys) {
        List<String> list = new ArrayList<>(keys);
        Collections.sort(list);
        return list;
    }
}
