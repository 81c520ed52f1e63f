/*
 * Packs many kinds of deferred work into one Runnable so that they can all be posted to the same
 * executors and handlers. Each constructor stores a fixed tag in taskId and the target object in
 * payload, and neither field changes after that. run() switches on the tag, casts payload back to
 * the type that constructor took, and performs the matching action: a callback, a state change, a
 * log, or a hand-off to another executor. Tag 17 blocks in a loop until its thread is interrupted,
 * so it ties up whatever thread runs it. Tag 29 keeps only a weak reference, so a pending
 * dispatcher does not keep its target alive.
 */
package app.dispatch;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import availability.AvailabilityChecker;
import availability.AvailabilityUtil;
import connection.ConnectionFailureListener;
import connection.ConnectionHolder;
import connection.ConnectionTask;
import globals.AppGlobals;
import helper.ActivityHelper;
import logging.AdLog;
import mediation.ActionHandler;
import overlay.OverlayController;
import rpc.RpcCall;
import util.Gate;
import util.MimeTypeUtil;
import views.ViewTask;

import com.google.android.gms.ads.internal.util.AdPreferenceStore;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.i_2;
import com.google.android.gms.common.api.internal.n_2;
import com.google.android.gms.internal.ads.ExtractorMediaPeriod;
import com.google.android.gms.internal.ads.AdUnitRequest;
import com.google.android.gms.internal.ads.AdResponsePingTask;
import com.google.android.gms.internal.ads.CsiReporter;
import com.google.android.gms.internal.ads.AdEventListenerSet;
import com.google.android.gms.internal.ads.AppForegroundTracker;
import com.google.android.gms.internal.ads.CsiEntry;
import com.google.android.gms.internal.ads.AdListenerSet;
import com.google.android.gms.internal.ads.AdVideoView;
import com.google.android.gms.internal.ads.s_2;
import com.google.android.gms.internal.ads.WebViewAdAdapter;
import com.google.android.gms.internal.ads.y1_2;
import com.google.android.gms.internal.ads.SampleFormat;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.core.AdAdapterArray;
import app.core.AdCallback;
import app.core.AdAdapterGroup;
import app.core.AdErrorCode;
import app.core.AdLoadListener;
import app.core.AdLoaderTask;
import app.core.AdPingTask;
import app.core.AdResultFuture;
import app.core.AdRefreshTask;
import app.core.AdTaskRunner;
import app.core.AdFlagHolder;
import app.core.AdSessionTask;
import app.core.AdFailureNotifier;
import app.core.AdEventSink;
import app.core.AdSignalListener;
import app.core.AdVisibilityTask;
import app.core.AdTimestamp;
import app.core.CsiEvent;

/**
 * Thirty constructors assign tags 0 to 29, one per payload type, and run() has one case per tag.
 * To add a new kind of work, add a constructor with an unused tag and a matching case placed
 * before the default.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Selects the branch in run(). It is final and set only by a constructor, so every instance
     * always runs the same branch.
     */
    public final int taskId;
    /**
     * Holds the constructor argument, except for tag 29, where it holds a WeakReference to that
     * argument. run() casts it blindly, so tag and payload type must always match.
     */
    public final Object payload;

    /**
     * Tag 0. run() does nothing if the task has been released by the time it executes.
     */
    public TaskDispatcher(AdTaskState task) {
        this.taskId = 0;
        this.payload = task;
    }

    public TaskDispatcher(ActivityHelper helper) {
        this.taskId = 1;
        this.payload = helper;
    }

    public TaskDispatcher(ActivityHelper.ActivityHelperListener listener) {
        this.taskId = 2;
        this.payload = listener;
    }

    public TaskDispatcher(OverlayController overlayController) {
        this.taskId = 3;
        this.payload = overlayController;
    }

    public TaskDispatcher(ViewTask task) {
        this.taskId = 4;
        this.payload = task;
    }

    public TaskDispatcher(AdPreferenceStore settings) {
        this.taskId = 5;
        this.payload = settings;
    }

    public TaskDispatcher(RpcCall rpcCallback) {
        this.taskId = 6;
        this.payload = rpcCallback;
    }

    public TaskDispatcher(i_2 task) {
        this.taskId = 7;
        this.payload = task;
    }

    public TaskDispatcher(n_2 callback) {
        this.taskId = 8;
        this.payload = callback;
    }

    public TaskDispatcher(ConnectionTask task) {
        this.taskId = 9;
        this.payload = task;
    }

    /**
     * Tag 10. run() resets the current thread to default priority before calling the wrapped
     * Runnable.
     */
    public TaskDispatcher(Runnable runnable) {
        this.taskId = 10;
        this.payload = runnable;
    }

    public TaskDispatcher(ExtractorMediaPeriod period) {
        this.taskId = 11;
        this.payload = period;
    }

    public TaskDispatcher(ActionHandler handler) {
        this.taskId = 12;
        this.payload = handler;
    }

    public TaskDispatcher(AdLoaderTask task) {
        this.taskId = 13;
        this.payload = task;
    }

    public TaskDispatcher(AppForegroundTracker tracker) {
        this.taskId = 14;
        this.payload = tracker;
    }

    public TaskDispatcher(s_2 notifier) {
        this.taskId = 15;
        this.payload = notifier;
    }

    public TaskDispatcher(AdFailureNotifier notifier) {
        this.taskId = 16;
        this.payload = notifier;
    }

    public TaskDispatcher(CsiReporter reporter) {
        this.taskId = 17;
        this.payload = reporter;
    }

    public TaskDispatcher(AdSessionTask task) {
        this.taskId = 18;
        this.payload = task;
    }

    public TaskDispatcher(AdRefreshTask task) {
        this.taskId = 19;
        this.payload = task;
    }

    public TaskDispatcher(AdPingTask task) {
        this.taskId = 20;
        this.payload = task;
    }

    public TaskDispatcher(AdVideoView videoView) {
        this.taskId = 21;
        this.payload = videoView;
    }

    public TaskDispatcher(WebViewAdAdapter adapter) {
        this.taskId = 22;
        this.payload = adapter;
    }

    public TaskDispatcher(y1_2 dispatcher) {
        this.taskId = 23;
        this.payload = dispatcher;
    }

    public TaskDispatcher(AdUnitRequest request) {
        this.taskId = 24;
        this.payload = request;
    }

    public TaskDispatcher(AdResponsePingTask pingTask) {
        this.taskId = 25;
        this.payload = pingTask;
    }

    public TaskDispatcher(AdVisibilityTask task) {
        this.taskId = 26;
        this.payload = task;
    }

    public TaskDispatcher(AdFlagHolder flag) {
        this.taskId = 27;
        this.payload = flag;
    }

    public TaskDispatcher(AdResultFuture future) {
        this.taskId = 28;
        this.payload = future;
    }

    /**
     * Tag 29. It stores a WeakReference so that a queued dispatcher does not keep the listener set
     * reachable; if the set is collected before run(), nothing happens.
     */
    public TaskDispatcher(AdEventListenerSet instance) {
        this.taskId = 29;
        this.payload = new WeakReference<>(instance);
    }

    @Override
    public void run() {
        // Only tag 29 reaches the default branch, because the constructors set no other value
        // outside cases 0 to 28.
        switch (this.taskId) {
            case 0: {
                AdTaskState task = (AdTaskState)this.payload;
                // The released check runs on the executing thread, so a release that happens
                // between posting and running suppresses the onLoadRequested call.
                if (task.released) {
                    break;
                }
                task.callback.onLoadRequested(task);
                break;
            }
            case 1: {
                ActivityHelper helper = (ActivityHelper)this.payload;
                helper.update();
                break;
            }
            case 2: {
                ActivityHelper.ActivityHelperListener listener = (ActivityHelper.ActivityHelperListener)this.payload;
                listener.notifyChanged();
                break;
            }
            case 3: {
                OverlayController overlayController = (OverlayController)this.payload;
                overlayController.handleClose();
                break;
            }
            case 4: {
                ViewTask task = (ViewTask)this.payload;
                Thread.currentThread();
                task.execute();
                break;
            }
            case 5: {
                AdPreferenceStore settings = (AdPreferenceStore)this.payload;
                settings.afterLoad();
                break;
            }
            case 6: {
                RpcCall rpcCall = (RpcCall)this.payload;
                int ignoredValue = Rpc.requestCounter;
                IOException exception = new IOException("TIMEOUT");
                // The "No response" warning is logged only when completeWithError, given a TIMEOUT
                // IOException, returns true; otherwise the call is left silent.
                if (!rpcCall.completeWithError(exception)) break;
                Log.w("Rpc", "No response");
                break;
            }
            case 7: {
                i_2 apiTask = (i_2)this.payload;
                AvailabilityChecker checker = apiTask.availabilityChecker;
                Context context = apiTask.context;
                // requireNonNull throws NullPointerException when the checker is null, and in that
                // case the notifications are not cancelled.
                Objects.requireNonNull(checker);
                AvailabilityUtil.cancelAvailabilityErrorNotifications(context);
                break;
            }
            case 8: {
                n_2 apiCallback = (n_2)this.payload;
                apiCallback.a();
                break;
            }
            case 9: {
                ConnectionTask connectionTask = (ConnectionTask)this.payload;
                ConnectionHolder holder = connectionTask.holder;
                ((ConnectionFailureListener)holder).onConnectionResult(new ConnectionResult(4));
                break;
            }
            case 10: {
                Runnable runnable = (Runnable)this.payload;
                // Android priority 0 is the default. Resetting it means the runnable does not
                // inherit a raised or lowered priority left on a reused thread.
                android.os.Process.setThreadPriority(0);
                runnable.run();
                break;
            }
            case 11: {
                ExtractorMediaPeriod period = (ExtractorMediaPeriod)this.payload;
                if (period.released) {
                    break;
                }
                AdLoadListener listener = period.callback;
                listener.onLoadRequested(period);
                break;
            }
            case 12: {
                // Nothing to run for this task.
                break;
            }
            case 13: {
                AdLoaderTask adLoaderTask = (AdLoaderTask)this.payload;
                // Preparation goes ahead only if the task is not released, not already prepared,
                // has media info, and has tracks ready; any failed check leaves all state
                // untouched.
                if (adLoaderTask.released) break;
                if (adLoaderTask.prepared) break;
                if (adLoaderTask.mediaInfo == null) break;
                if (!adLoaderTask.tracksReady) break;
                int n = adLoaderTask.samples.size();
                // If any sample still has no format, run() returns with prepared still false, so a
                // later run of this tag passes the guards again and retries.
                for (int i = 0; i < n; i++) {
                    if (adLoaderTask.samples.valueAt(i).getFormat() == null) {
                        return;
                    }
                }
                Gate condition = adLoaderTask.condition;
                // The gate is closed under its own monitor, so threads that check open while
                // holding that lock see a consistent value.
                synchronized (condition) {
                    condition.open = false;
                }
                // Each sample becomes its own single-format group, so n samples give n groups and
                // two flag arrays, each of length n.
                AdAdapterArray[] adapters = new AdAdapterArray[n];
                adLoaderTask.mediaTrackFlags = new boolean[n];
                adLoaderTask.enabledFlags = new boolean[n];
                adLoaderTask.duration = adLoaderTask.mediaInfo.getDuration();
                for (int i = 0; i < n; i++) {
                    SampleFormat format = adLoaderTask.samples.valueAt(i).getFormat();
                    adapters[i] = new AdAdapterArray(new SampleFormat[] {format});
                    String mimeType = format.sampleMimeType;
                    // For example, with a video sample and a text sample, mediaTrackFlags becomes
                    // [true, false] and hasMediaTrack becomes true. Because of the OR, once
                    // hasMediaTrack is true it stays true for the rest of the loop.
                    boolean isMedia = MimeTypeUtil.isVideo(mimeType) || MimeTypeUtil.isAudio(mimeType);
                    adLoaderTask.mediaTrackFlags[i] = isMedia;
                    adLoaderTask.hasMediaTrack = isMedia | adLoaderTask.hasMediaTrack;
                }
                adLoaderTask.trackGroups = new AdAdapterGroup(adapters);
                // prepared is set before the runner submission and the onPrepared callback, so a
                // dispatch that runs again stops at the prepared guard.
                adLoaderTask.prepared = true;
                AdTaskRunner runner = adLoaderTask.runner;
                Object defaultTimestamp = AdTimestamp.DEFAULT;
                long duration = adLoaderTask.duration;
                adLoaderTask.mediaInfo.evaluate();
                // The timestamp uses the duration captured before evaluate() was called on the
                // media info.
                runner.submit(new AdTimestamp(duration), null);
                adLoaderTask.callback.onPrepared(adLoaderTask);
                break;
            }
            case 14: {
                AppForegroundTracker foregroundTracker = (AppForegroundTracker)this.payload;
                synchronized (foregroundTracker.lock) {
                    // Moves to background only when both flags are set; inForeground is cleared first, so a
                    // repeated dispatch logs "still foreground" instead of notifying twice.
                    if (foregroundTracker.inForeground && foregroundTracker.wentToBackground) {
                        foregroundTracker.inForeground = false;
                        AdLog.log("App went background");
                        // Every listener is told false. An exception from one listener is logged
                        // and does not stop the others from being notified.
                        for (AdSignalListener listener : foregroundTracker.listeners) {
                            try {
                                listener.onStateChanged(false);
                            }
                            catch (Exception exception) {
                                AdLog.logException("", exception);
                            }
                        }
                    } else {
                        AdLog.log("App is still foreground");
                    }
                }
                break;
            }
            case 15: {
                s_2.d((s_2)this.payload);
                break;
            }
            case 16: {
                AdFailureNotifier adFailureNotifier = (AdFailureNotifier)this.payload;
                // If there is no listener, the failure is dropped. A RemoteException from the
                // listener is logged as a warning and not rethrown, so run() finishes normally.
                if (adFailureNotifier.owner.listener == null) break;
                try {
                    adFailureNotifier.owner.listener.onAdFailedToLoad(1);
                }
                catch (RemoteException exception) {
                    AdLog.logWarning("Could not notify onAdFailedToLoad event.", exception);
                }
                break;
            }
            case 17: {
                CsiReporter reporter = (CsiReporter)this.payload;
                // This loop never ends by itself. take() blocks until an entry arrives, and the
                // only way out is an interrupt, which logs a warning and returns.
                while (true) {
                    CsiEntry entry;
                    CsiEvent event;
                    try {
                        entry = reporter.queue.take();
                        event = entry.getEvent();
                    }
                    catch (InterruptedException interruptedException) {
                        AdLog.logWarning("CsiReporter:reporter interrupted", interruptedException);
                        return;
                    }
                    // TextUtils.isEmpty is true for both null and "", so entries with no label are
                    // skipped without reading their params.
                    if (TextUtils.isEmpty(event.label)) continue;
                    LinkedHashMap<String, String> baseParams = reporter.baseParams;
                    Map<String, String> entryParams;
                    // The entry's params are read under the entry's own lock, after the global
                    // runtime check. They are then merged with the reporter's base params, and the
                    // event is reported with the merged map.
                    synchronized (entry.lock) {
                        AppGlobals.instance.runtime.checkInitialized();
                        entryParams = entry.params;
                    }
                    reporter.report(reporter.mergeParams(baseParams, entryParams), event);
                }
            }
            case 18: {
                AdSessionTask sessionTask = (AdSessionTask)this.payload;
                // If there is no remote, nothing happens. Otherwise it is released, and
                // Binder.flushPendingCommands pushes this thread's queued binder commands to the
                // driver right away.
                if (sessionTask.remote == null) break;
                sessionTask.remote.release();
                Binder.flushPendingCommands();
                break;
            }
            case 19: {
                AdRefreshTask refreshTask = (AdRefreshTask)this.payload;
                refreshTask.refresh();
                break;
            }
            case 20: {
                AdPingTask pingTask = (AdPingTask)this.payload;
                pingTask.ping();
                break;
            }
            case 21: {
                AdVideoView videoView = (AdVideoView)this.payload;
                String[] args = new String[0];
                int ignoredValue = AdVideoView.I;
                // Sends the "surfaceDestroyed" event with an empty argument array.
                videoView.sendVideoEvent("surfaceDestroyed", args);
                break;
            }
            case 22: {
                WebViewAdAdapter adViewAdapter = (WebViewAdAdapter)this.payload;
                // z0 is called on webView before the overlay is looked up; if there is no overlay, only
                // that call takes effect.
                adViewAdapter.webView.z0();
                OverlayController overlayController = adViewAdapter.webView.getOverlay();
                if (overlayController == null) break;
                // The content view is removed from its container before finish(true) runs on the
                // overlay.
                overlayController.container.removeView(overlayController.contentView);
                overlayController.finish(true);
                break;
            }
            case 23: {
                y1_2.i0((y1_2)this.payload);
                break;
            }
            case 24: {
                // The request checks need several lock acquisitions, so they live in their own
                // method.
                verifyRequestState();
                break;
            }
            case 25: {
                AdResponsePingTask pingTask = (AdResponsePingTask)this.payload;
                // Hands the work to the task's own executor, so it runs there and not on the
                // thread running this dispatcher.
                pingTask.executor.execute(new AdExecutorTask(pingTask));
                break;
            }
            case 26: {
                AdVisibilityTask visibilityTask = (AdVisibilityTask)this.payload;
                // Reports an AdErrorCode built with code 3.
                visibilityTask.report(new AdErrorCode(3));
                break;
            }
            case 27: {
                AdFlagHolder flagHolder = (AdFlagHolder)this.payload;
                // This is a plain write with no lock, so other threads see the cleared flag only
                // through whatever visibility the field itself provides.
                flagHolder.active = false;
                break;
            }
            case 28: {
                AdResultFuture future = (AdResultFuture)this.payload;
                // The isDone check and complete are done under the future's monitor, so code that
                // also synchronizes on it cannot complete the result in between. A result that is
                // already done keeps its value.
                synchronized (future) {
                    if (!future.result.isDone()) {
                        future.result.complete(Boolean.TRUE);
                    }
                }
                break;
            }
            default: {
                // get() returns null once the listener set has been collected; in that case the
                // dispatch does nothing.
                AdListenerSet instance = (AdEventListenerSet)((WeakReference<?>)this.payload).get();
                if (instance == null) break;
                // Calls onEvent on each listener through the set's own iteration.
                instance.forEachListener((AdCallback<AdEventSink>) AdEventSink::onEvent);
            }
        }
    }

    /**
     * Clears a stored device link when it does not match this request's ad unit. The link flag is
     * read first, the stored unit is compared only if the flag is set, and on a mismatch both
     * values are reset.
     */
    private final void verifyRequestState() {
        AdUnitRequest request = (AdUnitRequest)this.payload;
        AppGlobals globals = AppGlobals.instance;
        // Settings are fetched from the runtime again at each step, not cached, so every read and
        // write uses whatever getSettings returns at that moment.
        AdPreferenceStore settings = (AdPreferenceStore)globals.runtime.getSettings();
        // waitForLoad() is called on the settings before linkedDevice is read under the settings lock; the same order
        // is kept again before reading linkedAdUnit.
        settings.waitForLoad();
        boolean enabled;
        synchronized (settings.lock) {
            enabled = settings.linkedDevice;
        }
        // When linkedDevice is false, nothing is compared or written.
        if (enabled) {
            AdPreferenceStore currentSettings = (AdPreferenceStore)globals.runtime.getSettings();
            currentSettings.waitForLoad();
            String stored;
            synchronized (currentSettings.lock) {
                stored = currentSettings.linkedAdUnit;
            }
            // For example, if the stored unit is "A" and the request's unit is "B", and the
            // matcher rejects them, linkedDevice becomes false and linkedAdUnit becomes empty. A
            // later run then stops at the enabled check.
            if (!globals.matcher.matches(request.context, stored, request.info.adUnitId)) {
                ((AdPreferenceStore)globals.runtime.getSettings()).setLinkedDevice(false);
                ((AdPreferenceStore)globals.runtime.getSettings()).setLinkedAdUnit("");
            }
        }
    }
}
