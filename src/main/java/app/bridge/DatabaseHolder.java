/*
 * Holds one object in value and acts for it in one of several roles: codec scoring, overlay state
 * listener, client connection callbacks, flag-override file supplier, event listener, task
 * continuation and listeners, UPC-A barcode writer, notification-bundle reader, or database
 * pass-through. Each typed constructor sets kind and value as a matching pair. Each method casts
 * value to the type it needs, so calling it on an instance of another kind fails at that cast.
 * Only toString reads kind; every other method relies on value's runtime type.
 */
package app.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.media2.exoplayer.external.Format;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.CompositeApiClient;
import com.google.android.gms.internal.ads.AdOverlayListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.firebase.crashlytics.internal.settings.DefaultSettingsJsonTransform;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.crashlytics.internal.settings.SettingsV3JsonTransform;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.TopicsSubscriber;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import logging.AdLog;

import ads.InternalMediaContent;
import ads.NativeAdDelegate;
import ads.StateChangeListener;
import ads.TimeProvider;

import analytics.EventListener;
import analytics.EventService;

import codec.CodecInfo;
import codec.CodecUtil;

import connection.ConnectionCallbacks;

import feed.reader.app.db.AppDatabase;

import feeddata.YoutubeType;
import feeddata.Folder;
import feeddata.SearchProvider;

import flags.OverrideMap;
import flags.StorageSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.regex.Pattern;

import media.MediaContent;

import nativead.AdViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import overlay.OverlayController;

public class DatabaseHolder
    implements CodecUtil.ScoreProvider, StateChangeListener, ConnectionCallbacks, Supplier, EventListener,
        Continuation, OnSuccessListener, OnCompleteListener, Writer {

    // Selects which role this instance plays and how value is interpreted.
    public final int kind;
    /**
     * Set by the constructor and read through a cast in every method, for example a Bundle for the
     * notification getters (kind 13), an AppDatabase for the DAO methods (kind 0), or a
     * CompositeApiClient for the connection callbacks (kind 7).
     */
    public Object value;

    public DatabaseHolder(Context context){
        kind = 8;
        this.value = context;
    }

    /**
     * The bundle is copied, so later changes to the caller's bundle don't reach the getters.
     */
    public DatabaseHolder(Bundle bundle){
        kind = 13;
        this.value = new Bundle(bundle);
    }

    public DatabaseHolder(Format format){
        kind = 2;
        this.value = format;
    }

    public DatabaseHolder(CompositeApiClient client){
        kind = 7;
        this.value = client;
    }

    public DatabaseHolder(FirebaseMessaging messaging){
        kind = 12;
        this.value = messaging;
    }

    public DatabaseHolder(AdViewHolder holder){
        kind = 6;
        this.value = holder;
    }

    public DatabaseHolder(AppDatabase db){
        kind = 0;
        this.value = db;
    }

    public DatabaseHolder(EventService service){
        kind = 9;
        this.value = service;
    }

    /**
     * Kind 10 serves then(), which copies this collection into a new list.
     */
    public DatabaseHolder(Collection source){
        kind = 10;
        this.value = source;
    }

    /**
     * Kind 14 serves onComplete, which cancels this future.
     */
    public DatabaseHolder(ScheduledFuture future){
        kind = 14;
        this.value = future;
    }

    /**
     * Stored as given, not copied; kind 16 makes toString print it in the ImmutableJSONObject
     * form.
     */
    public DatabaseHolder(JSONObject settings){
        kind = 16;
        this.value = settings;
    }

    public DatabaseHolder(OverlayController overlayController){
        kind = 5;
        this.value = overlayController;
    }

    public DatabaseHolder(TimeProvider timeProvider){
        kind = 11;
        this.value = timeProvider;
    }

    public static DatabaseHolder instance;

    /**
     * Builds a default value per kind: 3 gets a SparseArray, 4 a main-looper Handler, 15 an
     * EAN13Writer, 16 an empty JSONObject. Every other kind, including those with typed
     * constructors, gets a HashMap.
     */
    public DatabaseHolder(int kind) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.value = new SparseArray<>();
                break;
            case 4: {
                Looper looper = Looper.getMainLooper();
                Handler mainThreadHandler = null;
                // From API 28, Handler.createAsync gives a main-looper handler that posts
                // asynchronous messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mainThreadHandler = Handler.createAsync(looper);
                } else {
                    try {
                        // Before API 28 the (Looper, Callback, boolean) constructor is looked up
                        // by reflection; true asks for asynchronous messages.
                        Constructor<Handler> ctor =
                                Handler.class.getDeclaredConstructor(
                                        Looper.class, Handler.Callback.class, boolean.class);
                        mainThreadHandler = ctor.newInstance(looper, null, true);
                    } catch (IllegalAccessException
                             | InstantiationException
                             | NoSuchMethodException ignored) {
                        // If the constructor can't be found or created, a plain main-looper
                        // Handler is used instead, so kind 4 still gets a handler.
                        Log.v("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor");
                        mainThreadHandler = new Handler(looper);
                    } catch (InvocationTargetException e) {
                        // Unwraps what the constructor itself threw. Runtime exceptions and errors
                        // are rethrown as they are, and checked causes are wrapped in
                        // RuntimeException.
                        Throwable error = e.getCause();
                        if (error instanceof RuntimeException) {
                            throw ((RuntimeException) error);
                        } else if (error instanceof Error) {
                            throw ((Error) error);
                        } else {
                            throw new RuntimeException(error);
                        }
                    }
                }

                this.value = mainThreadHandler;
                break;
            }
            case 15:
                this.value = new EAN13Writer();
                break;
            case 16:
                this.value = new JSONObject();
                break;
            default:
                this.value = new HashMap<>();
                break;
        }
    }

    /**
     * True only when the bundle holds the exact string "1" under gcm.n.e or its long form
     * gcm.notification.e. "true", any other value or a missing key gives false.
     */
    public static boolean hasNotificationFlag(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"))
                || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    @Override
    public Object get() {
        // value must be a Context (kind 8). The Optional holds an OverrideMap of package name to
        // flag name to value when the overrides file exists and is read.
        Context context = (Context) value;
        Object sharedState = com.google.android.gms.internal.measurement.f_2.f;
        String buildType = Build.TYPE;
        String buildTags = Build.TAGS;
        Optional result;
        // The file is read only on eng or userdebug builds whose tags contain dev-keys or
        // test-keys. Every other build gets an absent Optional without touching disk.
        if (!buildType.equals("eng") && !buildType.equals("userdebug") || !buildTags.contains("dev-keys") && !buildTags.contains("test-keys")) {
            result = Optional.absent();
        } else {
            // When StorageSupport reports support and the context isn't already device-protected,
            // the file is looked up in the device-protected data directory.
            if (StorageSupport.isSupported() && !context.isDeviceProtectedStorage()) {
                context = context.createDeviceProtectedStorageContext();
            }
            // StrictMode disk checks are lifted for this thread during the lookup and read. The
            // finally block restores the old policy even when parsing throws.
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
            try {
                StrictMode.allowThreadDiskWrites();

                File file = null;
                try {
                    // getDir creates phenotype_hermetic when it is absent. A RuntimeException here
                    // is logged, and the file is then treated as missing.
                    file = new File(context.getDir("phenotype_hermetic", Context.MODE_PRIVATE), "overrides.txt");
                } catch (RuntimeException e) {
                    Log.e("HermeticFileOverrides", "no data dir", e);
                }

                Optional fileOption;
                if (file != null && file.exists()) {
                    fileOption = Optional.of(file);
                } else {
                    fileOption = Optional.absent();
                }

                if (fileOption.isPresent()) {
                    File overridesFile = (File) fileOption.get();

                    OverrideMap overrides;
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(overridesFile)));

                        try {
                            HashMap<String, Map<String, String>> overridesByPackage = new HashMap<>();
                            // Caches decoded values so repeated raw values are decoded once.
                            HashMap<String, String> decodedValues = new HashMap<>();

                            String line;
                            while ((line = reader.readLine()) != null) {
                                // Each line holds the package, flag name and value, separated by
                                // single spaces; the limit of 3 keeps any later spaces in the
                                // value. For example, "com.example my%20flag a b" gives package
                                // com.example, flag "my flag" and value "a b". An empty line
                                // splits to one part, so it is logged and skipped.
                                String[] split = line.split(" ", 3);
                                if (split.length != 3) {
                                    Log.e("HermeticFileOverrides", line.length() != 0 ? "Invalid: ".concat(line) : new String("Invalid: "));
                                    continue;
                                }

                                String packageName = new String(split[0]);
                                // Flag names and values are percent-decoded, but the package name
                                // isn't.
                                String flagName = Uri.decode(new String(split[1]));
                                String decoded = decodedValues.get(split[2]);
                                if (decoded == null) {
                                    String raw = new String(split[2]);
                                    decoded = Uri.decode(raw);
                                    // A decoded value is cached only when it is shorter than 1024
                                    // chars or is the same object as the raw string, so long
                                    // decoded values aren't kept in the cache.
                                    if (decoded.length() < 1024 || decoded == raw) {
                                        decodedValues.put(raw, decoded);
                                    }
                                }

                                if (!overridesByPackage.containsKey(packageName)) {
                                    overridesByPackage.put(packageName, new HashMap<>());
                                }

                                // A later line for the same package and flag overwrites the
                                // earlier value.
                                overridesByPackage.get(packageName).put(flagName, decoded);
                            }

                            String path = String.valueOf(overridesFile);
                            Log.i("HermeticFileOverrides", (new StringBuilder(7 + path.length())).append("Parsed ").append(path).toString());
                            overrides = new OverrideMap(overridesByPackage);
                        } catch (Throwable error) {
                            try {
                                reader.close();
                            } catch (Throwable closeError) {
                            }

                            throw error;
                        }

                        reader.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    result = Optional.of(overrides);
                } else {
                    result = Optional.absent();
                }
            } finally {
                StrictMode.setThreadPolicy(policy);
            }
        }
        return result;
    }

    /**
     * value is an AdViewHolder (kind 6), and nothing happens without a delegate. Null or
     * InternalMediaContent is forwarded. Any other MediaContent is only warned about and dropped.
     * A RemoteException from the delegate is logged, not thrown.
     */
    public void setMediaContent(MediaContent mediaContent) {
        NativeAdDelegate delegate = ((AdViewHolder)value).delegate;
        if (delegate != null) {
            try {
                if (mediaContent instanceof InternalMediaContent) {
                    Objects.requireNonNull((InternalMediaContent) mediaContent);
                } else if (mediaContent != null) {
                    AdLog.logWarning("Use MediaContent provided by NativeAd.getMediaContent");
                    return;
                }
                delegate.setMediaContent(mediaContent);
            } catch (RemoteException e) {
                AdLog.logException("Unable to call setMediaContent on delegate", e);
            }
        }
    }

    /**
     * Only version 3 uses SettingsV3JsonTransform; any other version, older or newer, uses
     * DefaultSettingsJsonTransform. A missing or non-integer settings_version throws JSONException.
     */
    public Settings parseSettings(JSONObject json) throws JSONException {
        return (json.getInt("settings_version") != 3 ? new DefaultSettingsJsonTransform(1) : new SettingsV3JsonTransform(0))
                .buildFromJson((TimeProvider) value, json);
    }

    /**
     * Returns a copy of the held bundle that keeps only the key from and keys starting with
     * google.c.a.; for example, {from, google.c.a.e, gcm.n.title} yields {from, google.c.a.e}. The
     * loop iterates the original's keys and removes from the copy, so the set being walked never
     * changes and the held bundle stays intact.
     */
    public Bundle getDataBundle(){
        Bundle input = (Bundle) value;
        Bundle output = new Bundle(input);

        for(String key : input.keySet()){
            boolean shouldKeep = false;
            if( key.startsWith("google.c.a.") || key.equals("from")){
                shouldKeep = true;
            }
            if(!shouldKeep){
                output.remove(key);
            }
        }

        return output;
    }

    /**
     * value is an OverlayController (kind 5). The enabled flag isn't passed on; the listener, when
     * present, is just notified.
     */
    @Override
    public void onStateChanged(boolean enabled) {
        AdOverlayListener listener = ((OverlayController) value).listener;
        if (listener != null) {
            listener.onOverlayStateChanged();
        }
    }

    /**
     * Same as the five-argument form, with no hints.
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    /**
     * UPC-A is encoded as EAN-13 with a leading 0 by the EAN13Writer in value (kind 15). For
     * example, 036000291452 is passed on as 0036000291452. Any other format throws
     * IllegalArgumentException before encoding.
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        if (format != BarcodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got ".concat(String.valueOf(format)));
        }
        return ((EAN13Writer) value).encode("0".concat(String.valueOf(contents)), BarcodeFormat.EAN_13, width, height, hints);
    }

    /**
     * All three connection callbacks change the client only while holding lock. It is released in
     * finally even if a call throws.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        ((CompositeApiClient) value).lock.lock();

        try {
            ((CompositeApiClient) value).ownResult = ConnectionResult.RESULT_SUCCESS;
            CompositeApiClient.combineResults((CompositeApiClient) value);
        } finally {
            ((CompositeApiClient) value).lock.unlock();
        }
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // Only an empty or null origin reaches the log call, which records params as event _err
        // with origin auto.
        if (!TextUtils.isEmpty(origin)) {
            Objects.requireNonNull((EventService) value);
            com.google.android.gms.measurement.internal.MeasurementRuntime.instance();
            throw null;
        }
        ((EventService) value).log("auto", "_err", params);
    }

    /**
     * A sync starts only when messaging.autoInit.isEnabled() holds, the subscriber has a pending item, and no sync
     * is running.
     */
    @Override
    public void onSuccess(Object result) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.value;
        TopicsSubscriber subscriber = (TopicsSubscriber) result;
        // peek returns null on an empty queue, so the syncing flag is read only when autoInit is
        // enabled and work is pending.
        if (messaging.autoInit.isEnabled() && subscriber.pending.peek() != null) {
            boolean syncing;
            // syncing is read under the subscriber's monitor, the same one it is guarded by.
            synchronized (subscriber) {
                syncing = subscriber.syncing;
            }
            if (!syncing) {
                // Starts the sync with a zero delay.
                subscriber.startSync(0L);
            }
        }
    }

    /**
     * Cancels the future in value (kind 14) whatever the task's outcome; false lets an already
     * running run finish instead of interrupting it.
     */
    @Override
    public void onComplete(Task token) {
        ((ScheduledFuture)value).cancel(false);
    }

    /**
     * Scores a CodecInfo against the held Format (kind 2): 1 if it supports the format, 0 if not,
     * and -1 if the support query throws.
     */
    @Override
    public int tryMatch(Object candidate){
        Format format = (Format) this.value;
        CodecInfo codecInfo = (CodecInfo) candidate;
        Pattern pattern = CodecUtil.CODEC_PATTERN;
        try {
            return codecInfo.supports(format) ? 1 : 0;
        } catch (CodecUtil.QueryException e) {
            return -1;
        }
    }

    /**
     * True for "1" or any case of "true". A missing key gives false, since parseBoolean(null) is
     * false.
     */
    public boolean getBoolean(String key){
        String text = ((Bundle) value).getString(resolveKey(key));
        return "1".equals(text) || Boolean.parseBoolean(text);
    }

    /**
     * Returns null for a missing or empty value, and logs a warning and returns null for a
     * non-integer. For example, "12" gives 12 and "1.5" gives null.
     */
    public Integer getInteger(String key){
        String integerStr = ((Bundle) value).getString(resolveKey(key));
        if (!TextUtils.isEmpty(integerStr)) {
            try {
                return Integer.parseInt(integerStr);
            } catch (NumberFormatException e) {
                String shortKey = stripNotificationPrefix(key);
                Log.w("NotificationParams", (new StringBuilder(38 + String.valueOf(shortKey).length() + String.valueOf(integerStr).length())).append("Couldn't parse value of ").append(shortKey).append("(").append(integerStr).append(") into an int").toString());
            }
        }

        return null;
    }

    /**
     * A missing or empty value gives null silently. Malformed JSON is logged and also gives null.
     */
    public JSONArray getJsonArray(String key){
        String jsonText = ((Bundle) value).getString(resolveKey(key));
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                return new JSONArray(jsonText);
            } catch (JSONException e) {
                String shortKey = stripNotificationPrefix(key);
                Log.w("NotificationParams", (new StringBuilder(50 + String.valueOf(shortKey).length() + String.valueOf(jsonText).length())).append("Malformed JSON for key ").append(shortKey).append(": ").append(jsonText).append(", falling back to default").toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A raw string lookup with the same gcm.n. to gcm.notification. key fallback as the other
     * getters.
     */
    public String getString2(String key){
        return ((Bundle) value).getString(resolveKey(key));
    }

    /**
     * Drops the 6-char gcm.n. prefix for log messages, so gcm.n.title becomes title; other keys
     * pass through unchanged.
     */
    public static String stripNotificationPrefix(String key)
    {
        return key.startsWith("gcm.n.") ? key.substring(6) : key;
    }

    /**
     * A literal value under key wins. Otherwise key_loc_key names a string resource in
     * packageName, which is formatted with key_loc_args when present. Every failure returns null.
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String localizedText = getString2(key);
        if (!TextUtils.isEmpty(localizedText)) {
            return localizedText;
        }
        String baseKey = key + "_loc_key";
        String resourceLookups = getString2(baseKey);
        if (TextUtils.isEmpty(resourceLookups)) {
            return null;
        }
        // getIdentifier returns 0 when the package has no string resource of that name.
        int identifier = resources.getIdentifier(resourceLookups, "string", packageName);
        if (identifier == 0) {
            String keyStr = stripNotificationPrefix(key + "_loc_key");
            Log.w("NotificationParams", new StringBuilder(49 + String.valueOf(keyStr).length() + String.valueOf(key).length()).append(keyStr).append(" resource not found: ").append(key).append(" Default value will be used.").toString());
            return null;
        }
        String locArgs = key + "_loc_args";
        JSONArray localizeArgs = getJsonArray(locArgs);
        String[] argsArray;
        // Without args the resource is returned unformatted. Each JSON element becomes a string
        // through optString, so [3, "x"] gives "3" and "x".
        if (localizeArgs == null) {
            argsArray = null;
        } else {
            int numArgs = localizeArgs.length();
            argsArray = new String[numArgs];
            for (int i = 0; i < numArgs; ++i) {
                argsArray[i] = localizeArgs.optString(i);
            }
        }
        try {
            return argsArray == null ? resources.getString(identifier) : resources.getString(identifier, (Object[]) argsArray);
        } catch (MissingFormatArgumentException e) {

            String localizeKey = stripNotificationPrefix(key);
            String argsStr = Arrays.toString(argsArray);
            Log.w("NotificationParams",
                    new StringBuilder(58 + String.valueOf(localizeKey).length() + String.valueOf(argsStr)
                            .length()).append("Missing format argument for ").append(localizeKey).append(": ")
                            .append(argsStr).append(" Default value will be used.").toString(), e);
            return null;
        }
    }

    /**
     * Keeps key when the bundle has it or when it isn't a gcm.n. key. Otherwise it uses the
     * gcm.notification. form if the bundle has that; for example, gcm.n.title becomes
     * gcm.notification.title when only the latter is present.
     */
    public String resolveKey(String key) {
        String result = key;
        if (!((Bundle) value).containsKey(key) && key.startsWith("gcm.n.")) {
            String valueKey;
            if (!key.startsWith("gcm.n.")) {
                valueKey = key;
            } else {
                valueKey = key.replace("gcm.n.", "gcm.notification.");
            }
            if(((Bundle) value).containsKey(valueKey)){
                result = valueKey;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Only kind 16 gets a custom form, ImmutableJSONObject{jsonObject=...} wrapping the JSON
        // text. Other kinds use Object.toString.
        switch (kind){
            case 16:
                StringBuilder builder = new StringBuilder("ImmutableJSONObject{jsonObject=");
                builder.append((JSONObject) value);
                builder.append('}');
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * These DAO pass-throughs need value to be an AppDatabase (kind 0). setUnread sets is_unread
     * and setBookmarked is_bookmarked to the given value on the entries with these urls.
     */
    public void setUnread(int id, List<String> items){
        ((AppDatabase)value).entryDao().setUnread(id, items);
    }
    public void setBookmarked(int id, List<String> items){ ((AppDatabase)value).entryDao().setBookmarked(id, items); }


    /**
     * Like the methods above, these reads need kind 0 and return the DAO's list unchanged.
     */
    public List<Folder> getAllFolders(){
        return ((AppDatabase)value).categoryDao().getAll();
    }

    public List<SearchProvider> getFeedsByCategoryId(int id){
        return ((AppDatabase)value).feedDao().getByCategoryId(id);
    }


    public List<YoutubeType> getAllYoutubeTypes(){
        return ((AppDatabase)value).youtubeTypeDao().getAll();
    }


    /**
     * Copies the held collection into a new list, so later changes to the source aren't seen, and
     * returns it already completed. task is ignored.
     */
    @Override
    public Object then(Task task) {
        ArrayList output = new ArrayList<>();
        output.addAll((Collection) value);
        return Tasks.forResult(output);
    }

    /**
     * The urls of the entries already read (is_unread 0).
     */
    public List<String> getReadUrls(){
        return ((AppDatabase)value).entryDao().getReadUrls();
    }

    /**
     * Stores the failure under the same client lock as onConnected.
     */
    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        ((CompositeApiClient) value).lock.lock();

        try {
            ((CompositeApiClient) value).ownResult = result;
            CompositeApiClient.combineResults((CompositeApiClient) value);
        } finally {
            ((CompositeApiClient) value).lock.unlock();
        }
    }

    /**
     * Each call flips suspended. When suspended was set, it calls suspendCallback.onConnectionSuspended and nulls ownResult and otherResult. Otherwise it calls suspendListener.onConnectionSuspended.
     */
    @Override
    public void onConnectionSuspended(int cause, boolean flag) {
        ((CompositeApiClient) value).lock.lock();

        try {
            CompositeApiClient client = (CompositeApiClient) value;
            // Starting unsuspended, a first call sets suspended and notifies suspendListener. A
            // second call clears the flag, passes cause and flag to suspendCallback, and resets
            // both stored results.
            if (client.suspended) {
                client.suspended = false;
                client.suspendCallback.onConnectionSuspended(cause, flag);
                client.ownResult = null;
                client.otherResult = null;
            } else {
                client.suspended = true;
                client.suspendListener.onConnectionSuspended(cause);
            }
        } finally {
            ((CompositeApiClient) value).lock.unlock();
        }
    }
}
