/*
 * Runs TaskDispatcher against many different kinds of objects and checks what a single run() does
 * to each one; the constructor argument decides the action. Cases cover media periods and a loader
 * that prepares once every sample has a format, RPC timeouts, notification cleanup, connection
 * failures, UI and overlay teardown, ad state flags and futures, a CSI reporter loop on its own
 * thread, and various pings. Callbacks append to the shared calls list, so the final assertions
 * also check call order. resetRuntime clears the global runtime settings, which two of the tests
 * install.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.util.AdPreferenceStore;
import com.google.android.gms.common.api.internal.i_2;
import com.google.android.gms.common.api.internal.n_2;
import com.google.android.gms.internal.ads.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.*;
import connection.ConnectionFailureListener;
import connection.ConnectionHolder;
import connection.ConnectionTask;
import globals.AppGlobals;
import helper.ActivityHelper;
import overlay.OverlayController;
import rpc.RpcCall;
import views.ViewTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> calls = new ArrayList<>();

    @After
    public void resetRuntime() {
        AppGlobals.instance.runtime.settings = null;
    }

    /**
     * A null mime type gives a sample with no format, which stands for a track that is not ready
     * yet.
     */
    private static AdLoaderTask.Sample sample(String mimeType) {
        AdLoaderTask.Sample sample = new AdLoaderTask.Sample();
        sample.format = mimeType == null ? null : new SampleFormat(mimeType);
        return sample;
    }

    @Test
    public void mediaPeriods() {
        AdTaskState state = new AdTaskState();
        state.callback = new PlaybackPeriod.Callback() {
            @Override public void onPrepared(AdTaskState period) { }
            @Override public void onLoadRequested(AdTaskState period) { calls.add("state"); }
        };
        // Each period asks its callback to load only while it is not released, so the runs after
        // released is set add nothing.
        new TaskDispatcher(state).run();
        state.released = true;
        new TaskDispatcher(state).run();
        ExtractorMediaPeriod period = new ExtractorMediaPeriod();
        period.callback = new AdLoadListener() {
            @Override public void notifyAdLoad(Object result, wrap.ValueWrapper<?> c) { }
            @Override public void onLoadRequested(ExtractorMediaPeriod p) { calls.add("ExtractorMediaPeriod"); }
        };
        new TaskDispatcher(period).run();
        period.released = true;
        new TaskDispatcher(period).run();
        assertEquals(Arrays.asList("state", "ExtractorMediaPeriod"), calls);

        AdLoaderTask loader = new AdLoaderTask();
        loader.tracksReady = true;
        loader.mediaInfo = new AdLoaderTask.MediaInfo() {
            @Override public long getDuration() { return 9000L; }
            @Override public boolean evaluate() { return true; }
        };
        loader.samples.put(0, sample("video/avc"));
        loader.samples.put(1, sample(null));
        loader.runner = (timeline, manifest) -> calls.add(timeline.duration);
        loader.callback = new AdLoaderTask.Callback() {
            @Override public void continueLoading(AdLoaderTask task) { }
            @Override public void onPrepared(AdLoaderTask task) { calls.add("prepared"); }
        };
        // Sample 1 has no format, so this run leaves the loader unprepared.
        new TaskDispatcher(loader).run();
        assertFalse(loader.prepared);
        loader.samples.put(1, sample("text/vtt"));
        loader.condition.open = true;
        // Once every sample has a format and the condition is open, the run prepares the loader
        // and closes the condition. Only the video/avc track is flagged. The runner receives a
        // timeline whose duration is 9000, taken from mediaInfo, and onPrepared follows.
        new TaskDispatcher(loader).run();
        assertTrue(loader.prepared);
        assertFalse(loader.condition.open);
        assertArrayEquals(new boolean[]{true, false}, loader.mediaTrackFlags);
        assertTrue(loader.hasMediaTrack);
        assertEquals("text/vtt", loader.trackGroups.groups[1].formats[0].sampleMimeType);
        assertEquals(Arrays.asList("state", "ExtractorMediaPeriod", 9000L, "prepared"), calls);
    }

    private interface Connection extends ConnectionHolder, ConnectionFailureListener { }

    @Test
    public void gmsPlumbing() {
        RpcCall rpc = new RpcCall();
        // The run completes the call with an IOException reading "TIMEOUT". A later
        // completeWithError returns false because the call is already complete.
        new TaskDispatcher(rpc).run();
        assertEquals("TIMEOUT", rpc.error.getMessage());
        assertTrue(rpc.error instanceof IOException);
        assertFalse(rpc.completeWithError(new IOException("late")));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_LOW));
        // A notification is posted under this id so the test can see whether the task removes it.
        manager.notify(10436, new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_alert).build());
        i_2 apiTask = new i_2();
        apiTask.context = context;
        apiTask.availabilityChecker = new availability.AvailabilityChecker();
        new TaskDispatcher(apiTask).run();
        // The shadow manager holds no notifications after the run, so the task cancelled the one
        // posted above.
        assertEquals(0, shadowOf(manager).size());

        new TaskDispatcher(new n_2() {
            @Override public void a() { calls.add("n_2"); }
        }).run();
        ConnectionTask connection = new ConnectionTask();
        // The failure listener receives a result with error code 4.
        connection.holder = (Connection) result -> calls.add(result.getErrorCode());
        new TaskDispatcher(connection).run();
        // The plain runnable is run directly and records thread priority 0.
        Runnable runnable = () -> calls.add(android.os.Process.getThreadPriority(android.os.Process.myTid()));
        new TaskDispatcher(runnable).run();
        assertEquals(Arrays.asList("n_2", 4, 0), calls);
    }

    @Test
    public void adsUiAndOverlay() {
        ActivityHelper helper = () -> calls.add("update");
        new TaskDispatcher(helper).run();
        ActivityHelper.ActivityHelperListener listener = () -> calls.add("changed");
        new TaskDispatcher(listener).run();
        OverlayController closing = new OverlayController();
        // An overlay with no container or content simply ends up finished.
        new TaskDispatcher(closing).run();
        assertTrue(closing.finished);
        ViewTask viewTask = () -> calls.add("view");
        new TaskDispatcher(viewTask).run();
        // Through this dispatcher an AdVideoView gets "surfaceDestroyed", not the "surfaceCreated"
        // it gets from AdExecutorTask.
        new TaskDispatcher(new AdVideoView() {
            @Override public void sendVideoEvent(String event, String... params) { calls.add(event); }
        }).run();

        WebViewAdAdapter adapter = new WebViewAdAdapter();
        adapter.webView = new WebViewAdAdapter.AdWebView() {
            @Override public void z0() { calls.add("z0"); }
        };
        // Without an overlay, the run only calls z0 on the web view.
        new TaskDispatcher(adapter).run();
        OverlayController overlay = new OverlayController();
        overlay.container = new FrameLayout(context);
        overlay.contentView = new View(context);
        overlay.container.addView(overlay.contentView);
        adapter.webView.overlay = overlay;
        // With an overlay attached, the run calls z0 again, detaches the overlay's content view
        // and finishes the overlay.
        new TaskDispatcher(adapter).run();
        assertNull(overlay.contentView.getParent());
        assertTrue(overlay.finished);

        new TaskDispatcher(new y1_2() {
            @Override protected void j0() { calls.add("y1"); }
        }).run();
        AdEventListenerSet sinks = new AdEventListenerSet();
        sinks.listeners.add((AdEventSink) () -> calls.add("sink"));
        new TaskDispatcher(sinks).run();
        assertEquals(Arrays.asList("update", "changed", "view", "surfaceDestroyed", "z0", "z0", "y1", "sink"), calls);
    }

    @Test
    public void adsState() {
        new TaskDispatcher(new AdPreferenceStore() {
            @Override public void afterLoad() { calls.add("afterLoad"); }
        }).run();
        AppForegroundTracker tracker = new AppForegroundTracker();
        tracker.inForeground = true;
        tracker.wentToBackground = true;
        // The first listener throws. The second one is still notified, so a failing listener does
        // not stop the rest.
        tracker.listeners.add(foreground -> { throw new IllegalStateException(); });
        tracker.listeners.add(foreground -> calls.add("foreground " + foreground));
        new TaskDispatcher(tracker).run();
        // The second run notifies no one: "foreground false" appears only once, and inForeground
        // stays false.
        new TaskDispatcher(tracker).run();
        assertFalse(tracker.inForeground);
        new TaskDispatcher(new s_2() {
            @Override protected void e() { calls.add("s_2"); }
        }).run();
        assertEquals(Arrays.asList("afterLoad", "foreground false", "s_2"), calls);

        AdPreferenceStore settings = new AdPreferenceStore();
        settings.linkedDevice = true;
        settings.linkedAdUnit = "unit-a";
        AppGlobals.instance.runtime.settings = settings;
        AdUnitRequest request = new AdUnitRequest();
        request.info.adUnitId = "unit-a";
        // The request's ad unit matches linkedAdUnit, so the device stays linked. A different unit
        // clears the link and resets linkedAdUnit to "".
        new TaskDispatcher(request).run();
        assertTrue(settings.linkedDevice);
        request.info.adUnitId = "unit-b";
        new TaskDispatcher(request).run();
        assertFalse(settings.linkedDevice);
        assertEquals("", settings.linkedAdUnit);

        AdFlagHolder flag = new AdFlagHolder();
        flag.active = true;
        new TaskDispatcher(flag).run();
        assertFalse(flag.active);
        AdResultFuture future = new AdResultFuture();
        // A pending future is completed with true. A future already completed with false keeps its
        // value.
        new TaskDispatcher(future).run();
        assertTrue(future.result.join());
        AdResultFuture done = new AdResultFuture();
        done.result.complete(false);
        new TaskDispatcher(done).run();
        assertFalse(done.result.join());
    }

    @Test
    public void pingsAndErrors() throws Exception {
        AdFailureNotifier failure = new AdFailureNotifier();
        // With no listener set, the run has no visible effect. After a listener is added, the same
        // notifier reports code 1.
        new TaskDispatcher(failure).run();
        failure.owner.listener = code -> calls.add("failed " + code);
        new TaskDispatcher(failure).run();

        AppGlobals.instance.runtime.settings = new AdPreferenceStore();
        CsiReporter reporter = new CsiReporter();
        reporter.baseParams.put("s", "base");
        CsiEntry unlabeled = new CsiEntry(new CsiEvent(""));
        CsiEntry labeled = new CsiEntry(new CsiEvent("load"));
        labeled.addParam("t", "12");
        reporter.queue.add(unlabeled);
        reporter.queue.add(labeled);
        // The reporter loops on its own thread. The test polls until the queue is empty and the
        // thread is WAITING, then interrupts it so the thread ends within the join timeout.
        Thread csi = new Thread(new TaskDispatcher(reporter));
        csi.start();
        while (!reporter.queue.isEmpty() || csi.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        csi.interrupt();
        csi.join(5000);
        assertFalse(csi.isAlive());
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("s", "base");
        expected.put("t", "12");
        // Only the labeled entry is sent, merged with the base params. The entry with an empty
        // label is dropped.
        assertEquals(Collections.singletonList(expected), reporter.sent);

        AdSessionTask session = new AdSessionTask();
        session.remote = () -> calls.add("release");
        new TaskDispatcher(session).run();
        AdRefreshTask refresh = () -> calls.add("refresh");
        new TaskDispatcher(refresh).run();
        AdPingTask ping = () -> calls.add("ping");
        new TaskDispatcher(ping).run();
        AdResponsePingTask pinger = new AdResponsePingTask() {
            @Override public void ping() { calls.add("ping on " + Thread.currentThread().getName()); }
        };
        // The executor runs each command on a thread named "pinger" and joins it, so the ping is
        // recorded before the assertion and shows it went through this executor.
        pinger.executor = command -> {
            Thread worker = new Thread(command, "pinger");
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        };
        new TaskDispatcher(pinger).run();
        // The visibility task receives an error whose code is 3.
        AdVisibilityTask visibility = error -> calls.add("report " + error.code);
        new TaskDispatcher(visibility).run();
        assertEquals(Arrays.asList("failed 1", "release", "refresh", "ping", "ping on pinger", "report 3"), calls);
    }
}
