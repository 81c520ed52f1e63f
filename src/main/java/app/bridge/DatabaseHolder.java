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
import com.google.android.gms.common.api.internal.p_2;
import com.google.android.gms.internal.ads.v1_2;
import com.google.firebase.messaging.FirebaseMessaging;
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

import async.CompletionCallback;
import async.PendingTask;
import async.SuccessCallback;
import async.TaskContinuation;
import async.TaskResults;

import codec.CodecInfo;
import codec.CodecUtil;

import connection.ConnectionCallbacks;

import defaults.DefaultSettingsParser;

import dialogs.LegalDocsDialogFragment;

import feed.reader.app.db.AppDatabase;

import feeddata.YoutubeType;
import feeddata.Folder;
import feeddata.SearchProvider;

import flags.Option;
import flags.OverrideMap;
import flags.StorageSupport;
import flags.ValueSupplier;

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

import model.Settings;

import nativead.AdViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import overlay.OverlayController;

import settings.SettingsV3Parser;

/**
 * One class implements many callback interfaces, and kind records which constructor built it and
 * so which type value holds. Each method casts value to one type, so calling a method meant for
 * another kind throws ClassCastException.
 */
public class DatabaseHolder
    implements CodecUtil.ScoreProvider, StateChangeListener, ConnectionCallbacks, ValueSupplier, EventListener,
        TaskContinuation, SuccessCallback, CompletionCallback, Writer {

    // Selects which role this instance plays and how value is interpreted.
    public final int kind;
    public Object value;

    public DatabaseHolder(Context context){
        kind = 8;
        this.value = context;
    }

    /**
     * Keeps its own copy of the mappings, so keys the caller adds or removes later are not seen by
     * the lookups below.
     */
    public DatabaseHolder(Bundle bundle){
        kind = 13;
        this.value = new Bundle(bundle);
    }

    public DatabaseHolder(Format format){
        kind = 2;
        this.value = format;
    }

    public DatabaseHolder(p_2 container){
        kind = 7;
        this.value = container;
    }

    public DatabaseHolder(FirebaseMessaging container){
        kind = 12;
        this.value = container;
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

    public DatabaseHolder(Collection source){
        kind = 10;
        this.value = source;
    }

    public DatabaseHolder(ScheduledFuture future){
        kind = 14;
        this.value = future;
    }

    public DatabaseHolder(JSONObject settings){
        kind = 16;
        this.value = settings;
    }

    public DatabaseHolder(OverlayController overlayController){
        kind = 5;
        this.value = overlayController;
    }

    public DatabaseHolder(TimeProvider container){
        kind = 11;
        this.value = container;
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
                // API 28+ offers Handler.createAsync. Older versions reach the hidden async
                // constructor by reflection, so messages are not held back by sync barriers.
                if (Build.VERSION.SDK_INT >= 28) {
                    mainThreadHandler = Handler.createAsync(looper);
                } else {
                    try {
                        Constructor<Handler> ctor =
                                Handler.class.getDeclaredConstructor(
                                        Looper.class, Handler.Callback.class, boolean.class);
                        mainThreadHandler = ctor.newInstance(looper, null, true);
                    } catch (IllegalAccessException
                             | InstantiationException
                             | NoSuchMethodException ignored) {
                        // If that constructor can't be reached, fall back to an ordinary
                        // synchronous Handler on the same looper rather than failing.
                        Log.v("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor");
                        mainThreadHandler = new Handler(looper);
                    } catch (InvocationTargetException e) {
                        // Rethrows the constructor's own failure unwrapped. Only a checked cause
                        // is wrapped in RuntimeException.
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
     * True only when the short "gcm.n.e" key or its long "gcm.notification.e" form holds exactly
     * "1". Any other value, or neither key, gives false.
     */
    public static boolean hasNotificationFlag(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"))
                || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * value must be a Context (kind 8).
     */
    @Override
    public Object get() {
        Context context = (Context) value;
        Object sharedState = com.google.android.gms.internal.measurement.f_2.f;
        String tag = Build.TYPE;
        String tag2 = Build.TAGS;
        Option result;
        // The file is read only on eng or userdebug builds whose tags contain dev-keys or
        // test-keys. Every other build gets g_2.q without touching disk.
        if (!tag.equals("eng") && !tag.equals("userdebug") || !tag2.contains("dev-keys") && !tag2.contains("test-keys")) {
            result = com.google.android.gms.internal.measurement.g_2.q;
        } else {
            // Device-protected storage is readable before the user unlocks the device.
            if (StorageSupport.isSupported() && !context.isDeviceProtectedStorage()) {
                context = context.createDeviceProtectedStorageContext();
            }
            // The policy saved before both relaxations is the one restored in finally, even when
            // parsing throws.
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
            try {
                StrictMode.allowThreadDiskWrites();

                File file = null;
                // getDir can throw when there is no data directory. That is logged and treated
                // like a missing file.
                try {
                    file = new File(context.getDir("phenotype_hermetic", 0), "overrides.txt");
                } catch (RuntimeException e) {
                    Log.e("HermeticFileOverrides", "no data dir", e);
                }

                Option fileOption;
                if (file != null && file.exists()) {
                    fileOption = new com.google.android.gms.internal.measurement.h_2<>(file);
                } else {
                    fileOption = com.google.android.gms.internal.measurement.g_2.q;
                }

                if (fileOption.isPresent()) {
                    File file2 = (File) fileOption.get();

                    OverrideMap overrides;
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file2)));

                        try {
                            HashMap<String, Map<String, String>> overridesByPackage = new HashMap<>();
                            // Caches decoded values so repeated raw values are decoded once.
                            HashMap<String, String> decodedValues = new HashMap<>();

                            String line;
                            while ((line = reader.readLine()) != null) {
                                // Each line is "package flag value", split at the first two spaces
                                // only, so the value may contain spaces. For example, "pkg
                                // my%20flag a b" gives flag "my flag" and value "a b". Lines with
                                // fewer than three fields are logged and skipped.
                                String[] split = line.split(" ", 3);
                                if (split.length != 3) {
                                    Log.e("HermeticFileOverrides", line.length() != 0 ? "Invalid: ".concat(line) : new String("Invalid: "));
                                    continue;
                                }

                                String str = new String(split[0]);
                                String utf8 = Uri.decode(new String(split[1]));
                                String decoded = decodedValues.get(split[2]);
                                if (decoded == null) {
                                    String raw = new String(split[2]);
                                    decoded = Uri.decode(raw);
                                    // The cache is keyed by the raw text. Decoded values of 1024+
                                    // chars are cached only when decoding returned the raw
                                    // instance itself.
                                    if (decoded.length() < 1024 || decoded == raw) {
                                        decodedValues.put(raw, decoded);
                                    }
                                }

                                // A later line for the same package and flag replaces the earlier
                                // value.
                                if (!overridesByPackage.containsKey(str)) {
                                    overridesByPackage.put(str, new HashMap<>());
                                }

                                overridesByPackage.get(str).put(utf8, decoded);
                            }

                            String path = String.valueOf(file2);
                            // 7 is the length of "Parsed ".
                            Log.i("HermeticFileOverrides", (new StringBuilder(7 + path.length())).append("Parsed ").append(path).toString());
                            overrides = new OverrideMap(overridesByPackage);
                        } catch (Throwable error) {
                            // On any failure the reader is closed and a close error is dropped, so
                            // the original error propagates.
                            try {
                                reader.close();
                            } catch (Throwable closeError) {
                            }

                            throw error;
                        }

                        reader.close();
                    } catch (IOException e) {
                        // Open, read and close failures become unchecked, so get() declares no
                        // checked exception.
                        throw new RuntimeException(e);
                    }

                    result = new com.google.android.gms.internal.measurement.h_2<>(overrides);
                } else {
                    result = com.google.android.gms.internal.measurement.g_2.q;
                }
            } finally {
                StrictMode.setThreadPolicy(policy);
            }
        }
        return result;
    }

    /**
     * value must be an AdViewHolder (kind 6). Nothing happens without a delegate. Content that
     * isn't InternalMediaContent is rejected with a warning, and a RemoteException is logged, not
     * thrown.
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
     * Only version 3 uses SettingsV3Parser; any other version, older or newer, uses
     * DefaultSettingsParser. A missing or non-integer settings_version throws JSONException.
     */
    public Settings parseSettings(JSONObject json) throws JSONException {
        return (json.getInt("settings_version") != 3 ? new DefaultSettingsParser(1) : new SettingsV3Parser(0))
                .parse((TimeProvider) value, json);
    }

    /**
     * Returns a copy keeping only "from" and keys starting with "google.c.a."; the held bundle is
     * unchanged. Iterating input's keys lets removals from output proceed without disturbing the
     * loop.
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
     * enabled is ignored: any change notifies the listener when one is set.
     */
    @Override
    public void onStateChanged(boolean enabled) {
        v1_2 listener = ((OverlayController) value).listener;
        if (listener != null) {
            listener.N();
        }
    }

    /**
     * UPC-A is encoded as EAN-13 with a leading zero, e.g. 036000291452 becomes 0036000291452. Any
     * other format throws IllegalArgumentException.
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        if (format != BarcodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got ".concat(String.valueOf(format)));
        }
        return ((EAN13Writer) value).encode("0".concat(String.valueOf(contents)), BarcodeFormat.EAN_13, width, height, hints);
    }

    /**
     * All three connection callbacks change the container only while holding B. B is released in
     * finally even if a call throws.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        ((p_2) value).B.lock();

        try {
            ((p_2) value).z = ConnectionResult.u;
            p_2.i((p_2) value);
        } finally {
            ((p_2) value).B.unlock();
        }
    }

    /**
     * With a null or empty origin, params are logged under origin "auto" as "_err". name is not
     * used.
     */
    @Override
    public void logEvent(String origin, String name, Bundle params) {
        if (!TextUtils.isEmpty(origin)) {
            Objects.requireNonNull((EventService) value);
            com.google.android.gms.measurement.internal.d_2.h();
            throw null;
        }
        ((EventService) value).log("auto", "_err", params);
    }

    /**
     * A sync starts only when messaging.g.b() holds, the fragment has a pending item, and no sync
     * is running.
     */
    @Override
    public void onSuccess(Object result) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.value;
        LegalDocsDialogFragment fragment = (LegalDocsDialogFragment) result;
        if (messaging.g.b() && fragment.pending.peek() != null) {
            boolean syncing;
            // syncing is read under the fragment's monitor, the same one it is guarded by.
            synchronized (fragment) {
                syncing = fragment.syncing;
            }
            if (!syncing) {
                fragment.startSync(0L);
            }
        }
    }

    /**
     * cancel(false) lets a run already in progress finish and only prevents one not yet started.
     * token is ignored.
     */
    @Override
    public void cancelFuture(PendingTask token) {
        ((ScheduledFuture)value).cancel(false);
    }

    /**
     * Returns 1 if the codec supports the held Format, 0 if not, and -1 if the query failed, so
     * callers can tell failure from a plain no.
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
     * Accepts "1" or "true" in any case. A missing key or any other text is false.
     */
    public boolean getBoolean(String key){
        String str = ((Bundle) value).getString(resolveKey(key));
        return "1".equals(str) || Boolean.parseBoolean(str);
    }

    /**
     * Returns null for a missing, empty or unparsable value; only parse failures are logged.
     */
    public Integer getInteger(String key){
        String integerStr = ((Bundle) value).getString(resolveKey(key));
        if (!TextUtils.isEmpty(integerStr)) {
            try {
                return Integer.parseInt(integerStr);
            } catch (NumberFormatException e) {
                String key2 = stripNotificationPrefix(key);
                // 38 is the fixed text: "Couldn't parse value of " (24) + "(" (1) + ") into an
                // int" (13).
                Log.w("NotificationParams", (new StringBuilder(38 + String.valueOf(key2).length() + String.valueOf(integerStr).length())).append("Couldn't parse value of ").append(key2).append("(").append(integerStr).append(") into an int").toString());
            }
        }

        return null;
    }

    public JSONArray getJsonArray(String key){
        String str = ((Bundle) value).getString(resolveKey(key));
        if (!TextUtils.isEmpty(str)) {
            try {
                return new JSONArray(str);
            } catch (JSONException e) {
                String key2 = stripNotificationPrefix(key);
                // 50 is the fixed text: 23 + 2 + 25 characters.
                Log.w("NotificationParams", (new StringBuilder(50 + String.valueOf(key2).length() + String.valueOf(str).length())).append("Malformed JSON for key ").append(key2).append(": ").append(str).append(", falling back to default").toString());
                return null;
            }
        } else {
            return null;
        }
    }

    public String getString2(String key){
        return ((Bundle) value).getString(resolveKey(key));
    }

    /**
     * 6 is the length of "gcm.n.", so "gcm.n.title" gives "title". Other keys, including
     * "gcm.notification.*", are returned unchanged.
     */
    public static String stripNotificationPrefix(String key)
    {
        return key.startsWith("gcm.n.") ? key.substring(6) : key;
    }

    /**
     * Order: the literal value under key, else the string resource named by key+"_loc_key",
     * formatted with key+"_loc_args" when present. Returns null when there is neither, or when the
     * resource isn't found.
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
        int identifier = resources.getIdentifier(resourceLookups, "string", packageName);
        if (identifier == 0) {
            String keyStr = stripNotificationPrefix(key + "_loc_key");
            // 49 is the fixed text: " resource not found: " (21) + " Default value will be used."
            // (28).
            Log.w("NotificationParams", new StringBuilder(49 + String.valueOf(keyStr).length() + String.valueOf(key).length()).append(keyStr).append(" resource not found: ").append(key).append(" Default value will be used.").toString());
            return null;
        }
        String locArgs = key + "_loc_args";
        JSONArray localizeArgs = getJsonArray(locArgs);
        String[] argsArray;
        if (localizeArgs == null) {
            argsArray = null;
        } else {
            int numArgs = localizeArgs.length();
            argsArray = new String[numArgs];
            // optString turns numbers into text, so args [3] format as "3".
            for (int i = 0; i < numArgs; ++i) {
                argsArray[i] = localizeArgs.optString(i);
            }
        }
        try {
            // Only a missing argument is caught. Other format errors propagate.
            return argsArray == null ? resources.getString(identifier) : resources.getString(identifier, (Object[]) argsArray);
        } catch (MissingFormatArgumentException e) {

            String localizeKey = stripNotificationPrefix(key);
            String argsStr = Arrays.toString(argsArray);
            // 58 is the fixed text: 28 + 2 + 28 characters.
            Log.w("NotificationParams",
                    new StringBuilder(58 + String.valueOf(localizeKey).length() + String.valueOf(argsStr)
                            .length()).append("Missing format argument for ").append(localizeKey).append(": ")
                            .append(argsStr).append(" Default value will be used.").toString(), e);
            return null;
        }
    }

    /**
     * The key as given wins. Only when it is absent and starts with "gcm.n." is the
     * "gcm.notification." form tried, and that form is used only if present.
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
        // Only kind 16 has its own form, wrapping the JSON text in
        // ImmutableJSONObject{jsonObject=...}.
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
     * returns it already completed. optionals is ignored.
     */
    @Override
    public Object toList(PendingTask optionals) {
        ArrayList output = new ArrayList<>();
        output.addAll((Collection) value);
        return TaskResults.completed(output);
    }

    /**
     * The urls of the entries already read (is_unread 0).
     */
    public List<String> getReadUrls(){
        return ((AppDatabase)value).entryDao().getReadUrls();
    }

    /**
     * Stores the failure under the same B lock as onConnected.
     */
    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        ((p_2) value).B.lock();

        try {
            ((p_2) value).z = result;
            p_2.i((p_2) value);
        } finally {
            ((p_2) value).B.unlock();
        }
    }

    /**
     * Each call flips A. When A was set, it calls r.h and nulls z and y. Otherwise it calls s.c0.
     */
    @Override
    public void onConnectionSuspended(int cause, boolean flag) {
        ((p_2) value).B.lock();

        try {
            p_2 container = (p_2) value;
            if (container.A) {
                container.A = false;
                container.r.h(cause, flag);
                container.z = null;
                container.y = null;
            } else {
                container.A = true;
                container.s.c0(cause);
            }
        } finally {
            ((p_2) value).B.unlock();
        }
    }
}
