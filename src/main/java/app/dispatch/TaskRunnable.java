/*
 * Carries out one of fourteen unrelated deferred tasks, chosen by kind, so each can be handed to
 * an executor or other Runnable consumer as a single object type. Each constructor fixes kind and
 * stores up to three objects in target, argument and extra, and run() casts them back to the types
 * that kind needs, so one field holds different types in different kinds. The tasks cover
 * event-service notifications, loading ad preferences, lifecycle replay, ad format and request
 * callbacks, saving default event parameters, filtering and logging measurement events, and remote
 * service calls. Kind 12 uses an AtomicReference both as its result slot and as a monitor it
 * notifies when done.
 */
package app.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.AudioEventDispatcher;

import com.google.android.gms.ads.internal.util.AdPreferenceStore;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.ads.AnalyticsCollector;
import com.google.android.gms.internal.ads.VideoViewListener;
import com.google.android.gms.internal.ads.AdVideoView;
import com.google.android.gms.internal.ads.JsEngineHolder;
import com.google.android.gms.internal.ads.InputFormat;
import com.google.android.gms.measurement.internal.MeasurementLog;
import com.google.android.gms.measurement.internal.MeasurementRuntime;
import com.google.android.gms.measurement.internal.zzar;
import com.google.android.gms.measurement.internal.zzat;
import com.google.android.gms.measurement.internal.zzp;
import com.google.common.collect.ImmutableList;

import app.analytics.EesEvent;
import app.analytics.EesException;
import app.analytics.EesRule;
import app.analytics.EventParams;
import app.analytics.EventParamsBuilder;
import app.analytics.FlagUtil;
import app.analytics.Param;
import app.analytics.ParamBuilder;

import app.measurement.EesConfigStore;
import app.measurement.EventBundles;
import app.measurement.EventNameMapper;
import app.measurement.Flags;
import app.measurement.MeasurementClient;
import app.measurement.MeasurementHost;
import app.measurement.MeasurementService;
import app.measurement.MeasurementStorage;
import app.measurement.Preconditions;

import logging.AdLog;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.lifecycle.LifecycleArgs;

import org.json.JSONException;
import org.json.JSONObject;

import app.tracking.AdRequestHelper;

import app.core.AdController;
import app.core.AdCore;
import app.core.AdDelegate;
import app.core.AdExecutors;
import app.core.AdFormat;
import app.core.AdHost;
import app.core.AdItem;
import app.core.AdList;
import app.core.AdListener;
import app.core.AdLoader;
import app.core.AdRefreshSource;
import app.core.AdRefreshTask;
import app.core.AdRequest;
import app.core.AdRequestInfo;
import app.core.AdRequestQueue;
import app.core.AdResponse;
import app.core.AdSettings;
import app.core.AdSettingsState;
import app.core.AdThreadPool;
import app.core.PlatformInfo;

public final class TaskRunnable implements Runnable {
    // Selects which task run() performs; set by the constructor that was used.
    public final int kind;
    /**
     * First object of the task; its type depends on kind, for example an EventKey for kinds 0 and
     * 1, the preference store for kind 2 and the event for kind 11.
     */
    public final Object target;
    public final Object argument;
    /**
     * Third object; may be null where run() checks it, as with the follow-up Runnable of kind 9 or
     * the parameters Bundle of kind 10.
     */
    public final Object extra;

    /**
     * Kind 12 task: fetches the app instance id from the measurement service into the shared
     * AtomicReference, caching a non-null result in the runtime's identity and preferences. All
     * work runs while holding the reference's monitor, and the finally block calls notify on every
     * exit, so a thread waiting on that reference wakes whether the id was set, cleared or left
     * unchanged.
     */
    private final void fetchAppInstanceId() {
        AtomicReference atomicReference = (AtomicReference) this.target;
        synchronized (atomicReference) {
            try {
                // With analytics storage consent denied, both cached copies and the reference are
                // cleared to null and the service is not called.
                if (!((MeasurementClient) this.extra).runtime.prefs().consent().isAnalyticsStorageGranted()) {
                    ((MeasurementClient) this.extra).runtime.logger().info.log("Analytics storage consent denied; will not get app instance id");
                    ((MeasurementClient) this.extra).runtime.identity().appInstanceId.set(null);
                    ((MeasurementClient) this.extra).runtime.prefs().appInstanceId.set(null);
                    ((AtomicReference) this.target).set(null);
                    return;
                }
                MeasurementService measurementService = ((MeasurementClient) this.extra).service;
                // With no service bound, only an error is logged, and the reference keeps whatever
                // it held before.
                if (measurementService == null) {
                    ((MeasurementClient) this.extra).runtime.logger().error.log("Failed to get app instance id");
                    return;
                } else {
                    // appInfo must be non-null; a null throws NullPointerException, which is not
                    // caught here, but the finally block still notifies.
                    Objects.requireNonNull((zzp) this.argument, "null reference");
                    ((AtomicReference) this.target).set(measurementService.getAppInstanceId((zzp) this.argument));
                    String appInstanceId = (String) ((AtomicReference) this.target).get();
                    // A null id from the service stays in the reference but does not overwrite the
                    // cached copies; recordServiceCall still runs after any call that returns.
                    if (appInstanceId != null) {
                        ((MeasurementClient) this.extra).runtime.identity().appInstanceId.set(appInstanceId);
                        ((MeasurementClient) this.extra).runtime.prefs().appInstanceId.set(appInstanceId);
                    }
                    ((MeasurementClient) this.extra).recordServiceCall();
                    return;
                }
            } catch (RemoteException e) {
                ((MeasurementClient) this.extra).runtime.logger().error.logValue("Failed to get app instance id", e);
                return;
            } finally {
                ((AtomicReference) this.target).notify();
            }
        }
    }

    @Override
    public void run() {
        int i = this.kind;
        // These locals serve several cases: apiLevelAtLeastM is a 0/1 flag for kind 2, bundle is
        // the null fallback saved state for kind 3, and eesRule stays null in kind 11 unless a
        // rule is found.
        int apiLevelAtLeastM = 0;
        Bundle bundle = null;
        EesRule eesRule = null;
        switch (i) {
            // Kind 0: reports the new service key to the event service under the key's index.
            case 0:
                EventService.EventKey key = (EventService.EventKey) this.target;
                EventService eventService = (EventService) this.argument;
                ServiceRegistry.ServiceKey serviceKey = (ServiceRegistry.ServiceKey) this.extra;
                eventService.onServiceKeyCreated(key.index, serviceKey);
                return;
            // Kind 1: passes the key's index and service key together with the new callback.
            case 1:
                EventService.EventKey key2 = (EventService.EventKey) this.target;
                EventService eventService2 = (EventService) this.argument;
                EventService.EventCallback callback = (EventService.EventCallback) this.extra;
                eventService2.onCallbackChanged(key2.index, key2.serviceKey, callback);
                return;
            // Kind 2: loads the ad preference store from the private shared preferences file named
            // by extra.
            case 2:
                AdPreferenceStore preferenceStore = (AdPreferenceStore) this.target;
                Context context = (Context) this.argument;
                String fileName = (String) this.extra;
                Objects.requireNonNull(preferenceStore);
                SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // All fields are replaced under the store's lock so readers never see a mix of old
                // and newly loaded values.
                synchronized (preferenceStore.lock) {
                    preferenceStore.preferences = sharedPreferences;
                    preferenceStore.editor = edit;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        apiLevelAtLeastM = 1;
                    }
                    if (apiLevelAtLeastM != 0) {
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                    }
                    // Each getter uses the field's current value as its default, so a key missing
                    // from the file keeps the in-memory value instead of resetting it; for
                    // example, with no use_https key and useHttps already true, it stays true.
                    preferenceStore.useHttps = preferenceStore.preferences.getBoolean("use_https", preferenceStore.useHttps);
                    preferenceStore.contentUrlOptedOut = preferenceStore.preferences.getBoolean("content_url_opted_out", preferenceStore.contentUrlOptedOut);
                    preferenceStore.contentUrlHashes = preferenceStore.preferences.getString("content_url_hashes", preferenceStore.contentUrlHashes);
                    preferenceStore.gadIdless = preferenceStore.preferences.getBoolean("gad_idless", preferenceStore.gadIdless);
                    preferenceStore.contentVerticalOptedOut = preferenceStore.preferences.getBoolean("content_vertical_opted_out", preferenceStore.contentVerticalOptedOut);
                    preferenceStore.contentVerticalHashes = preferenceStore.preferences.getString("content_vertical_hashes", preferenceStore.contentVerticalHashes);
                    preferenceStore.versionCode = preferenceStore.preferences.getInt("version_code", preferenceStore.versionCode);
                    // appSettings is replaced as a whole by a new AdSettingsState built from the
                    // stored JSON and timestamp, each falling back to the current state's value.
                    String currentJson = preferenceStore.appSettings.json;
                    String settingsJson = preferenceStore.preferences.getString("app_settings_json", currentJson);
                    long currentUpdateMs = preferenceStore.appSettings.lastUpdateMs;
                    long lastUpdateMs = preferenceStore.preferences.getLong("app_settings_last_update_ms", currentUpdateMs);
                    preferenceStore.appSettings = new AdSettingsState(settingsJson, lastUpdateMs);
                    preferenceStore.appLastBackgroundTimeMs = preferenceStore.preferences.getLong("app_last_background_time_ms", preferenceStore.appLastBackgroundTimeMs);
                    preferenceStore.requestInSessionCount = preferenceStore.preferences.getInt("request_in_session_count", preferenceStore.requestInSessionCount);
                    preferenceStore.firstAdRequestTimeMs = preferenceStore.preferences.getLong("first_ad_req_time_ms", preferenceStore.firstAdRequestTimeMs);
                    preferenceStore.neverPoolSlots = preferenceStore.preferences.getStringSet("never_pool_slots", preferenceStore.neverPoolSlots);
                    preferenceStore.displayCutout = preferenceStore.preferences.getString("display_cutout", preferenceStore.displayCutout);
                    preferenceStore.appMeasurementNpa = preferenceStore.preferences.getInt("app_measurement_npa", preferenceStore.appMeasurementNpa);
                    preferenceStore.sdAppMeasureNpa = preferenceStore.preferences.getInt("sd_app_measure_npa", preferenceStore.sdAppMeasureNpa);
                    preferenceStore.sdAppMeasureNpaTs = preferenceStore.preferences.getLong("sd_app_measure_npa_ts", preferenceStore.sdAppMeasureNpaTs);
                    preferenceStore.inspectorInfo = preferenceStore.preferences.getString("inspector_info", preferenceStore.inspectorInfo);
                    preferenceStore.linkedDevice = preferenceStore.preferences.getBoolean("linked_device", preferenceStore.linkedDevice);
                    preferenceStore.linkedAdUnit = preferenceStore.preferences.getString("linked_ad_unit", preferenceStore.linkedAdUnit);
                    // Malformed stored JSON is logged and leaves nativeAdvancedSettings unchanged; "{}" is used only
                    // when the key is absent.
                    try {
                        preferenceStore.nativeAdvancedSettings = new JSONObject(preferenceStore.preferences.getString("native_advanced_settings", "{}"));
                    } catch (JSONException e) {
                        AdLog.logException("Could not convert native advanced settings to json object", e);
                    }
                    // Runs last, after every field including nativeAdvancedSettings has been
                    // assigned, and still inside the lock.
                    preferenceStore.markLoaded();
                }
                return;
            // Kind 3: onCreate receives the saved-state bundle stored under the key in argument,
            // or null when lifecycleArgs has no saved state; a state of 0 or below runs no
            // callback.
            case 3:
                // Replays the callbacks matching how far the lifecycle has already progressed;
                // each threshold is cumulative, so state 4 runs onCreate, onStart and onStop in order.
                if (((LifecycleArgs) this.extra).lifecycleState > 0) {
                    ((LifecycleCallback) this.target).onCreate(((LifecycleArgs) this.extra).savedState != null ? ((LifecycleArgs) this.extra).savedState.getBundle((String) this.argument) : bundle);
                }
                if (((LifecycleArgs) this.extra).lifecycleState >= 2) {
                    ((LifecycleCallback) this.target).onStart();
                }
                if (((LifecycleArgs) this.extra).lifecycleState >= 3) {
                    Objects.requireNonNull((LifecycleCallback) this.target);
                }
                if (((LifecycleArgs) this.extra).lifecycleState >= 4) {
                    ((LifecycleCallback) this.target).onStop();
                }
                if (((LifecycleArgs) this.extra).lifecycleState >= 5) {
                    Objects.requireNonNull((LifecycleCallback) this.target);
                    return;
                }
                return;
            // Kind 4: tells the controller's listener, cast to AdCore, first that the format
            // changed and then that it was evaluated with the request info; the two calls keep
            // that order.
            case 4:
                AdController adController = (AdController) this.target;
                InputFormat format = (InputFormat) this.argument;
                AdRequestInfo adRequestInfo = (AdRequestInfo) this.extra;
                int sdkLevel = PlatformInfo.sdkLevel;
                ((AdCore) adController.listener).onFormatChanged(format);
                ((AdCore) adController.listener).onFormatEvaluated(format, adRequestInfo);
                return;
            case 5:
                JsEngineHolder engineHolder = (JsEngineHolder) this.target;
                AdRefreshSource adRefreshSource = (AdRefreshSource) this.argument;
                AdRefreshTask adRefreshTask = (AdRefreshTask) this.extra;
                synchronized (engineHolder.lock) {
                    // Rejects only while the source status is neither -1 nor 1; otherwise it has
                    // already settled and is left alone. The check runs under the holder's lock.
                    if (!(adRefreshSource.status() == -1 || adRefreshSource.status() == 1)) {
                        adRefreshSource.reject();
                        ((AdThreadPool) AdExecutors.background).executor.execute(new TaskDispatcher(adRefreshTask));
                        AdLog.log("Could not receive loaded message in a timely manner. Rejecting.");
                    }
                }
                return;
            // Kind 6: forwards the event name and value to the host's listener; with no listener
            // set, the event is dropped without logging.
            case 6:
                VideoViewListener hostListener = ((AdHost) this.extra).listener;
                if (hostListener != null) {
                    ((AdVideoView) hostListener).onHostEvent((String) this.target, (String) this.argument);
                }
                return;
            // Kind 7: stores an immutable snapshot of the list in the request helper, so later
            // changes to the list do not reach it.
            case 7:
                AdLoader adLoader = (AdLoader) this.target;
                AdList adList = (AdList) this.argument;
                AdItem adItem = (AdItem) this.extra;
                AnalyticsCollector component = adLoader.component;
                AbstractCollection collection = adList.items();
                AdRequestHelper adRequestHelper = component.queueTracker;
                AdSettings adSettings = component.player;
                Objects.requireNonNull(adSettings);
                Objects.requireNonNull(adRequestHelper);
                adRequestHelper.items = ImmutableList.copyOf(collection);
                // For a non-empty list, the first element becomes firstItem and adItem becomes
                // currentItem, and adItem must then be non-null. An empty list leaves both fields
                // as they were while items becomes empty.
                if (!collection.isEmpty()) {
                    adRequestHelper.firstItem = (AdItem) ((ImmutableList) collection).get(0);
                    Objects.requireNonNull(adItem);
                    adRequestHelper.currentItem = adItem;
                }
                // resolvedItem is computed only while it is null, so once set it keeps its value
                // across later list updates and is not recomputed from a new first item.
                if (adRequestHelper.resolvedItem == null) {
                    adRequestHelper.resolvedItem = AdRequestHelper.resolve(adSettings, (ImmutableList) adRequestHelper.items, (AdItem) adRequestHelper.firstItem, (AdFormat) adRequestHelper.format);
                }
                // refresh always runs with the player's current state, whether or not the list was
                // empty.
                adRequestHelper.refresh(adSettings.currentState());
                return;
            // Kind 8: makes the same two listener calls as kind 4, in the same order, on the
            // dispatcher's listener cast to AdDelegate.
            case 8:
                AudioEventDispatcher dispatcher = (AudioEventDispatcher) this.target;
                InputFormat format2 = (InputFormat) this.argument;
                AdRequestInfo adRequestInfo2 = (AdRequestInfo) this.extra;
                int sdkLevel2 = PlatformInfo.sdkLevel;
                ((AdDelegate) dispatcher.listener).onFormatChanged(format2);
                ((AdDelegate) dispatcher.listener).onFormatEvaluated(format2, adRequestInfo2);
                return;
            // Kind 9: delivers a finished request's outcome; onDelivery is called first whether
            // the request succeeded or failed.
            case 9:
                ((AdRequestQueue) this.target).onDelivery();
                AdRequest adRequest = (AdRequest) this.argument;
                AdResponse error = (AdResponse) adRequest.error;
                // A null error means success, and only the result is delivered; otherwise the
                // result is not delivered and the error goes to the error listener.
                if (error == null) {
                    ((AdRequestQueue) this.target).deliverResponse(adRequest.result);
                } else {
                    AdRequestQueue adRequestQueue = (AdRequestQueue) this.target;
                    AdListener errorListener;
                    // The listener is read under the queue's lock, but onError is called after the
                    // lock is released, so the callback does not run while holding it; a null
                    // listener means the error is dropped.
                    synchronized (adRequestQueue.lock) {
                        errorListener = adRequestQueue.errorListener;
                    }
                    if (errorListener != null) {
                        errorListener.onError(error);
                    }
                }
                // An intermediate response only adds a marker and does not finish the request; any
                // other response finishes it with "done".
                if (!((AdRequest) this.argument).intermediate) {
                    ((AdRequestQueue) this.target).finish("done");
                } else {
                    ((AdRequestQueue) this.target).addMarker("intermediate-response");
                }
                // The optional follow-up runs last, after the request was finished or marked.
                Runnable runnable = (Runnable) this.extra;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            // Kind 10: validates the default event parameters for appId, serializes them and
            // stores them in the default_event_params table; storage must be initialized, on its
            // thread and ready.
            case 10:
                MeasurementHost measurementHost = (MeasurementHost) this.target;
                String appId = (String) this.argument;
                Bundle parameters = (Bundle) this.extra;
                MeasurementStorage storage = measurementHost.engine.storage;
                Preconditions.checkInitialized(storage);
                storage.checkThread();
                storage.checkReady();
                MeasurementRuntime storageRuntime = storage.runtime;
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty(appId);
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty("dep");
                TextUtils.isEmpty("");
                zzar eventParams;
                // A null or empty Bundle is saved as an empty parameter set rather than skipped,
                // so a row is still written.
                if (parameters == null || parameters.isEmpty()) {
                    eventParams = new zzar(new Bundle());
                } else {
                    // Works on a copy, so invalid entries are removed without changing the
                    // caller's Bundle.
                    Bundle paramsCopy = new Bundle(parameters);
                    Iterator<String> iterator = paramsCopy.keySet().iterator();
                    // Each key ends in one of three ways: a valid value is written back through
                    // putValue and kept, while a null name logs an error and a value that
                    // checkValue turns into null logs a warning, and both of those fall through to
                    // iterator.remove. For example, with keys a and b where checkValue returns
                    // null for b, only a is saved.
                    while (iterator.hasNext()) {
                        String name = iterator.next();
                        if (name == null) {
                            storageRuntime.logger().error.log("Param name can't be null");
                        } else {
                            Object checkedValue = storageRuntime.paramChecker().checkValue(name, paramsCopy.get(name));
                            if (checkedValue != null) {
                                storageRuntime.paramChecker().putValue(paramsCopy, name, checkedValue);
                                continue;
                            } else {
                                storageRuntime.logger().warning.logValue("Param value can't be null", storageRuntime.logFormat().paramName(name));
                            }
                        }
                        iterator.remove();
                    }
                    eventParams = new zzar(paramsCopy);
                }
                EventBundles eventBundles = storage.engine.eventBundles;
                Preconditions.checkInitialized(eventBundles);
                EventParamsBuilder paramsBuilder = EventParams.newBuilder();
                // When needsCopy is set, the instance is copied before the first change and the
                // flag is then cleared.
                if (paramsBuilder.needsCopy) {
                    paramsBuilder.copyInstance();
                    paramsBuilder.needsCopy = false;
                }
                // The stored parameter set carries a fixed timestamp of 0.
                EventParams.setTimestamp(paramsBuilder.instance, 0L);
                for (String paramName : eventParams.bundle.keySet()) {
                    ParamBuilder paramBuilder = Param.newBuilder();
                    paramBuilder.setName(paramName);
                    Object obj = eventParams.bundle.get(paramName);
                    // Values are non-null here because the loop above removed every entry whose
                    // checked value was null.
                    Objects.requireNonNull(obj, "null reference");
                    eventBundles.setParamValue(paramBuilder, obj);
                    paramsBuilder.addParam(paramBuilder);
                }
                byte[] data = paramsBuilder.build().toByteArray();
                storage.runtime.logger().verbose.logValues("Saving default event parameters, appId, data size", storage.runtime.logFormat().appId(appId), Integer.valueOf(data.length));
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_id", appId);
                contentValues.put("parameters", data);
                try {
                    // insertWithOnConflict returns -1 on failure, and with CONFLICT_REPLACE a row
                    // that conflicts on a unique constraint is replaced instead of failing. Both
                    // failure paths only log, so the caller is not told the write failed.
                    if (storage.database().insertWithOnConflict("default_event_params", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                        storage.runtime.logger().error.logValue("Failed to insert default event parameters (got -1). appId", MeasurementLog.safeAppId(appId));
                        return;
                    }
                    return;
                } catch (SQLiteException e2) {
                    storage.runtime.logger().error.logValues("Error storing default event parameters. appId", MeasurementLog.safeAppId(appId), e2);
                    return;
                }
            // Kind 11: logs a measurement event, first renaming some campaign events and then,
            // when enabled, passing it through the app's EES rule, which may edit it and create
            // extra events.
            case 11:
                MeasurementHost measurementHost2 = (MeasurementHost) this.extra;
                zzat event = (zzat) this.target;
                zzp appInfo = (zzp) this.argument;
                Objects.requireNonNull(measurementHost2);
                // A _cmp event whose _cis parameter is "referrer broadcast" or "referrer API" is
                // rebuilt as _cmpx with the same params, origin and time; a _cmp event without
                // params or with any other _cis value is kept as is.
                if ("_cmp".equals(event.name)) {
                    zzar params = event.params;
                    if (!(params == null || params.bundle.size() == 0)) {
                        String campaignSource = event.params.bundle.getString("_cis");
                        if ("referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource)) {
                            measurementHost2.engine.logger().B.logValue("Event has been filtered ", event.toString());
                            event = new zzat("_cmpx", event.params, event.origin, event.timeMillis);
                        }
                    }
                }
                FlagUtil.load();
                // With the flag off, the event skips all EES handling and is processed at the end
                // of this case.
                if (((MeasurementHost) this.extra).engine.options().isEnabled(null, Flags.eesEnabled)) {
                    MeasurementHost measurementHost3 = (MeasurementHost) this.extra;
                    zzp appInfo2 = (zzp) this.argument;
                    EesConfigStore eesConfigStore = measurementHost3.engine.configStore;
                    Preconditions.checkInitialized(eesConfigStore);
                    if (eesConfigStore.hasConfig(appInfo2.appId)) {
                        measurementHost3.engine.logger().verbose.logValue("EES config found for", appInfo2.appId);
                        EesConfigStore eesConfigStore2 = measurementHost3.engine.configStore;
                        Preconditions.checkInitialized(eesConfigStore2);
                        String configAppId = appInfo2.appId;
                        FlagUtil.load();
                        // The flag is checked again, and appId must be non-empty before a rule is
                        // looked up; otherwise eesRule stays null.
                        if (eesConfigStore2.runtime.config.isEnabled(null, Flags.eesEnabled) && !TextUtils.isEmpty(configAppId)) {
                            eesRule = eesConfigStore2.rules.get(configAppId);
                        }
                        if (eesRule != null) {
                            try {
                                // The rule sees the mapped event name when EventNameMapper knows
                                // one, else the raw name, with params converted to a map.
                                Map<String, Object> paramMap = EventBundles.toMap(event.params.copyBundle(), true);
                                String eventName = EventNameMapper.mapName(event.name);
                                if (eventName == null) {
                                    eventName = event.name;
                                }
                                // When evaluate returns true, the possibly edited event is
                                // processed, then each created event in list order, and the case
                                // returns without reaching the fallback below.
                                if (eesRule.evaluate(new EesEvent(eventName, event.timeMillis, paramMap))) {
                                    if (eesRule.hasEditedEvent()) {
                                        measurementHost3.engine.logger().verbose.logValue("EES edited event", event.name);
                                        event = EventBundles.toEvent(eesRule.result.editedEvent);
                                    }
                                    measurementHost3.engine.prepare();
                                    measurementHost3.engine.processEvent(event, appInfo2);
                                    if (!((List) eesRule.result.createdEvents).isEmpty()) {
                                        for (EesEvent eesEvent : eesRule.result.createdEvents) {
                                            measurementHost3.engine.logger().verbose.logValue("EES logging created event", eesEvent.name);
                                            zzat createdEvent = EventBundles.toEvent(eesEvent);
                                            measurementHost3.engine.prepare();
                                            measurementHost3.engine.processEvent(createdEvent, appInfo2);
                                        }
                                        return;
                                    }
                                    return;
                                }
                            } catch (EesException e3) {
                                // An EesException here is only logged; like a false result, it
                                // falls through to the processing below.
                                measurementHost3.engine.logger().error.logValues("EES error. appId, eventName", appInfo2.gmpAppId, event.name);
                            }
                            measurementHost3.engine.logger().verbose.logValue("EES was not applied to event", event.name);
                        } else {
                            measurementHost3.engine.logger().verbose.logValue("EES not loaded for", appInfo2.appId);
                        }
                    }
                    // Reached when no config exists, no rule is loaded, the rule returns false or
                    // evaluation fails; the event is processed as it stands after the campaign
                    // rename.
                    measurementHost3.engine.prepare();
                    measurementHost3.engine.processEvent(event, appInfo2);
                    return;
                }
                MeasurementHost measurementHost4 = (MeasurementHost) this.extra;
                zzp appInfo4 = (zzp) this.argument;
                // prepare is called before each processEvent, here and in the EES paths above.
                measurementHost4.engine.prepare();
                measurementHost4.engine.processEvent(event, appInfo4);
                return;
            // Kind 12: see fetchAppInstanceId.
            case 12:
                fetchAppInstanceId();
                return;
            // Kind 13 and any unmatched kind: sends the default event parameters Bundle with the
            // app info to the measurement service; a missing service or a RemoteException is only
            // logged.
            default:
                MeasurementService defaultService = ((MeasurementClient) this.extra).service;
                if (defaultService == null) {
                    ((MeasurementClient) this.extra).runtime.logger().error.log("Failed to send default event parameters to service");
                    return;
                }
                try {
                    Objects.requireNonNull((zzp) this.target, "null reference");
                    defaultService.sendDefaultEventParameters((Bundle) this.argument, (zzp) this.target);
                    return;
                } catch (RemoteException e4) {
                    ((MeasurementClient) this.extra).runtime.logger().error.logValue("Failed to send default event parameters to service", e4);
                    return;
                }
        }
    }

    /**
     * Kind 1 task; the constructors set the kind values 0 to 13, each used once, and run() picks
     * its branch from them.
     */
    public TaskRunnable(EventService.EventKey key, EventService eventService, EventService.EventCallback callback) {
        this.kind = 1;
        this.target = key;
        this.argument = eventService;
        this.extra = callback;
    }

    /**
     * Kind 2 task; extra is fixed to the preferences file name that run() opens.
     */
    public TaskRunnable(AdPreferenceStore preferenceStore, Context context) {
        this.kind = 2;
        this.target = preferenceStore;
        this.argument = context;
        this.extra = "admob";
    }

    public TaskRunnable(MeasurementHost measurementHost, String appId, Bundle parameters) {
        this.kind = 10;
        this.target = measurementHost;
        this.argument = appId;
        this.extra = parameters;
    }

    /**
     * Kind 11 task; extra holds the host and target holds the event, matching the order in which
     * run() casts them.
     */
    public TaskRunnable(MeasurementHost measurementHost, zzat event, zzp appInfo) {
        this.kind = 11;
        this.extra = measurementHost;
        this.target = event;
        this.argument = appInfo;
    }

    /**
     * Kind 13 task, handled by the default branch of run().
     */
    public TaskRunnable(MeasurementClient measurementClient, zzp appInfo, Bundle bundle) {
        this.kind = 13;
        this.extra = measurementClient;
        this.target = appInfo;
        this.argument = bundle;
    }

    /**
     * Kind 3 task; argument is the key of the callback's saved-state bundle.
     */
    public TaskRunnable(LifecycleArgs lifecycleArgs, LifecycleCallback lifecycleCallback, String key) {
        this.kind = 3;
        this.extra = lifecycleArgs;
        this.target = lifecycleCallback;
        this.argument = key;
    }

    public TaskRunnable(EventService.EventKey key, EventService eventService, ServiceRegistry.ServiceKey serviceKey) {
        this.kind = 0;
        this.target = key;
        this.argument = eventService;
        this.extra = serviceKey;
    }

    public TaskRunnable(JsEngineHolder engineHolder, AdRefreshSource adRefreshSource, AdRefreshTask adRefreshTask) {
        this.kind = 5;
        this.target = engineHolder;
        this.argument = adRefreshSource;
        this.extra = adRefreshTask;
    }

    public TaskRunnable(AudioEventDispatcher dispatcher, InputFormat format, AdRequestInfo adRequestInfo) {
        this.kind = 8;
        this.target = dispatcher;
        this.argument = format;
        this.extra = adRequestInfo;
    }

    public TaskRunnable(AdLoader adLoader, AdList adList, AdItem adItem) {
        this.kind = 7;
        this.target = adLoader;
        this.argument = adList;
        this.extra = adItem;
    }

    /**
     * Kind 6 task; extra holds the host, while target and argument hold the event name and value.
     */
    public TaskRunnable(AdHost adHost, String eventName, String eventValue) {
        this.kind = 6;
        this.extra = adHost;
        this.target = eventName;
        this.argument = eventValue;
    }

    public TaskRunnable(AdController adController, InputFormat format, AdRequestInfo adRequestInfo) {
        this.kind = 4;
        this.target = adController;
        this.argument = format;
        this.extra = adRequestInfo;
    }

    /**
     * Kind 12 task; atomicReference serves both as the result slot and as the monitor that
     * fetchAppInstanceId holds and notifies.
     */
    public TaskRunnable(MeasurementClient measurementClient, AtomicReference atomicReference, zzp appInfo) {
        this.kind = 12;
        this.extra = measurementClient;
        this.target = atomicReference;
        this.argument = appInfo;
    }

    /**
     * Kind 9 task; runnable may be null when no follow-up is needed.
     */
    public TaskRunnable(AdRequestQueue adRequestQueue, AdRequest adRequest, Runnable runnable) {
        this.kind = 9;
        this.target = adRequestQueue;
        this.argument = adRequest;
        this.extra = runnable;
    }
}
