/*
 * Handles many small jobs in one class, each picked by the integer kind set in its constructor.
 * Every constructor fills the two untyped slots, first and second, and every interface method
 * casts them back to what its kind stored. The jobs include byte and Base64 encoding buffers,
 * mediation ad load and failure callbacks, JSON events sent to an overlay listener, key-handler
 * wrapping, caching reader and writer factories, script callback runs and parsing a
 * transport-stream program table. A method only works on an instance built by the matching
 * constructor; any other kind fails with a ClassCastException when the slots are cast.
 */
package mediation;

import adapters.AdListener;
import adapters.MediationAd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64OutputStream;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.AdConfig;
import ads.AdDatabase;
import ads.AdResponse;
import ads.AnalyticsSink;
import ads.ByteArrayReader;
import ads.ByteArraySource;
import ads.ByteData;
import ads.CachingReader;
import ads.CachingWriter;
import ads.DataReader;
import ads.DataWriter;
import ads.DatabaseTask;
import ads.Element;
import ads.ElementLists;
import ads.EngineCallback;
import ads.EngineSignal;
import ads.EventCallback;
import ads.EventPayload;
import ads.ExtractorSink;
import ads.FallbackListener;
import ads.JsEngine;
import ads.JsEventSink;
import ads.KeyRecord;
import ads.KeyRecordBuilder;
import ads.KeyTypeHandler;
import ads.LoadCallback;
import ads.LoadResult;
import ads.LoadTracker;
import ads.LoadedAdCallback;
import ads.MeasurementEvent;
import ads.MediationAdapterWrapper;
import ads.MediationListener;
import ads.NativeClickTarget;
import ads.NativeViewController;
import ads.PacketReader;
import ads.ParserWrapper;
import ads.PmtReader;
import ads.ProtoMessage;
import ads.ProtoParseException;
import ads.ReaderDefaults;
import ads.ReaderFactory;
import ads.ReaderListener;
import ads.ReaderSource;
import ads.RenderedAdCallback;
import ads.ReportQueue;
import ads.ResponseInfo;
import ads.ResultCallback;
import ads.RtbCallback;
import ads.SectionReader;
import app.core.SplitIterable;
import app.core.SplitIterator;
import ads.StatsCollector;
import ads.StatsReporter;
import ads.StreamExtractor;
import ads.TimeAdjuster;
import ads.TrackIds;
import ads.UrlBuilder;
import ads.ValidatorCallback;
import ads.ValidatorController;
import ads.WriterFactory;
import ads.WriterListener;
import ads.WriterSource;

import bitstream.BitStream;

import com.google.common.base.CharMatcher;

import buffers.DataBuffer;
import buffers.DataBufferWriter;

import bytes.BitReader;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.ads.AdResponsePingTask;
import com.google.android.gms.internal.ads.JsEngineHolder;
import com.google.android.gms.internal.ads.AdOverlayListener;
import com.google.android.gms.internal.ads.NativeAdAssets;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.common.collect.ImmutableList;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;

import errors.AdFailure;

import events.EventRunnable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import logging.AdLog;

import org.json.JSONException;
import org.json.JSONObject;

import parser.ParserContext;

import runtime.ScriptContext;

import script.Argument;
import script.ArgumentList;
import script.ListenerHandle;
import script.NumberValue;
import script.Scope;
import script.ScriptFunction;

import util.Numbers;

import wrap.ValueWrapper;

/**
 * Most interface methods serve only one kind, and a few switch on kind to pick between two. Any
 * method called on the wrong kind fails when its casts run, because nothing else checks the kind.
 */
public class ActionHandler implements DirectorySupplier, LoadCallback, EngineCallback, com.google.android.gms.ads.mediation.MediationAdLoadCallback, ValidatorCallback, WriterFactory, ReaderFactory, ResultCallback, MeasurementEvent, DatabaseTask, NativeClickTarget, PacketReader {
    // Selects which of the bundled behaviours this instance performs.
    public final int kind;

    /**
     * Holds the main collaborator for this kind, for example the output buffer, handler, listener
     * or key handler; the constructors show which one.
     */
    public Object first;
    /**
     * Holds the partner value for the same kind, such as the wrapping stream, the table name, the
     * callback or the target class.
     */
    public Object second;

    /**
     * Kinds 3, 20, 26 and 29 each get their own pair, and every other number falls through to a
     * 512-byte ByteArrayOutputStream with a DataOutputStream writing into it.
     */
    public ActionHandler(int kind) {
        this.kind = kind;
        if (kind != 3) {
            if (kind != 20) {
                if (kind != 26) {
                    if (kind != 29) {
                        // The DataOutputStream writes straight into the buffer in first, so
                        // writeLong output collects there.
                        this.first = new ByteArrayOutputStream(512);
                        this.second = new DataOutputStream((ByteArrayOutputStream) this.first);
                        return;
                    }
                    // The writer wraps the same buffer it is stored beside, so bytes written
                    // through second can be read back from first.
                    DataBuffer buffer = new DataBuffer();
                    this.first = buffer;
                    this.second = new DataBufferWriter(buffer);
                    return;
                }
                // Two ordered maps of callbacks for runCallbacks, which walks them in ascending
                // key order.
                this.first = new TreeMap<>();
                this.second = new TreeMap<>();
                return;
            }
            StatsCollector collector = new StatsCollector();
            this.first = collector;
            this.second = new StatsReporter(collector);
            return;
        }
        // The Base64 stream encodes into the 4096-byte buffer, and toString reads the encoded text
        // back once the stream is closed.
        this.first = new ByteArrayOutputStream(4096);
        this.second = new Base64OutputStream((ByteArrayOutputStream) this.first, 10);
    }

    /**
     * The handler is required up front, because postEvent posts to it without checking.
     */
    public ActionHandler(Handler handler, EventCallback loader) {
        this.kind = 2;
        this.first = Objects.requireNonNull(handler);
        this.second = loader;
    }

    /**
     * A count of 0 stores Collections.emptyList(), which is immutable, so addInput or addOutput on
     * that side throws UnsupportedOperationException.
     */
    public ActionHandler(int k1, int k2) {
        this.kind = 23;
        this.first = k1 == 0
                ? Collections.emptyList() : new ArrayList(k1);
        this.second = k2 == 0
                ? Collections.emptyList() : new ArrayList(k2);
    }

    public ActionHandler(AdResponsePingTask second, String s) {
        this.kind = 14;
        this.second = second;
        this.first = s;
    }

    /**
     * Used by getAdInfo, getNativeInfo, dispatchTouch and performClick; the view group is what
     * performClick passes to onClick.
     */
    public ActionHandler(NativeViewController second, ViewGroup viewGroup) {
        this.kind = 16;
        this.first = second;
        this.second = viewGroup;
    }

    public ActionHandler(LoadTracker second, ResultCallback first) {
        this.kind = 15;
        this.second = second;
        this.first = first;
    }

    public ActionHandler(AdOverlayListener second, String s) {
        this.kind = 9;
        this.first = second;
        this.second = s;
    }

    public ActionHandler(JsEngineHolder second, JsEngine first) {
        this.kind = 6;
        this.second = second;
        this.first = first;
    }

    public ActionHandler(long[] first, long[] second) {
        this.kind = 24;
        this.first = first;
        this.second = second;
    }

    public ActionHandler(RtbCallback first, MediationListener second) {
        this.kind = 8;
        this.first = first;
        this.second = second;
    }

    public ActionHandler(MediationAdapterWrapper second, MediationListener first) {
        this.kind = 7;
        this.second = second;
        this.first = first;
    }

    /**
     * first starts as null so that getDirectory can build the cache directory on first use.
     */
    public ActionHandler(Context first) {
        this.kind = 5;
        this.second = first;
        this.first = null;
    }

    public ActionHandler(AdDatabase second, String s) {
        this.kind = 19;
        this.first = second;
        this.second = s;
    }

    public ActionHandler(AdConfig second, ResponseInfo first) {
        this.kind = 18;
        this.first = second;
        this.second = first;
    }

    public ActionHandler(ValidatorController second, Map first) {
        this.kind = 17;
        this.first = second;
        this.second = first;
    }

    /**
     * The 4-byte bit stream in first is scratch space that parsePackets fills again for each
     * 4-byte table entry.
     */
    public ActionHandler(StreamExtractor second) {
        this.kind = 25;
        this.second = second;
        this.first = new BitStream(new byte[4], 4, 3);
    }

    public ActionHandler(AppMeasurementDynamiteService second, ListenerHandle first) {
        this.kind = 27;
        this.second = second;
        this.first = first;
    }

    /**
     * The byte array is ignored; only the strategy is kept, and first starts as CharMatcher.none(),
     * which trims nothing.
     */
    public ActionHandler(ParserWrapper strategy, byte[] bytes) {
        this.kind = 21;
        this.second = strategy;
        this.first = CharMatcher.none();
    }

    public ActionHandler(WriterSource second, WriterFactory first) {
        this.kind = 11;
        this.first = second;
        this.second = first;
    }

    public ActionHandler(ReaderFactory second, byte[] bytes) {
        this.kind = 13;
        this.first = second;
        this.second = bytes;
    }

    public ActionHandler(ReaderSource second, ReaderFactory first) {
        this.kind = 12;
        this.first = second;
        this.second = first;
    }

    /**
     * The class must be one the handler lists as supported, or Void.class; anything else throws
     * IllegalArgumentException right away. Void is accepted here but rejected later by
     * createPrimitive.
     */
    public ActionHandler(KeyTypeHandler second, Class cls) {
        this.kind = 22;
        if (!second.supportedPrimitives().contains(cls) && !cls.equals(Void.class)) {
            throw new IllegalArgumentException(String.format("Given internalKeyMananger %s does not support primitive class %s", second.toString(), cls.getName()));
        }
        this.first = second;
        this.second = cls;
    }

    public ActionHandler(CustomEventAdapter adapter, AdListener listener) {
        this.kind = 0;
        this.first = adapter;
        this.second = listener;
    }

    public ActionHandler(String str, FallbackListener fallBackListener) {
        this.kind = 4;
        this.first = str;
        this.second = fallBackListener;
    }

    public ActionHandler(String second, Bundle bundle) {
        this.kind = 10;
        this.first = second;
        this.second = bundle;
    }

    /**
     * Builds a kind 21 instance whose strategy wraps the given matcher, passing a null byte array.
     */
    public static ActionHandler of(final CharMatcher keysManager) {
        return new ActionHandler(new ParserWrapper(keysManager), null);
    }

    /**
     * Calls the script function with a single argument and turns a numeric result into an int; any
     * result that is not a NumberValue yields -1, which runCallbacks treats like a result of 2.
     */
    public static final int executeCallback(ScriptContext context, ScriptFunction function, Argument argument) {
        Argument result = function.invoke(context, Collections.singletonList(argument));
        if (result instanceof NumberValue) {
            return Numbers.toInt(result.numberValue());
        }
        return -1;
    }

    /**
     * Writes only the low 32 bits of v, most significant byte first. For v = 0x01020304 the bytes
     * are 01, 02, 03, 04; any bits above bit 31 are dropped.
     */
    public static void writeLong(DataOutputStream dataOutputStream, long v) throws IOException {
        dataOutputStream.writeByte((int) (v >>> 24) & 255);
        dataOutputStream.writeByte((int) (v >>> 16) & 255);
        dataOutputStream.writeByte((int) (v >>> 8) & 255);
        dataOutputStream.writeByte((int) v & 255);
    }

    /**
     * Kind 10 logs an event with origin "am", using the stored name as the event name and the
     * bundle as its parameters.
     */
    @Override
    public void addMeasurement(AnalyticsSink sink) {
        sink.logEvent("am", (String) this.first, (Bundle) this.second);
    }

    /**
     * Returns this so that calls can be chained; the element goes to the input list in first.
     */
    public ActionHandler addInput(Element element) {
        ((List) this.first).add(element);
        return this;
    }

    /**
     * Adds to the output list in second and also returns this for chaining.
     */
    public ActionHandler addOutput(Element element) {
        ((List) this.second).add(element);
        return this;
    }

    /**
     * Kind 22 only. Void is refused first, then the key is validated before the primitive is
     * built, so a bad key never reaches getPrimitive. Any failure, checked or not, leaves through
     * rethrow unchanged.
     */
    public Object createPrimitive(ProtoMessage message) {
        try {
            if (Void.class.equals((Class) this.second)) {
                throw new GeneralSecurityException("Cannot create a primitive for Void");
            }
            ((KeyTypeHandler) this.first).validateKey(message);
            return ((KeyTypeHandler) this.first).getPrimitive(message, (Class) this.second);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Wraps the handler's key format, which parseProto and buildKey then use to parse bytes.
     */
    public ParserWrapper createWrapper() {
        return new ParserWrapper(((KeyTypeHandler) this.first).keyFormat());
    }

    /**
     * Kind 19 stores the table name in second; the database arrives as the argument, and the
     * method always returns null.
     */
    @Override
    public Object dropDatabaseTable(Object database) {
        String table = (String) this.second;
        AdDatabase.dropTable((SQLiteDatabase) database, table);
        return null;
    }

    @Override
    public JSONObject getAdInfo() {
        return ((NativeViewController) this.first).buildAdInfo();
    }

    @Override
    public JSONObject getNativeInfo() {
        return ((NativeViewController) this.first).buildNativeInfo();
    }

    @Override
    public void dispatchTouch(MotionEvent event) {
        ((NativeViewController) this.first).onTouch(null, event);
    }

    /**
     * Built lazily from the Context in second as the "volley" folder under the app cache
     * directory, then cached in first so later calls return the same File.
     */
    @Override
    public File getDirectory() {
        if (this.first == null) {
            this.first = new File(((Context) this.second).getCacheDir(), "volley");
        }
        return (File) this.first;
    }

    /**
     * Kind 11 asks the upstream factory for a fresh writer on each call and wraps it in a
     * CachingWriter set up from the source's context, buffer size and cache size.
     */
    @Override
    public DataWriter createWriter() {
        WriterSource source = (WriterSource) this.first;
        WriterFactory upstream = (WriterFactory) this.second;
        return new CachingWriter(source.context, upstream.createWriter(), source.bufferSize, source.cacheSize, source, new WriterListener(source));
    }

    /**
     * Kind 12 wraps a fresh upstream reader in a CachingReader set up from the source. The default
     * branch, used by kind 13, puts a reader over the stored bytes, sized to their full length, in
     * front of a new upstream reader.
     */
    @Override
    public DataReader createReader() {
        switch (this.kind) {
            case 12: {
                ReaderSource source = (ReaderSource) this.first;
                ReaderFactory upstream = (ReaderFactory) this.second;
                return new CachingReader(source.context, upstream.createReader(), source.bufferSize, source.cacheSize, source, new ReaderListener(source));
            }
            default: {
                ReaderFactory upstream = (ReaderFactory) this.first;
                byte[] data = (byte[]) this.second;
                int limit = ReaderDefaults.DEFAULT_LIMIT;
                DataReader reader = upstream.createReader();
                ByteArraySource arraySource = new ByteArraySource(data);
                return new ByteArrayReader(arraySource, data.length, reader);
            }
        }
    }

    /**
     * Kind 9. A JSONException while building the payload is logged and no event is sent, so
     * callers never see it.
     */
    public void sendSizeChanged(int x, int y, int width, int height) {
        try {
            ((AdOverlayListener) this.first).sendEvent("onSizeChanged", new JSONObject().put("x", x).put("y", y).put("width", width).put("height", height));
        }
        catch (JSONException e) {
            AdLog.logException("Error occurred while dispatching size change.", e);
        }
    }

    public void sendStateChanged(String str) {
        try {
            ((AdOverlayListener) this.first).sendEvent("onStateChanged", new JSONObject().put("state", str));
        } catch (JSONException e) {
            AdLog.logException("Error occurred while dispatching state change.", e);
        }
    }

    /**
     * Unlike the other overlay senders, this one checks the listener for null and skips sending.
     * The payload pairs the message with the action string stored in second.
     */
    public void sendError(String str) {
        try {
            JSONObject errorObject = new JSONObject().put("message", str).put("action", (String) this.second);
            JsEventSink listener = (AdOverlayListener) this.first;
            if (listener != null) {
                listener.sendEvent("onError", errorObject);
            }
        } catch (JSONException e) {
            AdLog.logException("Error occurred while dispatching error event.", e);
        }
    }

    /**
     * density is widened to double because JSONObject has no float overload of put.
     */
    public void sendScreenInfo(int width, int height, int maxWidth, int maxHeight, float density, int rotation) {
        try {
            ((AdOverlayListener) this.first).sendEvent("onScreenInfoChanged", new JSONObject().put("width", width).put("height", height).put("maxSizeWidth", maxWidth).put("maxSizeHeight", maxHeight).put("density", (double) density).put("rotation", rotation));
        } catch (JSONException e) {
            AdLog.logException("Error occurred while obtaining screen information.", e);
        }
    }

    /**
     * The EventRunnable gets this instance and the payload, and runs later on the thread of the
     * Handler in first.
     */
    public void postEvent(EventPayload payload) {
        ((Handler) this.first).post(new EventRunnable(this, payload));
    }

    /**
     * The null check runs here rather than when iteration starts, so a null sequence fails at the
     * call site.
     */
    public Iterable<String> splitIterable(CharSequence charSequence) {
        Objects.requireNonNull(charSequence);
        return new SplitIterable(this, charSequence);
    }

    /**
     * Gives a view over the input and output lists together; the lists are passed as they are.
     */
    public ElementLists newIterable() {
        return new ElementLists((List) this.first, (List) this.second);
    }

    /**
     * The splitter strategy comes from second, and this instance, whose matcher is in first, goes
     * along with it.
     */
    public Iterator<String> iterator(CharSequence charSequence) {
        return new SplitIterator((ParserWrapper) this.second, this, charSequence);
    }

    /**
     * Kind 26. All callbacks share one argument list built from config. A scope snapshot is taken
     * before each callback in first, and if the callback returns 2 or a non-number (-1) the
     * snapshot is put back, undoing its scope changes. Callbacks in second run afterwards with no
     * snapshot, and their results are ignored.
     */
    public void runCallbacks(ScriptContext context, ParserContext config) {
        ArgumentList consolePrototypeState = new ArgumentList(config);
        Iterator<Integer> it = ((TreeMap) this.first).keySet().iterator();

        while (it.hasNext()) {
            // The clone has to happen before the call, since the callback may change config.scope
            // in place.
            Scope scopeSnapshot = config.scope.clone();
            int result = executeCallback(context, (ScriptFunction) ((TreeMap) this.first).get(it.next()), consolePrototypeState);
            if (result == 2 || result == -1) {
                config.scope = scopeSnapshot;
            }
        }
        Iterator<Integer> it2 = ((TreeMap) this.second).keySet().iterator();

        while (it2.hasNext()) {
            executeCallback(context, (ScriptFunction) ((TreeMap) this.second).get(it2.next()), consolePrototypeState);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // T is erased at runtime, so the cast is unchecked and the original throwable is thrown as
        // it is. The RuntimeException return type lets callers write throw rethrow(th), which
        // satisfies the compiler's flow analysis.
        throw (T) x;
    }

    /**
     * A parse failure becomes a GeneralSecurityException that names the key class. It and any
     * other throwable then leave through rethrow, so this method declares no checked exceptions.
     */
    public ProtoMessage parseProto(ByteData data) {
        try {
            try {
                if (false) {
                    throw (ProtoParseException) null;
                }
                return this.createWrapper().parse(data);
            } catch (ProtoParseException parseException) {
                String name = ((Class) ((KeyTypeHandler) this.first).keyFormat().keyClass).getName();
                // concat is used only when the name is non-empty; otherwise the fixed text is
                // copied alone. Either way the message starts with the same prefix.
                throw new GeneralSecurityException(name.length() != 0 ? "Failures parsing proto of type ".concat(name) : new String("Failures parsing proto of type "), parseException);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Parses the key bytes, then builds a record holding the handler's type URL, the re-serialized
     * key and the handler's material type. A parse failure is reported as GeneralSecurityException
     * "Unexpected proto".
     */
    public KeyRecord buildKey(ByteData key) throws GeneralSecurityException {
        try {
            if (false) {
                throw (ProtoParseException) null;
            }
            ProtoMessage primitive1 = this.createWrapper().parse(key);
            KeyRecordBuilder k = KeyRecord.newBuilder();
            String name = ((KeyTypeHandler) this.first).getTypeUrl();
            // Each setter is preceded by this check, so that a builder already marked built copies
            // its instance before being changed and is then marked unbuilt.
            if (k.isBuilt) {
                k.copyOnWrite();
                k.isBuilt = false;
            }
            KeyRecord.setTypeUrl((KeyRecord) k.instance, name);
            ByteData keyValue = primitive1.toByteData();
            if (k.isBuilt) {
                k.copyOnWrite();
                k.isBuilt = false;
            }
            KeyRecord.setValue((KeyRecord) k.instance, keyValue);
            KeyMaterialType keyData = ((KeyTypeHandler) this.first).getMaterialType();
            if (k.isBuilt) {
                k.copyOnWrite();
                k.isBuilt = false;
            }
            KeyRecord.setMaterialType((KeyRecord) k.instance, keyData);
            return (KeyRecord) k.build();
        }
        catch (ProtoParseException parseException) {
            throw new GeneralSecurityException("Unexpected proto", parseException);
        }
    }

    /**
     * The whole swap runs under the holder's lock. The pending-load count is reset to 0, and the
     * engine held before is marked destroyable only if it exists and differs from the one in
     * first. Reinstalling the same engine leaves it untouched.
     */
    @Override
    public void setEngine(Object message) {
        EngineSignal signal = (EngineSignal) message;
        synchronized (((JsEngineHolder) this.second).lock) {
            ((JsEngineHolder) this.second).pendingLoads = 0;
            if (((JsEngineHolder) this.second).engine != null && (JsEngine) this.first != ((JsEngineHolder) this.second).engine) {
                AdLog.logInfo("New JS engine is loaded, marking previous one as destroyable.");
                ((JsEngineHolder) this.second).engine.markDestroyable();
            }
            ((JsEngineHolder) this.second).engine = (JsEngine) this.first;
        }
        return;
    }

    /**
     * Sends a "validatorHtmlLoaded" message through the controller's bridge, tagged with the id
     * taken from the stored parameter map; a missing id puts null in the message.
     */
    @Override
    public void notifyValidatorLoaded(boolean loaded) {
        Map params = (Map) this.second;

        ValidatorController responseData = (ValidatorController) this.first;
        Objects.requireNonNull(responseData);
        HashMap olrExtras = new HashMap();
        olrExtras.put("messageType", "validatorHtmlLoaded");
        olrExtras.put("id", (String) params.get("id"));
        responseData.bridge.sendMessage("sendMessageToNativeJs", olrExtras);
    }

    /**
     * Kind 7 stores the ad's view on the adapter wrapper, tells the listener it loaded, and
     * returns a LoadedAdCallback. Kind 8, the default branch, reports the result to the RTB
     * callback instead. A RemoteException in either branch is logged and not rethrown.
     */
    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            case 7: {
                MediationAd ad = (MediationAd) input;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((MediationAdapterWrapper) this.second).adView = ad.getView();
                    ((MediationListener) this.first).onAdLoaded();
                } catch (RemoteException remoteException) {
                    AdLog.logException("", remoteException);
                }
                return new LoadedAdCallback((MediationListener) this.first);
            }
            default: {
                MediationAd ad = (MediationAd) input;
                RenderedAdCallback callback = null;
                // A null ad is reported as a failure, and callback stays null, so the caller gets
                // null back instead of a callback.
                if (ad == null) {
                    AdLog.logWarning("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        ((RtbCallback) this.first).reportFailure("Adapter returned null.");
                    } catch (RemoteException remoteException) {
                        AdLog.logException("", remoteException);
                    }
                } else {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        RtbCallback rtbCallback = (RtbCallback) this.first;
                        View view = ad.getView();
                        rtbCallback.reportAdLoaded(new ValueWrapper<>(view));
                    } catch (RemoteException remoteException) {
                        AdLog.logException("", remoteException);
                    }
                    // Only a non-null ad gets a rendered-ad callback, built around the listener in
                    // second.
                    callback = new RenderedAdCallback((MediationListener) this.second);
                }
                return callback;
            }
        }
    }

    /**
     * Kind 8, the default branch, passes the error info to the RTB callback. Kind 7 logs the
     * adapter class and error details, then calls the listener's three failure callbacks in order:
     * error info, then code and message, then code alone.
     */
    @Override
    public void onLoadFailed(AdFailure error) {

        switch (this.kind)
        {
            default:
                try
                {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((RtbCallback)this.first).reportError(error.toErrorInfo());
                }
                catch (RemoteException remoteException)
                {
                    AdLog.logException("", remoteException);
                }

                return;
            case 7:
                try
                {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    String canonicalName = ((MediationAdapterWrapper) this.second).adapter.getClass().getCanonicalName();
                    int code = error.code;
                    String message = error.message;
                    String domain = error.domain;
                    // The extra 87 covers the 76 characters of fixed text plus up to 11 for the
                    // int code, for example -2147483648.
                    StringBuilder length = (new StringBuilder(String.valueOf(canonicalName).length() + 87 + String.valueOf(message).length() + String.valueOf(domain).length())).append(canonicalName).append("failed to loaded mediation ad: ErrorCode = ").append(code).append(". ErrorMessage = ").append(message).append(". ErrorDomain = ").append(domain);
                    AdLog.logDebug(length.toString());
                    ((MediationListener)this.first).onAdFailedWithError(error.toErrorInfo());
                    ((MediationListener)this.first).onAdFailedWithMessage(error.code, error.message);
                    ((MediationListener)this.first).onAdFailedToLoad(error.code);
                }
                catch (RemoteException remoteException1)
                {
                    AdLog.logException("", remoteException1);
                }

                return;

        }
    }

    /**
     * Kind 14 queues a ping URL built from the task's response and config, with the stored label
     * and no final label. Kind 15 marks the tracker done before forwarding the failure, so the
     * tracker is settled before the callback runs. Other kinds do nothing.
     */
    @Override
    public void onFailure2(Throwable th) {
        switch(this.kind)
        {
            case 14:
                AdResponsePingTask pingTask = (AdResponsePingTask) this.second;
                String str = (String) this.first;
                ReportQueue reportQueue = pingTask.reportQueue;
                UrlBuilder urlBuilder = pingTask.urlBuilder;
                AdResponse response = pingTask.response;
                AdConfig config = pingTask.config;
                reportQueue.enqueue(urlBuilder.build(response, config, false, str, null, config.urls));
                return;
            case 15:
                LoadTracker.markDone((LoadTracker) this.second);
                ((ResultCallback) this.first).onFailure2(th);
                return;
            default:
                return;
        }
    }

    /**
     * What the message holds depends on kind. For kind 18, the default, it is the overlay listener
     * to configure. For kind 14 it is the final label added to the ping URL, and for kind 15 it is
     * the load result to forward.
     */
    @Override
    public void dispatchMessage(Object message) {
        switch (this.kind) {
            default:
                ((AdOverlayListener) message).loadConfig((AdConfig) this.first, (ResponseInfo) this.second);
                return;
            // Same URL build as the failure path in onFailure2, except that the message fills the
            // final-label argument instead of null.
            case 14:
                String finalLabel = (String) message;
                AdResponsePingTask pingTask = (AdResponsePingTask) this.second;
                ReportQueue reportQueue = pingTask.reportQueue;
                UrlBuilder urlBuilder = pingTask.urlBuilder;
                AdResponse response = pingTask.response;
                AdConfig config = pingTask.config;
                reportQueue.enqueue(urlBuilder.build(response, config, false, (String) this.first, finalLabel, config.urls));
                return;
            // As in onFailure2, the tracker is marked done before the wrapped callback sees the
            // result.
            case 15:
                LoadResult settings = (LoadResult) message;
                LoadTracker.markDone((LoadTracker) this.second);
                ((ResultCallback) this.first).dispatchMessage(settings);
                return;
        }
    }

    @Override
    public void onAdEvent(TimeAdjuster timeAdjuster, ExtractorSink sink, TrackIds trackIds) {
    }

    /**
     * Clicks the view group only if at least one click asset key has an entry in the asset view
     * map. It checks only that the WeakReference entry exists, not that its view is still alive,
     * and it clicks at most once. A null map means no click.
     */
    @Override
    public void performClick() {
        NativeViewController viewController = (NativeViewController) this.first;
        ImmutableList<String> keys = NativeAdAssets.CLICK_ASSET_KEYS;
        Map<String, WeakReference<View>> map = viewController.getAssetViews();
        if (map != null) {
            int count = keys.size();
            for (int i = 0; i < count; i++) {
                if (map.get(keys.get(i)) != null) {
                    ((NativeViewController) this.first).onClick((ViewGroup) this.second);
                    return;
                }
            }
        }
    }

    /**
     * Kind 3 only. Closing the Base64 stream first flushes its last encoded bytes into the buffer,
     * and only then is the buffer read as text. On an IOException the result is the empty string.
     * The finally block clears both slots, so a second call on this instance throws
     * NullPointerException.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                String encoded = "";
                try {
                    ((Base64OutputStream) this.second).close();
                } catch (IOException e) {
                    AdLog.logException("HashManager: Unable to convert to Base64.", e);
                }
                try {
                    ((ByteArrayOutputStream) this.first).close();
                    encoded = ((ByteArrayOutputStream) this.first).toString();
                } catch (IOException e) {
                    AdLog.logException("HashManager: Unable to convert to Base64.", e);
                } finally {
                    this.first = null;
                    this.second = null;
                }
                return encoded;
            default:
                return super.toString();
        }
    }

    /**
     * Reads a table section whose first byte must be 0 and whose next byte must have its top bit
     * set; anything else is ignored. Each following 4-byte entry gives a 16-bit program number
     * and, after 3 skipped bits, a 13-bit id. Each new non-zero program registers a section reader
     * for its id and raises the count of tables still to read. At the end the reader under id 0 is
     * removed, so this table is not handled again.
     */
    @Override
    public void parsePackets(BitReader data) {
        if (data.readUnsignedByte() != 0) {
            return;
        }
        if ((data.readUnsignedByte() & 128) == 0) {
            return;
        }
        // Skips the rest of the section header so that the reader stands at the first entry.
        data.skipBytes(6);
        // Every remaining group of 4 bytes counts as one entry; for example, 12 bytes left gives 3
        // entries and 10 bytes left gives 2.
        int count = data.bytesLeft() / 4;
        for (int index = 0; index < count; index++) {
            data.readInto((BitStream) this.first, 4);
            int programNumber = ((BitStream) this.first).readBits(16);
            ((BitStream) this.first).skipBits(3);
            // Program number 0 carries no table to register, so its 13-bit id is skipped to keep
            // the scratch stream aligned.
            if (programNumber == 0) {
                ((BitStream) this.first).skipBits(13);
            } else {
                int pid = ((BitStream) this.first).readBits(13);
                // An id that is already registered is left alone, so a program listed twice is
                // registered once and the remaining count does not grow twice.
                if (((StreamExtractor) this.second).readers.get(pid) == null) {
                    ((StreamExtractor) this.second).readers.put(pid, new SectionReader(new PmtReader((StreamExtractor) this.second, pid)));
                    ((StreamExtractor) this.second).remainingPmtCount++;
                }
            }
        }
        ((StreamExtractor) this.second).readers.remove(0);
    }


}
