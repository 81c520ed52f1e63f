/*
 * Runs AdExecutorTask against many different kinds of objects and checks what a single run() does
 * to each one. The object passed to the constructor, together with the static type it is cast to,
 * decides which action runs. Examples include preparing or releasing a media period, driving a
 * video view or player engine, calling binder listeners, failing connections and show calls,
 * running deferred callbacks, unregistering listeners and sending CSI or initialization pings.
 * Every callback appends to the shared calls list, so each test's final assertion also checks the
 * order of calls. Several tasks are run twice to show that a repeat run adds no further effect.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media2.exoplayer.external.Format;
import androidx.media2.exoplayer.external.metadata.icy.IcyHeaders;

import com.google.android.gms.cloudmessaging.MessengerConnection;
import com.google.android.gms.internal.ads.ExtractorMediaPeriod;
import com.google.android.gms.internal.ads.AdResponsePingTask;
import com.google.android.gms.internal.ads.VideoEngine;
import com.google.android.gms.internal.ads.CsiReporter;
import com.google.android.gms.internal.ads.CsiEntry;
import com.google.android.gms.internal.ads.VideoViewListener;
import com.google.android.gms.internal.ads.AdVideoView;
import com.google.android.gms.internal.ads.AdLoadRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.core.*;
import globals.AppGlobals;
import seek.SeekInfo;
import task.Refreshable;
import wrap.Wrapped;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdExecutorTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> calls = new ArrayList<>();

    @After
    public void restoreGlobals() {
        // Tests replace the process-wide clock and flag overrides on shared singletons. Resetting
        // them here keeps one test's changes from leaking into the next.
        AppGlobals.instance.clock = System::currentTimeMillis;
        FlagConfig.INSTANCE.reader.overrides.clear();
    }

    /**
     * Only the mime type varies between formats. The -1 arguments are ExoPlayer's "no value"
     * marker, which is why the text track's bitrate later reads -1.
     */
    private static Format format(String mimeType) {
        return new Format("id", null, 0, 0, -1, null, null, null, mimeType, -1, null, null, Long.MAX_VALUE,
                -1, -1, -1f, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, null, -1, null);
    }

    private static TrackQueue queue(Format format) {
        TrackQueue queue = new TrackQueue();
        queue.format = format;
        return queue;
    }

    @Test
    public void progressivePeriodPrepares() {
        AdTaskState state = new AdTaskState();
        state.seekInfo = new SeekInfo() {
            @Override public long getDurationUs() { return 5_000_000L; }
            @Override public boolean isSeekable() { return true; }
        };
        state.queuesBuilt = true;
        // The third queue has no format yet, so the period is not ready to prepare on the first
        // run.
        state.trackQueues = new TrackQueue[]{queue(format("audio/mp4a-latm")), queue(format("video/avc")), queue(null)};
        state.trackIds = new AdTaskState.TrackId[]{new AdTaskState.TrackId(0, false), new AdTaskState.TrackId(1, false), new AdTaskState.TrackId(2, true)};
        state.icyHeaders = new IcyHeaders(128_000);
        state.listener = (PeriodListener) (durationUs, seekable) -> calls.add(durationUs + " " + seekable);
        state.callback = new PlaybackPeriod.Callback() {
            @Override public void onPrepared(AdTaskState period) { calls.add(period); }
            @Override public void onLoadRequested(AdTaskState period) { }
        };
        AdExecutorTask task = new AdExecutorTask(state);
        // This first run records nothing: by the end, calls holds only the two entries from the
        // second run.
        task.run();
        assertFalse("a queue without a format waits", state.prepared);

        state.trackQueues[2].format = format("text/vtt");
        // The load condition is opened before the second run, and preparing closes it again, as
        // the assertion below shows.
        state.loadCondition.open = true;
        task.run();
        assertTrue(state.prepared);
        assertFalse(state.loadCondition.open);
        // Only the audio/mp4a-latm and video/avc tracks are marked; the text/vtt track is not.
        assertArrayEquals(new boolean[]{true, true, false}, state.preparedState.audioOrVideo);
        // The ICY headers give the audio format a bitrate of 128000 and become its first metadata
        // entry. The video format gets no metadata. The text format keeps bitrate -1 but still
        // carries the headers as metadata.
        Format audio = state.preparedState.tracks.groups[0].formats[0];
        assertEquals(128_000, audio.bitrate);
        assertSame(state.icyHeaders, audio.metadata.entries[0]);
        assertNull(state.preparedState.tracks.groups[1].formats[0].metadata);
        Format text = state.preparedState.tracks.groups[2].formats[0];
        assertEquals(-1, text.bitrate);
        assertSame(state.icyHeaders, text.metadata.entries[0]);
        assertEquals(1, state.dataType);
        // The listener is called first, with a duration of 5000000 us and seekable true from
        // seekInfo. onPrepared with the same state follows.
        assertEquals(Arrays.asList("5000000 true", state), calls);
        // A run on an already prepared state calls neither the listener nor the callback again.
        task.run();
        assertEquals(2, calls.size());
    }

    @Test
    public void adsPeriodPrepareReleaseAndContinue() {
        ExtractorMediaPeriod period = new ExtractorMediaPeriod() {
            @Override public void finishPrepare() { calls.add("finishPrepare"); }
        };
        // The uncast period makes the task call finishPrepare.
        new AdExecutorTask(period).run();
        OutputRenderer renderer = new OutputRenderer();
        renderer.output = "surface";
        renderer.outputTarget = "target";
        renderer.format = "format";
        period.sampleQueues = new OutputRenderer[]{renderer};
        period.extractorHolder.s = "extractor";
        period.extractorHolder.t = "output";
        // The Releasable cast selects the release path. It nulls every sample queue's output,
        // output target and format, and both extractorHolder fields.
        new AdExecutorTask((Releasable) period).run();
        assertNull(renderer.output);
        assertNull(renderer.outputTarget);
        assertNull(renderer.format);
        assertNull(period.extractorHolder.s);
        assertNull(period.extractorHolder.t);

        AdLoaderTask loader = new AdLoaderTask();
        loader.callback = new AdLoaderTask.Callback() {
            @Override public void continueLoading(AdLoaderTask task) { calls.add(task); }
            @Override public void onPrepared(AdLoaderTask task) { }
        };
        // An unreleased loader gets continueLoading. After released is set, the next run does
        // nothing, so the loader appears only once in calls.
        new AdExecutorTask(loader).run();
        loader.released = true;
        new AdExecutorTask(loader).run();
        assertEquals(Arrays.asList("finishPrepare", loader), calls);
    }

    @Test
    public void videoViewEvents() {
        AdVideoView view = new AdVideoView() {
            @Override public void sendVideoEvent(String event, String... params) { calls.add(event); }
        };
        // Passed as a plain AdVideoView, the view is sent a single "surfaceCreated" event.
        new AdExecutorTask(view).run();
        assertEquals(Collections.singletonList("surfaceCreated"), calls);

        view.container = new FrameLayout(context);
        view.G = new View(context);
        view.container.addView(view.G);
        view.x = true;
        view.textureView = new TextureView(context);
        view.frameBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        view.spinnerEnabled = true;
        view.jankThresholdMs = 10;
        view.csiEntry = new CsiEntry(new CsiEvent("video"));
        long[] now = {1000};
        // Each clock read adds 25 ms, so any two consecutive reads are 25 ms apart.
        AppGlobals.instance.clock = () -> now[0] += 25;
        // As a VideoViewListener, the same view takes another path. It detaches view.G from the
        // container, turns the spinner off, drops the frame bitmap and records spinner_jank. That
        // value is "25", one clock step, which is above the 10 ms jankThresholdMs.
        new AdExecutorTask((VideoViewListener) view).run();
        assertNull(view.G.getParent());
        assertFalse(view.spinnerEnabled);
        assertNull(view.frameBitmap);
        assertEquals("25", view.csiEntry.params.get("spinner_jank"));

        PlaybackController controller = new PlaybackController();
        controller.state.engine = new VideoEngine() {
            @Override public void play() { calls.add("play"); }
            @Override public void pause() { calls.add("pause"); }
        };
        // The controller alone starts playback. With an extra null argument, the task pauses the
        // engine and sets pauseRequested.
        new AdExecutorTask(controller).run();
        new AdExecutorTask(controller, null).run();
        assertTrue(controller.state.engine.pauseRequested);
        assertEquals(Arrays.asList("surfaceCreated", "play", "pause"), calls);
    }

    @Test
    public void binderNotificationsSwallowRemoteExceptions() {
        FailedLoadNotifier failed = new FailedLoadNotifier();
        // The listener records its code and then throws RemoteException. run() must absorb it, or
        // the test would stop here.
        failed.listener = code -> { calls.add("failed " + code); throw new RemoteException(); };
        new AdExecutorTask(failed).run();
        CompletionNotifier completion = new CompletionNotifier();
        // The completion listener receives an empty result list.
        completion.listener = results -> calls.add(results);
        new AdExecutorTask(completion).run();
        RemoteEventListener events = event -> calls.add("event " + event);
        new AdExecutorTask(events).run();
        AdLoadNotifier notifier = new AdLoadNotifier();
        notifier.context = context;
        notifier.resultProvider = () -> "ad";
        notifier.config.adLoadListener = new AdLoadListener() {
            // The result comes from resultProvider. The wrapper passed alongside holds the
            // notifier's own context, which the identity check turns into "ad true".
            @Override public void notifyAdLoad(Object result, wrap.ValueWrapper<?> ctx) { calls.add(result + " " + (ctx.value == context)); }
            @Override public void onLoadRequested(ExtractorMediaPeriod period) { }
        };
        new AdExecutorTask(notifier).run();
        // This call also throws RemoteException after recording, and the run still returns
        // normally.
        RemoteCall call = () -> { calls.add("execute"); throw new RemoteException(); };
        new AdExecutorTask(call).run();
        assertEquals(Arrays.asList("failed 1", Collections.emptyList(), "event 1", "ad true", "execute"), calls);
    }

    @Test
    public void timeoutsAndErrors() {
        MessengerConnection connection = new MessengerConnection();
        // Running the connection fails it with code 2 and the message "Service disconnected".
        new AdExecutorTask(connection).run();
        assertEquals(2, connection.failureCode);
        assertEquals("Service disconnected", connection.failureReason);
        StatusTarget status = calls::add;
        new AdExecutorTask(status).run();
        ShowCallTracker tracker = new ShowCallTracker();
        // The tracker is marked timed out, and its failure carries the show-call timeout message.
        new AdExecutorTask(tracker).run();
        assertTrue(tracker.timedOut);
        assertEquals("Timeout for show call succeed.", tracker.failure.getMessage());
        AdLoadRequest request = new AdLoadRequest();
        request.delegates.errorReceiver = (ErrorReceiver) error -> calls.add(error.code);
        request.delegates.completionTracker = (CompletionTracker) () -> calls.add("complete");
        new AdExecutorTask(request).run();
        AdRequestHolder holder = new AdRequestHolder();
        holder.request = request;
        new AdExecutorTask(holder).run();
        // The numbers and "complete" appear in the same order as the status, request and holder
        // runs above.
        assertEquals(Arrays.asList(3, 4, "complete"), calls);
    }

    @Test
    public void deferredCalls() {
        Refreshable refreshable = new Refreshable() {
            // The recorded flag shows that invalidated is already true when the task calls
            // refresh.
            @Override public void refresh() { calls.add("refresh " + invalidated); }
        };
        new AdExecutorTask(refreshable).run();
        AdRefreshTask refresh = () -> calls.add("refresh task");
        new AdExecutorTask(refresh).run();
        Wrapped wrapped = new Wrapped() { };
        // A Wrapped object goes to the global objectHandler, which records the object itself.
        AppGlobals.instance.objectHandler = calls::add;
        new AdExecutorTask(wrapped).run();
        new AdExecutorTask(new AdResponsePingTask() {
            @Override public void ping() { calls.add("ping"); }
        }).run();
        // The task built from the reference runs the runnable once; the second run adds nothing.
        AtomicReference<Runnable> once = new AtomicReference<>(() -> calls.add("once"));
        AdExecutorTask onceTask = new AdExecutorTask(once);
        onceTask.run();
        onceTask.run();
        DeferredTask deferred = () -> calls.add("deferred");
        new AdExecutorTask(deferred).run();
        PendingWork work = () -> calls.add("work");
        new AdExecutorTask(work).run();
        assertEquals(Arrays.asList("refresh true", "refresh task", wrapped, "ping", "once", "deferred", "work"), calls);
    }

    @Test
    public void registryAndPings() {
        RegisteredListener listener = new RegisteredListener() { };
        AppGlobals.instance.listenerRegistry.listeners.add(listener);
        // Running a registered listener's task removes that listener from the global registry.
        new AdExecutorTask(listener).run();
        assertFalse(AppGlobals.instance.listenerRegistry.listeners.contains(listener));

        CsiReporter reporter = AppGlobals.instance.reporterHolder.get();
        reporter.sdkVersion = "sdk-1";
        reporter.baseParams.put("e", "base");
        reporter.suppressedUeValues.add("skipped");
        // A string argument becomes the ue value of a CSI ping. "skipped" is in suppressedUeValues
        // and sends nothing. "seen" sends one map made of the base params plus sdkVersion and ue.
        new AdExecutorTask("skipped").run();
        new AdExecutorTask("seen").run();
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("e", "base");
        expected.put("sdkVersion", "sdk-1");
        expected.put("ue", "seen");
        assertEquals(Collections.singletonList(expected), reporter.sent);

        InitializationMonitor monitor = new InitializationMonitor();
        monitor.pingQueue.base.put("id", "7");
        monitor.pingQueue.pendingPings.add(Collections.singletonMap("action", "earlier"));
        monitor.pingQueue.sender = calls::add;
        monitor.initListeners.add(() -> calls.add("listener"));
        // The first run sends the queued "earlier" ping, then init_finished merged with the
        // queue's base id, then calls the listener. The second run calls the listener again but
        // sends no ping.
        AdExecutorTask init = new AdExecutorTask(monitor);
        init.run();
        init.run();
        assertTrue(monitor.initialized);
        Map<String, String> finished = new LinkedHashMap<>();
        finished.put("id", "7");
        finished.put("action", "init_finished");
        assertEquals(Arrays.asList(Collections.singletonMap("action", "earlier"), finished, "listener", "listener"), calls);

        calls.clear();
        // With INIT_PING_SUPPRESSED overridden to true, no ping reaches the sender, but the init
        // listener is still called.
        FlagConfig.INSTANCE.reader.overrides.put(Flags.INIT_PING_SUPPRESSED.name, true);
        InitializationMonitor suppressed = new InitializationMonitor();
        suppressed.pingQueue.sender = calls::add;
        suppressed.initListeners.add(() -> calls.add("listener"));
        new AdExecutorTask(suppressed).run();
        assertEquals(Collections.singletonList("listener"), calls);
    }
}
