/*
 * Runs one deferred action per instance: each constructor records a numeric kind and a target
 * object, and run() switches on that kind, casts the target back and performs the matching step.
 * The steps include finishing media-period preparation, resetting sample queues, starting or
 * pausing a video engine, grabbing a spinner frame, and sending a one-time init ping. Many steps
 * report to a listener and log a RemoteException instead of rethrowing it. Shared state lives only
 * in the targets and in AppGlobals.instance, and no step depends on any other instance having run.
 */
package app.dispatch;

import android.os.RemoteException;

import androidx.media2.exoplayer.external.Format;
import androidx.media2.exoplayer.external.metadata.Metadata;
import androidx.media2.exoplayer.external.metadata.icy.IcyHeaders;
import androidx.media2.exoplayer.external.source.TrackGroup;
import androidx.media2.exoplayer.external.source.TrackGroupArray;

import mediation.ActionHandler;

import com.google.android.gms.cloudmessaging.MessengerConnection;
import com.google.android.gms.internal.ads.ExtractorMediaPeriod;
import com.google.android.gms.internal.ads.d1_2;
import com.google.android.gms.internal.ads.AdResponsePingTask;
import com.google.android.gms.internal.ads.VideoEngine;
import com.google.android.gms.internal.ads.CsiReporter;
import com.google.android.gms.internal.ads.CsiEntry;
import com.google.android.gms.internal.ads.VideoViewListener;
import com.google.android.gms.internal.ads.AdVideoView;
import com.google.android.gms.internal.ads.WebViewAdAdapter;
import com.google.android.gms.internal.ads.AdLoadRequest;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AdErrors;
import app.core.Releasable;
import app.core.AdLoadListener;
import app.core.PendingWork;
import app.core.PlaybackController;
import app.core.ErrorReceiver;
import app.core.FlagConfig;
import app.core.InitPingQueue;
import app.core.AdRequestHolder;
import app.core.AdLoadNotifier;
import app.core.AdLoaderTask;
import app.core.CompletionTracker;
import app.core.Flag;
import app.core.OutputRenderer;
import app.core.ShowCallTracker;
import app.core.InitListener;
import app.core.AdRefreshTask;
import app.core.Flags;
import app.core.StatusTarget;
import app.core.RemoteEventListener;
import app.core.FailedLoadNotifier;
import app.core.CompletionNotifier;
import app.core.RegisteredListener;
import app.core.AdShowException;
import app.core.ListenerRegistry;
import app.core.InitializationMonitor;
import app.core.CompletionListener;
import app.core.RemoteCall;
import app.core.DeferredTask;

import common.VariantTag;
import globals.AppGlobals;
import logging.AdLog;
import seek.SeekInfo;
import task.Refreshable;
import util.Gate;
import util.MimeTypeUtil;
import wrap.ValueWrapper;
import wrap.Wrapped;

public final class AdExecutorTask implements Runnable {
    /**
     * Set only by the constructors and never changed; run() uses it to choose which cast to apply
     * to target, so the kind and the runtime type of target must agree.
     */
    public final int kind;
    /**
     * Holds the single object a kind acts on; which type it has depends on the constructor
     * overload that was called.
     */
    public final Object target;

    public AdExecutorTask(AdTaskState target) { this.kind = 0; this.target = target; }
    public AdExecutorTask(Refreshable target) { this.kind = 1; this.target = target; }
    public AdExecutorTask(MessengerConnection target) { this.kind = 2; this.target = target; }
    public AdExecutorTask(ExtractorMediaPeriod target) { this.kind = 4; this.target = target; }
    public AdExecutorTask(AdLoaderTask target) { this.kind = 7; this.target = target; }
    public AdExecutorTask(StatusTarget target) { this.kind = 8; this.target = target; }
    public AdExecutorTask(FailedLoadNotifier target) { this.kind = 9; this.target = target; }
    public AdExecutorTask(CompletionNotifier target) { this.kind = 10; this.target = target; }
    public AdExecutorTask(RemoteEventListener target) { this.kind = 11; this.target = target; }
    public AdExecutorTask(AdRefreshTask target) { this.kind = 12; this.target = target; }
    public AdExecutorTask(AdVideoView target) { this.kind = 13; this.target = target; }
    public AdExecutorTask(VideoViewListener target) { this.kind = 14; this.target = target; }
    public AdExecutorTask(RegisteredListener target) { this.kind = 15; this.target = target; }
    public AdExecutorTask(String target) { this.kind = 16; this.target = target; }
    public AdExecutorTask(Wrapped target) { this.kind = 17; this.target = target; }
    public AdExecutorTask(AdResponsePingTask target) { this.kind = 18; this.target = target; }
    public AdExecutorTask(PlaybackController target) { this.kind = 19; this.target = target; }
    /**
     * The VariantTag argument is never read; it only gives a separate overload, so the same
     * PlaybackController target can produce kind 20 (pause) instead of kind 19 (play).
     */
    public AdExecutorTask(PlaybackController target, VariantTag ignored) { this.kind = 20; this.target = target; }
    public AdExecutorTask(AdLoadNotifier target) { this.kind = 21; this.target = target; }
    public AdExecutorTask(ShowCallTracker target) { this.kind = 23; this.target = target; }
    public AdExecutorTask(RemoteCall target) { this.kind = 24; this.target = target; }
    public AdExecutorTask(InitializationMonitor target) { this.kind = 25; this.target = target; }
    public AdExecutorTask(DeferredTask target) { this.kind = 26; this.target = target; }
    public AdExecutorTask(PendingWork target) { this.kind = 27; this.target = target; }
    public AdExecutorTask(AdLoadRequest target) { this.kind = 28; this.target = target; }
    public AdExecutorTask(AdRequestHolder target) { this.kind = 29; this.target = target; }
    public AdExecutorTask(ActionHandler target) { this.kind = 6; this.target = target; }
    public AdExecutorTask(Releasable target) { this.kind = 5; this.target = target; }
    public AdExecutorTask(AtomicReference target) { this.kind = 22; this.target = target; }

    @Override
    public void run() {
        switch (kind) {

            // Finishes preparation of an AdTaskState; the early returns below make this safe to
            // run again until every condition holds.
            case 0: {
                final AdTaskState state = (AdTaskState) target;
                SeekInfo seekInfo = state.seekInfo;

                // Skips the run if the state is released or already prepared, if the queues are
                // not built yet, or if there is no seek info; a later run can try again.
                if (state.released || state.prepared || !state.queuesBuilt || seekInfo == null) {
                    return;
                }
                // Preparation finishes only once every track queue has a format.
                for (TrackQueue queue : state.trackQueues) {
                    if (queue.getFormat() == null) {
                        return;
                    }
                }

                // The gate's open flag is cleared while holding the gate's own monitor, so code
                // that synchronizes on it sees the change consistently.
                Gate loadCondition = state.loadCondition;
                synchronized (loadCondition) {
                    loadCondition.open = false;
                }
                int length = state.trackQueues.length;
                TrackGroup[] groups = new TrackGroup[length];
                boolean[] audioOrVideo = new boolean[length];

                // The duration is read from seekInfo here and read again below when the data type
                // is chosen.
                state.durationUs = seekInfo.getDurationUs();
                for (int i = 0; i < length; i++) {
                    Format format = state.trackQueues[i].getFormat();
                    String mimeType = format.sampleMimeType;
                    boolean isAudio = MimeTypeUtil.isAudio(mimeType);
                    // A track counts as audio-or-video when either MimeTypeUtil check matches its
                    // sample MIME type; hasAudioOrVideo becomes true if any track matches.
                    boolean isAudioOrVideo = isAudio || MimeTypeUtil.isVideo(mimeType);
                    audioOrVideo[i] = isAudioOrVideo;
                    state.hasAudioOrVideo |= isAudioOrVideo;

                    IcyHeaders icyHeaders = state.icyHeaders;
                    if (icyHeaders != null) {
                        // ICY headers are attached to audio tracks and to tracks whose id is
                        // flagged isIcy; a format with no metadata gets a new Metadata holding
                        // only the headers, and otherwise the headers are appended to the existing
                        // entries.
                        if (isAudio || state.trackIds[i].isIcy) {
                            Metadata metadata = format.metadata;
                            format = format.copyWithDrmInitDataAndMetadata(format.drmInitData, metadata == null ? new Metadata(icyHeaders) : metadata.copyWithAppendedEntries(icyHeaders));
                        }
                        // The copy changes only the fifth constructor argument, which takes
                        // icyHeaders.bitrate. It applies only to audio, only when format.bitrate is -1, and
                        // only when icyHeaders.bitrate is not -1.
                        if (isAudio && format.bitrate == -1 && icyHeaders.bitrate != -1) {
                            format = new Format(format.id, format.label, format.selectionFlags, format.roleFlags, icyHeaders.bitrate, format.codecs, format.metadata, format.containerMimeType, format.sampleMimeType, format.maxInputSize, format.initializationData, format.drmInitData, format.subsampleOffsetUs, format.width, format.height, format.frameRate, format.rotationDegrees, format.pixelWidthHeightRatio, format.projectionData, format.stereoMode, format.colorInfo, format.channelCount, format.sampleRate, format.pcmEncoding, format.encoderDelay, format.encoderPadding, format.language, format.accessibilityChannel, format.exoMediaCryptoType);
                        }
                    }
                    groups[i] = new TrackGroup(format);
                }
                // The value -9223372036854775807 is Long.MIN_VALUE + 1, ExoPlayer's unset-time
                // value; for example, length -1 with an unset duration gives 7, while a length of
                // 1000 gives 1 whatever the duration is.
                state.dataType = (state.length == -1L && seekInfo.getDurationUs() == -9223372036854775807L) ? 7 : 1;
                state.preparedState = new AdTaskState.PreparedState(seekInfo, new TrackGroupArray(groups), audioOrVideo);
                // prepared is set before the listener and callback are called, so a run that
                // re-enters during those calls stops at the guard above.
                state.prepared = true;
                ((PeriodListener) state.listener).onDurationKnown(state.durationUs, seekInfo.isSeekable());
                PlaybackPeriod.Callback callback = state.callback;
                // If callback is null this throws, but only after prepared is already true and
                // preparedState is already built.
                Objects.requireNonNull(callback);
                callback.onPrepared(state);
                return;
            }
            case 1: {
                Refreshable refreshable = (Refreshable) target;
                // The invalidated flag is set before refresh() is called, so refresh() already
                // sees it as true.
                refreshable.invalidated = true;
                refreshable.refresh();
            }
            break;
            // Fails the connection with code 2 and a fixed disconnect message.
            case 2: {
                ((MessengerConnection) target).fail(2, "Service disconnected");
            }
            break;case 4:     { ((ExtractorMediaPeriod) target).finishPrepare();
            } break;
            case 5: {
                // Resets every sample queue with true and drops its output and output target, then
                // clears both fields of the extractor holder.
                ExtractorMediaPeriod period = (ExtractorMediaPeriod) target;
                for (OutputRenderer renderer : period.sampleQueues) {
                    renderer.reset(true);
                    if (renderer.output != null) {
                        renderer.output = null;
                        renderer.outputTarget = null;
                    }
                }
                d1_2 holder = period.extractorHolder;
                if (holder.s != null) {
                    holder.s = null;
                }
                holder.t = null;
            }
            break;case 6:     {
            } break;
            case 7: {
                AdLoaderTask loaderTask = (AdLoaderTask) target;
                // Once the loader task is released, the callback is not asked to continue loading.
                if (!loaderTask.released) {
                    loaderTask.callback.continueLoading(loaderTask);
                }

            }
            break;
            case 8: {
                ((StatusTarget) target).notifyStatus(3);
            }
            break;
            // A null listener means no notification; failure code 1 is passed, and a
            // RemoteException is logged as a warning and not rethrown.
            case 9:
                FailedLoadNotifier failureNotifier = (FailedLoadNotifier) target;

                try {
                    if (failureNotifier.listener != null) {
                        failureNotifier.listener.onAdFailedToLoad(1);
                    }
                } catch (RemoteException e) {
                    AdLog.logWarning("Could not notify onAdFailedToLoad event.", e);
                }
                return;
            case 10:
                // Completion is reported with an immutable empty list; a null listener skips the
                // call.
                CompletionListener completionListener = ((CompletionNotifier) target).listener;

                try {
                    if (completionListener != null) {
                        completionListener.onComplete(Collections.emptyList());
                    }
                } catch (RemoteException e) {
                    AdLog.logWarning("Could not notify onComplete event.", e);
                }
                return;
            case 11: {
                RemoteEventListener eventListener = (RemoteEventListener) target;

                // The null check applies to the target itself, so a task built with a null
                // listener does nothing.
                if (eventListener != null) {
                    try {
                        eventListener.onEvent(1);
                    } catch (RemoteException e) {
                        AdLog.logException("#007 Could not call remote method.", e);
                    }
                }
            }
            break;
            case 12: {
                ((AdRefreshTask) target).refresh();
            }
            break;
            case 13: {
                AdVideoView view = (AdVideoView) target;
                int i = AdVideoView.I;
                view.sendVideoEvent("surfaceCreated", new String[0]);
            }
            break;
            case 14: {
                AdVideoView player = (AdVideoView) target;
                // The view G is detached from the container only when x is true and G still has a
                // parent.
                if(player.x && player.G.getParent() != null)
                    player.container.removeView(player.G);

                if (player.frameBitmap != null) {

                    AppGlobals globals = AppGlobals.instance;
                    // Timing uses the clock in AppGlobals, so the measured grab time follows
                    // whatever clock is installed there.
                    long start = globals.clock.currentTimeMillis();
                    // A non-null return from getBitmap marks the frame as grabbed; a null return
                    // leaves frameGrabbed unchanged.
                    if (player.textureView.getBitmap(player.frameBitmap) != null) {
                        player.frameGrabbed = true;
                    }
                    long elapsed = globals.clock.currentTimeMillis() - start;
                    if (AdLog.isDebugEnabled()) {
                        // The 46 is only the builder's starting capacity and does not limit the
                        // message.
                        AdLog.logDebug(new StringBuilder(46).append("Spinner frame grab took ").append(elapsed).append("ms").toString());
                    }
                    // Above the threshold in player.jankThresholdMs, frameBitmap is cleared, so later runs skip the grab
                    // entirely. A spinner_jank entry is recorded only when player.csiEntry exists.
                    if (elapsed > player.jankThresholdMs) {
                        AdLog.logWarning("Spinner frame grab crossed jank threshold! Suspending spinner.");
                        player.spinnerEnabled = false;
                        player.frameBitmap = null;
                        CsiEntry reportEntry = player.csiEntry;
                        if (reportEntry != null) {
                            reportEntry.addParam("spinner_jank", Long.toString(elapsed));
                        }
                    }
                }
            }
            break;
            case 15: {
                // Removes this listener from the global registry's collection; if the listener is
                // not there, nothing changes.
                ListenerRegistry registry = AppGlobals.instance.listenerRegistry;
                RegisteredListener listener = (RegisteredListener) target;
                registry.listeners.remove(listener);
            }
            break;
            case 16: {
                int i = WebViewAdAdapter.R;
                // The reporter is fetched from the global holder each time this runs.
                CsiReporter reporter = AppGlobals.instance.reporterHolder.get();
                String ueValue = (String) target;

                // Strings already in reporter.suppressedUeValues are not reported again.
                if (!reporter.suppressedUeValues.contains(ueValue)) {
                    // The LinkedHashMap keeps sdkVersion before ue, and the pair is merged with
                    // the reporter's base params before the report is sent.
                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                    linkedHashMap.put("sdkVersion", reporter.sdkVersion);
                    linkedHashMap.put("ue", ueValue);
                    reporter.report(reporter.mergeParams(reporter.baseParams, linkedHashMap), null);
                }

            }
            break;
            case 17: {
                // Hands the wrapped target to the global object handler and does nothing else.
                AppGlobals.instance.objectHandler.handle((Wrapped) target);
            }
            break;
            case 18: {
                ((AdResponsePingTask) target).ping();
            }
            break;
            case 19: {
                ((PlaybackController) target).state.engine.play();
            }
            break;
            case 20: {
                // Both pause and play reach the engine through the controller's state, so they act
                // on whichever engine that state holds when the task runs.
                VideoEngine engine = ((PlaybackController) target).state.engine;
                // pause() and pauseRequested = true happen under the engine's monitor. Code that synchronizes on
                // the engine sees either both or neither.
                synchronized (engine) {
                    engine.pause();
                    engine.pauseRequested = true;
                }
            }
            break;
            case 21:
                AdLoadNotifier loadNotifier = (AdLoadNotifier) target;
                AdLoadListener adLoadListener = loadNotifier.config.adLoadListener;
                if (adLoadListener != null) {
                    try {
                        adLoadListener.notifyAdLoad(loadNotifier.resultProvider.getResult(), new ValueWrapper<>(loadNotifier.context));
                    } catch (RemoteException e2) {
                        AdLog.logInfo("RemoteException when notifyAdLoad is called", e2);
                    }
                }
                return;
            case 22:
                // getAndSet(null) takes the stored runnable and clears the reference in one atomic
                // step, so among tasks sharing the same reference only one sees it non-null and
                // runs it.
                Runnable runnable = (Runnable) ((AtomicReference) target).getAndSet(null);
                if (runnable != null) {
                    runnable.run();
                }
                return;
            case 23: {
                ShowCallTracker tracker = (ShowCallTracker) target;
                // Under the tracker's monitor the failure is reported before timedOut is set, so
                // code that locks the tracker sees both changes or neither.
                synchronized (tracker) {
                    AdLog.logInfo("Timeout waiting for show call succeed to be called.");
                    tracker.onFailure(new AdShowException("Timeout for show call succeed."));
                    tracker.timedOut = true;
                }
            }
            break;
            case 24:
                RemoteCall remoteCall = (RemoteCall) target;

                try {
                    remoteCall.execute();
                } catch (RemoteException e3) {
                    AdLog.logException("#007 Could not call remote method.", e3);
                }
                return;
            case 25: {
                InitializationMonitor monitor = (InitializationMonitor) target;
                InitPingQueue pingQueue = monitor.pingQueue;
                // All ping work happens under the queue's monitor, so concurrent runs cannot both
                // pass the initFinishedSent check.
                synchronized (pingQueue) {
                    Flag<Boolean> enabledFlag = Flags.INIT_PING_ENABLED;
                    FlagConfig flagConfig = FlagConfig.INSTANCE;
                    // The ping is sent only when INIT_PING_ENABLED is true, INIT_PING_SUPPRESSED
                    // is false, and init_finished has not been sent yet.
                    if (flagConfig.reader.get(enabledFlag).booleanValue()) {
                        Flag<Boolean> suppressedFlag = Flags.INIT_PING_SUPPRESSED;
                        if (!flagConfig.reader.get(suppressedFlag).booleanValue() && !pingQueue.initFinishedSent) {
                            Map<String, String> params = pingQueue.baseParams();
                            params.put("action", "init_finished");
                            // The new init_finished entry is appended, and then every entry in
                            // pendingPings is sent, including ones queued earlier.
                            pingQueue.pendingPings.add(params);
                            Iterator<Map<String, String>> it = pingQueue.pendingPings.iterator();
                            while (it.hasNext()) {
                                pingQueue.sender.send(it.next());
                            }
                            // Once this flag is set, later runs skip the whole ping block but
                            // still notify listeners below.
                            pingQueue.initFinishedSent = true;
                        }
                    }
                }
                // Listeners are notified outside the queue lock, and initialized becomes true only
                // after the dispatch returns.
                monitor.initListeners.dispatch(InitListener::onInitFinished);
                monitor.initialized = true;
            }
            break;
            case 26: {
                ((DeferredTask) target).execute();
            }
            break;
            case 27: {
                ((PendingWork) target).perform();
            }
            break;
            case 28: {
                ((ErrorReceiver) ((AdLoadRequest) target).delegates.errorReceiver).onError(AdErrors.create(4, null, null));
            }
            break;
            // Kind 29 arrives here, as does any kind that no case above matches; the target must
            // hold an AdRequestHolder whose request is an AdLoadRequest.
            default: {
                ((CompletionTracker) ((AdLoadRequest) ((AdRequestHolder) target).request).delegates.completionTracker).complete();
            }
            break;
        }
    }
}
