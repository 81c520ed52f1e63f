/*
 * Robolectric tests for event delivery on the main looper. They cover ListenerSet queueing and
 * flushing, DispatchTask sending a bandwidth sample to listeners or to a player, and JsonPostTask
 * loading view-hierarchy JSON into registered WebViews. They also test CodecWrapper over a shadow
 * MediaCodec and GassServiceClient's binder wrapping. Registry.instance is static state shared
 * across tests, so it is reset after each one.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Binder;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.AudioEventDispatcher;

import com.google.android.gms.internal.ads.AnalyticsCollector;
import com.google.android.gms.internal.ads.p3_2;
import com.google.android.gms.internal.ads.s2_2;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class ListenerSetTest {
    private final List<String> log = new ArrayList<>();

    private ListenerSet<Command.Listener> newSet() {
        // Each listener's iteration-finished callback logs the event flags gathered so far, which
        // shows the tests when an iteration ends.
        return new ListenerSet<>(new CopyOnWriteArraySet<>(), Looper.getMainLooper(), new ClockImpl(),
                (listener, flags) -> log.add("finished " + flags));
    }

    @After
    public void clearRegistry() {
        // Registry.instance is static, so clearing it keeps one test's views out of the next test.
        Registry.instance = null;
    }

    @Test
    public void eventsQueuedDuringDeliveryRunAfterItInOrderAndReleaseEndsTheSet() {
        ListenerSet<Command.Listener> set = newSet();
        set.add((action, kind) -> {
            log.add("a" + kind);
            if (kind == 1) {
                // A flush from inside delivery does not recurse: event 2 waits until event 1 has
                // reached both listeners, which gives a1 b1 a2 b2.
                set.queueEvent(2, new Command(action, 2));
                set.flushEvents();
            }
        });
        set.add((action, kind) -> log.add("b" + kind));
        set.queueEvent(1, new Command(new Action(null), 1));
        set.flushEvents();
        assertEquals(Arrays.asList("a1", "b1", "a2", "b2"), log);
        // Iteration-finished callbacks are posted to the main looper, so they appear only after
        // idling, each with both flags [1, 2].
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("finished [1, 2]", "finished [1, 2]"), log.subList(4, 6));

        set.queueEvent(3, new Command(new Action(null), 3));
        set.flushEvents();
        // release delivers the pending finished callbacks for event 3 at once, without idling, and
        // a listener added afterwards is dropped.
        set.release();
        set.add((action, kind) -> log.add("late"));
        assertTrue(set.listeners.isEmpty());
        assertEquals(Arrays.asList("a3", "b3", "finished [3]", "finished [3]"), log.subList(6, 10));
    }

    @Test
    public void dispatchTaskReportsABandwidthSampleToListenersOrToThePlayer() {
        AnalyticsCollector state = new AnalyticsCollector(newSet());
        List<Action> delivered = new ArrayList<>();
        state.listeners.add((action, kind) -> delivered.add(action));
        AdItem first = new AdItem();
        AdItem last = new AdItem();
        state.queueTracker.items = ImmutableList.copyOf(Arrays.asList(first, last));
        // With items queued, the action names the last item and is also stored in eventTimes under
        // 1006.
        new DispatchTask(new Session(state), 20, 3000L, 64000L).run();
        assertSame(last, delivered.get(0).item);
        assertSame(delivered.get(0), state.eventTimes.get(1006));
        state.queueTracker.items = ImmutableList.copyOf(new ArrayList<>());
        new DispatchTask(new Session(state), 20, 3000L, 64000L).run();
        // With no items, the action carries a null item.
        assertNull(delivered.get(1).item);

        long[] sample = new long[3];
        Player player = (elapsed, bytes, bitrate) -> { sample[0] = elapsed; sample[1] = bytes; sample[2] = bitrate; };
        // Given the player-side dispatcher, the three values go straight to the player as elapsed
        // time, bytes and bitrate.
        new DispatchTask(new AudioEventDispatcher(player), 20, 3000L, 64000L).run();
        assertEquals(Arrays.toString(new long[] {20, 3000, 64000}), Arrays.toString(sample));
    }

    @Test
    public void jsonPostTaskPublishesChangedJsonOnceAndStartsTheNextTask() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebView low = new WebView(context);
        WebView high = new WebView(context);
        ViewState lowState = new ViewState(low, 1);
        Registry.instance = new Registry();
        // Keys k and h are in the task's key set; other is not, and its view must stay untouched.
        Registry.instance.entries().add(new ViewEntry("k", lowState));
        Registry.instance.entries().add(new ViewEntry("h", new ViewState(high, 9)));
        Registry.instance.entries().add(new ViewEntry("other", new ViewState(high, 0)));
        s2_2 request = new s2_2();
        p3_2 queue = new p3_2();
        queue.u = "running";
        boolean[] next = new boolean[1];
        // The pending runnable shows whether the task started the next queued item.
        queue.pending.add(() -> next[0] = true);
        HashSet<String> keys = new HashSet<>(Arrays.asList("k", "h"));

        JsonPostTask task = new JsonPostTask(request, keys, new JSONObject().put("views", 2), 5);
        task.dao = queue;
        // Both phases run synchronously on the test thread: doInBackground builds the string and
        // onPostExecute publishes it.
        task.onPostExecute((String) task.doInBackground(new Object[0]));
        // The JSON is escaped into a setNativeViewHierarchy javascript URL and loaded into the
        // view whose state holds 1; that status then becomes 2.
        assertEquals("javascript: setNativeViewHierarchy(\"{\\\"views\\\":2}\")", shadowOf(low).getLastLoadedUrl());
        assertEquals(2, lowState.status);
        // The view under h, whose state holds 9, gets no load.
        assertNull(shadowOf(high).getLastLoadedUrl());
        assertTrue(next[0]);

        JsonPostTask same = new JsonPostTask(request, keys, new JSONObject().put("views", 2), 5);
        // A second task with the same JSON returns null from doInBackground, so unchanged content
        // is not published again.
        assertNull(same.doInBackground(new Object[0]));
    }

    @Test
    public void codecWrapperQueuesAtOffsetZeroAndDequeuesOutput() throws Exception {
        // The shadow decoder copies each input buffer straight to the output.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW,
                new ShadowMediaCodec.CodecConfig(16, 16, (in, out) -> out.put(in)));
        MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_RAW);
        codec.configure(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 1), null, null, 0);
        codec.start();
        CodecWrapper wrapper = new CodecWrapper(codec);
        int input = codec.dequeueInputBuffer(0);
        codec.getInputBuffer(input).put(new byte[] {1, 2, 3});
        // The arguments are buffer index, size 3, time and flags; the wrapper supplies the offset
        // of 0 itself.
        wrapper.queueInputBuffer(input, 3, 0, 0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The first dequeue reports the output format change; the decoded bytes come on the next
        // call.
        assertEquals(MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, wrapper.dequeueOutputBuffer(info));
        int output = wrapper.dequeueOutputBuffer(info);
        assertEquals(3, info.size);
        assertEquals(3, codec.getOutputBuffer(output).get(2));
        // Clears the registered decoder so later tests see no leftover codec.
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void gassServiceClientWrapsTheServiceBinder() {
        GassServiceClient client = new GassServiceClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), null, null, 7);
        assertEquals(7, client.getMinApkVersion());
        assertEquals("com.google.android.gms.gass.START", client.getStartServiceAction());
        Binder remote = new Binder();
        // A binder with no local interface is wrapped in a proxy that returns that same binder.
        assertSame(remote, client.createServiceInterface(remote).asBinder());
        Binder local = new Binder();
        GassService service = new GassService(local);
        local.attachInterface(service, client.getServiceDescriptor());
        // Once the descriptor's local interface is attached, the service object itself is returned
        // instead of a proxy.
        assertSame(service, client.createServiceInterface(local));
        assertNull(client.createServiceInterface(null));
        assertFalse(client.createServiceInterface(remote) == service);
    }
}
