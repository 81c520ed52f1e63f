/*
 * Exercises the multi-constructor TaskRunnable from app.dispatch, and one DispatchRunnable, by
 * building the collaborators each constructor takes, calling run() on the test thread and checking
 * what it left behind. Proxy recorders and anonymous subclasses all append to the shared calls
 * list, in order, so each assertion checks both which callbacks fired and their sequence.
 * Robolectric supplies the application context behind the shared preferences and the SQLite
 * measurement store. Some tests swap a static executor or set flags before running and check the
 * new outcome after.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.AudioEventDispatcher;

import com.google.android.gms.ads.internal.util.AdPreferenceStore;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.ads.AnalyticsCollector;
import com.google.android.gms.internal.ads.AdVideoView;
import com.google.android.gms.internal.ads.JsEngineHolder;
import com.google.android.gms.internal.ads.InputFormat;
import com.google.android.gms.measurement.internal.MeasurementRuntime;
import com.google.android.gms.measurement.internal.zzar;
import com.google.android.gms.measurement.internal.zzat;
import com.google.android.gms.measurement.internal.zzp;
import com.google.common.collect.ImmutableList;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.EesEvent;
import app.analytics.EesRule;
import app.core.*;
import app.lifecycle.LifecycleArgs;
import app.measurement.Flags;
import app.measurement.MeasurementClient;
import app.measurement.MeasurementHost;
import app.measurement.MeasurementService;
import app.measurement.MeasurementStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * Application context from Robolectric; the shared preference file and the measurement
     * database in these tests live under it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test method, so this list starts empty in every test
     * and only holds that test's events.
     */
    private final List<Object> calls = new ArrayList<>();

    /**
     * Returns a dynamic proxy for the interface type whose handler appends the method name
     * followed by the argument list, for example "onStarted[2, key, listener, media]". A
     * no-argument call appends the bare name. Every call returns null, so a method with a
     * primitive return type would throw NullPointerException on unboxing.
     */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // Arrays.asList prints the arguments as "[a, b]" using each argument's toString, which
            // is why the expected strings below are built by concatenating the same objects.
            calls.add(m.getName() + (args == null ? "" : Arrays.asList(args)));
            return null;
        });
    }

    /**
     * The period-key constructor leads to onServiceKeyCreated and the callback constructor to
     * onCallbackChanged, while DispatchRunnable maps kind 0, 1 and 2 to onStarted, onCompleted and
     * onCanceled, in that order.
     */
    @Test
    public void mediaSourceAndLoadEvents() {
        EventService service = recorder(EventService.class);
        ServiceRegistry.ServiceKey period = new ServiceRegistry.ServiceKey("p", 1);
        EventService.EventKey key = new EventService.EventKey(2, period);
        EventService.EventListener load = new EventService.EventListener("http://media", 10);
        EventService.EventCallback media = new EventService.EventCallback(1, 2);
        // Which TaskRunnable constructor runs is chosen by the static type of the third argument,
        // so the same key and service give different calls.
        new TaskRunnable(key, service, period).run();
        new TaskRunnable(key, service, media).run();
        for (int kind = 0; kind < 3; kind++) {
            new DispatchRunnable(key, service, load, media, kind).run();
        }
        assertEquals(Arrays.asList("onServiceKeyCreated[2, " + period + "]", "onCallbackChanged[2, " + period + ", " + media + "]",
                "onStarted[2, " + period + ", " + load + ", " + media + "]", "onCompleted[2, " + period + ", " + load + ", " + media + "]",
                "onCanceled[2, " + period + ", " + load + ", " + media + "]"), calls);
    }

    /**
     * Stored preference values replace the fields, but the existing appSettings timestamp of 55
     * survives while its JSON is replaced. The malformed native settings value "{bad" leaves that
     * field null, not half-parsed.
     */
    @Test
    public void adSettingsLoadFromAdmobPreferences() {
        // commit() writes synchronously, so the values are on disk before the runnable reads them;
        // apply() would give no such guarantee.
        context.getSharedPreferences("admob", 0).edit().putBoolean("use_https", false).putString("linked_ad_unit", "unit")
                .putInt("version_code", 7).putString("app_settings_json", "{\"a\":1}").putString("native_advanced_settings", "{bad").commit();
        AdPreferenceStore settings = new AdPreferenceStore();
        // Starting states that show what the run changes: a null native settings field and an
        // app-settings object carrying a known timestamp.
        settings.nativeAdvancedSettings = null;
        settings.appSettings = new AdSettingsState("{}", 55L);
        new TaskRunnable(settings, context).run();
        assertFalse(settings.useHttps);
        assertEquals("unit", settings.linkedAdUnit);
        assertEquals(7, settings.versionCode);
        assertEquals("{\"a\":1}", settings.appSettings.json);
        assertEquals(55L, settings.appSettings.lastUpdateMs);
        assertNull(settings.nativeAdvancedSettings);
        assertTrue(settings.loaded);
        // The setter writes back to the same preference file the runnable read from, as the
        // read-back of linked_device confirms.
        settings.setLinkedDevice(true);
        assertTrue(context.getSharedPreferences("admob", 0).getBoolean("linked_device", false));
    }

    /**
     * Replay drives the callback up to the recorded state. State 4 with a saved bundle gives
     * create with the bundle stored under the tag, then start, then stop. State 1 with no saved
     * state gives only create(null).
     */
    @Test
    public void lifecycleReplayFollowsTheState() {
        LifecycleCallback callback = new LifecycleCallback() {
            // Records the "k" entry of the bundle passed to onCreate, or null when no bundle is
            // passed, so the log shows which saved bundle reached the callback.
            @Override public void onCreate(Bundle saved) { calls.add("create " + (saved == null ? null : saved.getString("k"))); }
            @Override public void onStart() { calls.add("start"); }
            @Override public void onStop() { calls.add("stop"); }
        };
        LifecycleArgs args = new LifecycleArgs();
        args.lifecycleState = 4;
        args.savedState = new Bundle();
        Bundle own = new Bundle();
        own.putString("k", "v");
        // The callback's own bundle is nested under "tag", the same key handed to the runnable;
        // "create v" shows the runnable looked it up by that tag.
        args.savedState.putBundle("tag", own);
        new TaskRunnable(args, callback, "tag").run();
        args.lifecycleState = 1;
        args.savedState = null;
        new TaskRunnable(args, callback, "tag").run();
        assertEquals(Arrays.asList("create v", "start", "stop", "create null"), calls);
    }

    @Test
    public void rendererAndQueueEvents() {
        InputFormat format = new InputFormat();
        AdRequestInfo info = new AdRequestInfo();
        AdController video = new AdController();
        // Both the controller's listener and the audio dispatcher's delegate are recorders, so
        // each route must produce the same onFormatChanged and onFormatEvaluated pair.
        video.listener = recorder(AdCore.class);
        new TaskRunnable(video, format, info).run();
        AudioEventDispatcher audio = new AudioEventDispatcher(recorder(AdDelegate.class));
        new TaskRunnable(audio, format, info).run();
        assertEquals(Arrays.asList("onFormatChanged[" + format + "]", "onFormatEvaluated[" + format + ", " + info + "]",
                "onFormatChanged[" + format + "]", "onFormatEvaluated[" + format + ", " + info + "]"), calls);

        // Three distinct items let every queue field be checked by identity with assertSame.
        AdItem playing = new AdItem(), atPlayer = new AdItem(), reading = new AdItem();
        AdLoader loader = new AdLoader();
        loader.component = new AnalyticsCollector(null);
        loader.component.player = new AdSettings();
        loader.component.player.currentItem = atPlayer;
        loader.component.player.state = "timeline";
        // Traced through the asserts: items is the supplied list, firstItem is its head,
        // currentItem is the reading item passed in, and resolvedItem and state come from the
        // player, which is at atPlayer.
        new TaskRunnable(loader, () -> ImmutableList.of(playing, atPlayer), reading).run();
        app.tracking.AdRequestHelper queue = loader.component.queueTracker;
        assertEquals(Arrays.asList(playing, atPlayer), queue.items);
        assertSame(playing, queue.firstItem);
        assertSame(reading, queue.currentItem);
        assertSame(atPlayer, queue.resolvedItem);
        assertEquals("timeline", queue.state);
        // An empty list and a null reading item empty the items, while resolvedItem stays atPlayer
        // because the player has not moved.
        new TaskRunnable(loader, () -> ImmutableList.of(), null).run();
        assertTrue(((List<?>) queue.items).isEmpty());
        assertSame(atPlayer, queue.resolvedItem);
    }

    /**
     * background is a static field, so it is swapped for an executor that runs each task inline on
     * the test thread and restored in finally so later tests get the original back.
     */
    @Test
    public void jsEngineTimeoutRejectsAndRefreshes() {
        Object saved = AdExecutors.background;
        AdExecutors.background = new AdThreadPool(Runnable::run);
        try {
            // The status lives in an array so the anonymous source, which can only capture
            // effectively final locals, sees the change made between the two runs.
            int[] status = {0};
            AdRefreshSource source = new AdRefreshSource() {
                @Override public int status() { return status[0]; }
                @Override public void reject() { calls.add("reject"); }
            };
            AdRefreshTask refresh = () -> calls.add("refresh");
            // Status 0 leads to reject and status 1 to refresh, matching the two entries in the
            // expected list.
            new TaskRunnable(new JsEngineHolder(), source, refresh).run();
            status[0] = 1;
            new TaskRunnable(new JsEngineHolder(), source, refresh).run();
            assertEquals(Arrays.asList("reject", "refresh"), calls);
        } finally {
            AdExecutors.background = saved;
        }
    }

    @Test
    public void hostEventGoesToTheVideoView() {
        AdHost host = new AdHost();
        // With no listener set, the run must finish without throwing and record nothing, as the
        // single-entry assertion below confirms.
        new TaskRunnable(host, "pause", "1").run();
        host.listener = new AdVideoView() {
            @Override public void onHostEvent(String name, String value) { calls.add(name + "=" + value); }
        };
        new TaskRunnable(host, "pause", "1").run();
        assertEquals(Collections.singletonList("pause=1"), calls);
    }

    /**
     * On success the response is delivered with finishedWith "done" and the follow-up runnable
     * runs. On error the error goes to errorListener, the result is ignored, nothing is finished,
     * and an intermediate request gets the "intermediate-response" marker.
     */
    @Test
    public void volleyDelivery() {
        AdRequestQueue queue = new AdRequestQueue();
        AdRequest ok = new AdRequest();
        ok.result = "body";
        new TaskRunnable(queue, ok, () -> calls.add("after")).run();
        assertTrue(queue.delivered);
        assertEquals("body", queue.response);
        assertEquals("done", queue.finishedWith);

        AdRequestQueue failing = new AdRequestQueue();
        AdResponse error = new AdResponse() { };
        // A method reference as the error listener puts the error into calls after the "after"
        // entry from the first run.
        failing.errorListener = calls::add;
        AdRequest bad = new AdRequest();
        bad.error = error;
        bad.result = "ignored";
        bad.intermediate = true;
        new TaskRunnable(failing, bad, null).run();
        assertNull(failing.response);
        assertNull(failing.finishedWith);
        assertEquals(Collections.singletonList("intermediate-response"), failing.markers);
        // Exactly "after" and the error: the second run's null follow-up runnable was skipped
        // without failing.
        assertEquals(Arrays.asList("after", error), calls);
    }

    @Test
    public void measurementDefaultsEventsAndIds() throws Exception {
        MeasurementRuntime runtime = new MeasurementRuntime();
        MeasurementHost.Engine engine = new MeasurementHost.Engine(runtime);
        engine.storage = new MeasurementStorage(context, runtime, null);
        // Storage and engine refer to each other, so the back-reference is set before any runnable
        // touches storage.
        engine.storage.engine = engine;
        MeasurementHost host = new MeasurementHost(engine);
        Bundle params = new Bundle();
        params.putString("s", "x");
        params.putInt("n", 5);
        // An empty int array is rejected with the logged warning "Param value can't be null: bad"
        // and left out, so two parameters are stored.
        params.putIntArray("bad", new int[0]);
        new TaskRunnable(host, "app.id", params).run();
        // Running twice still leaves one row for the app id, so the second write replaces the
        // first rather than adding a row.
        new TaskRunnable(host, "app.id", params).run();
        try (Cursor row = engine.storage.database().rawQuery("SELECT parameters FROM default_event_params WHERE app_id = ?", new String[]{"app.id"})) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // The blob starts with a long, checked as 0, followed by an int parameter count of 2
            // for "s" and "n".
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(row.getBlob(0)));
            assertEquals(0L, in.readLong());
            assertEquals(2, in.readInt());
        }
        assertTrue(runtime.logger.warning.messages.contains("Param value can't be null: bad"));

        zzp app = new zzp("app.id", "gmp");
        Bundle cis = new Bundle();
        cis.putString("_cis", "referrer API");
        // The assertion expects an event named "_cmp" carrying a "_cis" parameter to be processed
        // under the name "_cmpx".
        new TaskRunnable(host, new zzat("_cmp", new zzar(cis), "app", 1L), app).run();
        assertEquals("_cmpx", engine.processed.get(0).name);

        // The rule path needs all three: the flag on, a config for the app id, and a rule
        // registered for the same app id.
        runtime.config.flags.put(Flags.eesEnabled, true);
        engine.configStore.configs.put("app.id", "{}");
        engine.configStore.rules.put("app.id", new EesRule() {
            @Override public boolean evaluate(EesEvent event) {
                calls.add(event.name);
                result.editedEvent = new EesEvent("edited", event.timestamp, event.params);
                result.createdEvents.add(new EesEvent("created", 2L, Collections.emptyMap()));
                return true;
            }
        });
        // The rule sees the event as "ad_impression", and the processed list gains the edited
        // event and then the created one, after the "_cmpx" entry at index 0.
        new TaskRunnable(host, new zzat("_ai", new zzar(new Bundle()), "app", 1L), app).run();
        assertEquals(Collections.singletonList("ad_impression"), calls);
        assertEquals("edited", engine.processed.get(1).name);
        assertEquals("created", engine.processed.get(2).name);

        MeasurementClient client = new MeasurementClient(runtime);
        client.service = new MeasurementService() {
            @Override public String getAppInstanceId(zzp a) { return "iid"; }
            @Override public void sendDefaultEventParameters(Bundle b, zzp a) throws RemoteException { calls.add(b); throw new RemoteException(); }
        };
        AtomicReference<String> id = new AtomicReference<>();
        // With the default consent, the service's id is returned through the reference and cached
        // in the runtime identity.
        new TaskRunnable(client, id, app).run();
        assertEquals("iid", id.get());
        assertEquals("iid", runtime.identity.appInstanceId.get());
        // Once analytics storage consent is off, the run returns null and clears the stored app
        // instance id.
        runtime.prefs.consent.analyticsStorage = false;
        new TaskRunnable(client, id, app).run();
        assertNull(id.get());
        assertNull(runtime.prefs.appInstanceId.value);

        // The stub records the bundle and then throws RemoteException, which must not escape run.
        // The bundle sits at index 1 because "ad_impression" is at index 0.
        new TaskRunnable(client, app, params).run();
        assertSame(params, calls.get(1));
        client.service = null;
        // With the service cleared, this second run must also complete, and the error log must
        // then contain the send-failure message.
        new TaskRunnable(client, app, params).run();
        assertTrue(runtime.logger.error.messages.contains("Failed to send default event parameters to service"));
    }
}
