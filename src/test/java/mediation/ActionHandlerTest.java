/*
 * Drives each of ActionHandler's overloaded constructors and checks the behaviour each one
 * selects, from Base64 and long encoding through mediation, MRAID, caching stream, key manager,
 * transport-stream and script-callback paths. Most tests observe calls through `recorder`, a
 * dynamic proxy that appends one "method arg..." string per invocation to the shared `calls` list.
 * Assertions then compare that list against the exact order of callbacks the handler is expected
 * to make. Android classes run under Robolectric, and the main looper is idled by hand where a
 * posted message must be delivered.
 */
package mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64OutputStream;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.AdResponsePingTask;
import com.google.android.gms.internal.ads.JsEngineHolder;
import com.google.android.gms.internal.ads.AdOverlayListener;
import com.google.common.base.CharMatcher;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ads.*;
import app.core.AdConfig;
import bytes.BitReader;
import errors.AdFailure;
import parser.ParserContext;
import runtime.ScriptContext;
import script.ArgumentList;
import script.NumberValue;
import script.ScriptFunction;
import wrap.ValueWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android framework classes (View, Bundle, SQLiteDatabase, Looper) so
 * these tests run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {
    /**
     * The application context gives real cache-directory and View construction without a device.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a fresh instance per test method, so this list starts empty in every test;
     * `mediationLoadCallbacks` clears it by hand because it checks two handlers within one test.
     */
    private final List<String> calls = new ArrayList<>();

    /** A proxy of the interface that records "method arg..." for each call. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // The proxy answers every interface method by recording it and returning null, so expected
        // strings only need the method name and rendered arguments.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            StringBuilder call = new StringBuilder(m.getName());
            // A no-argument call arrives with args == null, which would otherwise fail the loop.
            for (Object arg : args == null ? new Object[0] : args) {
                // An ErrorInfo is recorded as its code and a ValueWrapper as its value, which is
                // why the expected strings contain bare numbers such as "onAdFailedWithError 3".
                call.append(' ').append(arg instanceof AdFailure.ErrorInfo ? ((AdFailure.ErrorInfo) arg).code
                        : arg instanceof ValueWrapper ? ((ValueWrapper<?>) arg).value : arg);
            }
            calls.add(call.toString());
            return null;
        });
    }

    @Test
    public void base64CollectorAndWriteLong() throws Exception {
        // Bytes 0xFB 0xFF 0x61 encode to "+/9h" in the standard Base64 alphabet, so the expected
        // "-_9h" shows that the handler built with 3 uses the URL-safe alphabet and exposes the
        // text through toString.
        ActionHandler collector = new ActionHandler(3);
        ((Base64OutputStream) collector.second).write(new byte[]{(byte) 0xfb, (byte) 0xff, 'a'});
        assertEquals("-_9h", collector.toString());

        ActionHandler encoder = new ActionHandler(1);
        // 0x1_0000_0002 is expected to come out as 0,0,0,2, so only the low 32 bits are written,
        // big-endian; 0xFFFF_FFFE gives -1,-1,-1,-2 for the next four bytes.
        ActionHandler.writeLong((DataOutputStream) encoder.second, 0x1_0000_0002L);
        ActionHandler.writeLong((DataOutputStream) encoder.second, 0xFFFF_FFFEL);
        assertArrayEquals(new byte[]{0, 0, 0, 2, -1, -1, -1, -2}, ((ByteArrayOutputStream) encoder.first).toByteArray());
    }

    @Test
    public void volleyDirectoryIsResolvedOnce() {
        ActionHandler supplier = new ActionHandler(context);
        File dir = supplier.getDirectory();
        assertEquals(new File(context.getCacheDir(), "volley"), dir);
        // assertSame shows the directory is resolved on the first call and the same File instance
        // is returned afterwards.
        assertSame(dir, supplier.getDirectory());
    }

    @Test
    public void newEngineReplacesAndMarksTheOldOne() {
        JsEngineHolder holder = new JsEngineHolder();
        JsEngine old = new JsEngine();
        JsEngine loaded = new JsEngine();
        holder.engine = old;
        holder.pendingLoads = 2;
        // Replacing the engine is expected to mark the previous one destroyable, install the
        // loaded one and reset pendingLoads from 2 to 0.
        new ActionHandler(holder, loaded).setEngine(new EngineSignal());
        assertTrue(old.destroyable);
        assertSame(loaded, holder.engine);
        assertEquals(0, holder.pendingLoads);
        // Setting the already-installed engine again must not mark it destroyable, or the live
        // engine would be torn down.
        new ActionHandler(holder, loaded).setEngine(new EngineSignal());
        assertFalse(loaded.destroyable);
    }

    @Test
    public void mediationLoadCallbacks() {
        View view = new View(context);
        adapters.MediationAd ad = () -> view;
        MediationListener listener = recorder(MediationListener.class);
        MediationAdapterWrapper wrapper = new MediationAdapterWrapper();
        wrapper.adapter = "adapter";
        ActionHandler banner = new ActionHandler(wrapper, listener);
        // On the banner path, apply is expected to copy the ad's view into the wrapper and hand
        // back a LoadedAdCallback.
        assertTrue(banner.apply(ad) instanceof LoadedAdCallback);
        assertSame(view, wrapper.adView);
        // A single failure fans out to three listener callbacks in a fixed order: error object,
        // code with message, then bare code.
        banner.onLoadFailed(new AdFailure(3, "no fill", "com.google"));
        assertEquals(Arrays.asList("onAdLoaded", "onAdFailedWithError 3", "onAdFailedWithMessage 3 no fill", "onAdFailedToLoad 3"), calls);

        calls.clear();
        ActionHandler rtb = new ActionHandler(recorder(RtbCallback.class), listener);
        // A null ad returns null and reports "Adapter returned null." to the RTB callback rather
        // than to the listener.
        assertNull(rtb.apply(null));
        assertTrue(rtb.apply(ad) instanceof RenderedAdCallback);
        rtb.onLoadFailed(new AdFailure(1, "bad", "d"));
        // The expected list holds only RtbCallback calls, so on this path the listener, which
        // records into the same list, is never called.
        assertEquals(Arrays.asList("reportFailure Adapter returned null.", "reportAdLoaded " + view, "reportError 1"), calls);
    }

    @Test
    public void mraidEventsAndWebViewConfig() throws Exception {
        AdOverlayListener webView = recorder(AdOverlayListener.class);
        ActionHandler events = new ActionHandler(webView, "resize");
        events.sendSizeChanged(1, 2, 30, 40);
        events.sendStateChanged("expanded");
        events.sendError("too big");
        // Each MRAID event is sent as a name plus a JSON object; the error payload also carries
        // the action ("resize") the handler was built with.
        assertEquals("sendEvent onSizeChanged {\"x\":1,\"y\":2,\"width\":30,\"height\":40}", calls.get(0));
        assertEquals("sendEvent onStateChanged {\"state\":\"expanded\"}", calls.get(1));
        assertEquals("sendEvent onError {\"message\":\"too big\",\"action\":\"resize\"}", calls.get(2));

        AdConfig config = new AdConfig();
        ResponseInfo info = new ResponseInfo();
        // dispatchMessage with a web view is expected to call loadConfig with the config and
        // response info, in constructor order.
        new ActionHandler(config, info).dispatchMessage(webView);
        assertEquals("loadConfig " + config + " " + info, calls.get(3));
    }

    @Test
    public void amEventGoesToTheSink() {
        Bundle params = new Bundle();
        // The event is forwarded to the sink with origin "am" and the name and Bundle the handler
        // holds.
        new ActionHandler("_ai", params).addMeasurement(recorder(AnalyticsSink.class));
        assertEquals(Collections.singletonList("logEvent am _ai " + params), calls);
    }

    @Test
    public void readerAndWriterFactories() throws Exception {
        // Every upstream read yields exactly one byte, 9, which lets the prefixed reader's switch
        // from prefix to upstream show in the buffer.
        DataReader upstreamReader = (b, off, len) -> { b[off] = 9; return 1; };
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        DataWriter upstreamWriter = written::write;
        WriterSource writerSource = new WriterSource();
        // With a cache size of 2, all three written bytes must reach upstream, while only the
        // first two are kept in the cache.
        writerSource.cacheSize = 2;
        DataWriter writer = new ActionHandler(writerSource, (WriterFactory) () -> upstreamWriter).createWriter();
        writer.write(new byte[]{1, 2, 3}, 0, 3);
        assertArrayEquals(new byte[]{1, 2, 3}, written.toByteArray());
        assertArrayEquals(new byte[]{1, 2}, ((CachingWriter) writer).cache.toByteArray());

        ReaderSource readerSource = new ReaderSource();
        readerSource.cacheSize = 10;
        DataReader cached = new ActionHandler(readerSource, (ReaderFactory) () -> upstreamReader).createReader();
        // A cache size of 10 is expected to wrap the factory's reader in a CachingReader whose
        // upstream is that same reader.
        assertSame(upstreamReader, ((CachingReader) cached).upstream);

        DataReader prefixed = new ActionHandler((ReaderFactory) () -> upstreamReader, new byte[]{5, 6, 7}).createReader();
        byte[] buffer = new byte[4];
        // The prefix {5,6,7} is served first: a request for 2 returns 5,6, and the next request
        // for 2 returns only the single 7 left.
        assertEquals(2, prefixed.read(buffer, 0, 2));
        assertEquals(1, prefixed.read(buffer, 2, 2));
        // Only after the prefix is used up does a read go upstream, giving 9, so the buffer ends
        // as 5,6,7,9.
        assertEquals(1, prefixed.read(buffer, 3, 1));
        assertArrayEquals(new byte[]{5, 6, 7, 9}, buffer);
    }

    @Test
    public void futureCallbacksPingAndMarkDone() {
        AdResponsePingTask response = new AdResponsePingTask();
        response.reportQueue = new ReportQueue();
        response.urlBuilder = new UrlBuilder();
        response.config = new AdConfig();
        response.config.urls.add("https://ad.example/p?s=@gw_adnetstatus@&q=@gw_qdata@");
        ActionHandler ping = new ActionHandler(response, "ok");
        // On success, @gw_adnetstatus@ becomes the status "ok" and @gw_qdata@ the delivered label
        // "lbl".
        ping.dispatchMessage("lbl");
        // On failure, the status is still "ok" but @gw_qdata@ is replaced by an empty string, as
        // the second queued URL shows.
        ping.onFailure2(new RuntimeException());
        assertEquals(Arrays.asList("https://ad.example/p?s=ok&q=lbl", "https://ad.example/p?s=ok&q="), response.reportQueue.pending);

        LoadTracker tracker = new LoadTracker();
        ActionHandler tracked = new ActionHandler(tracker, recorder(ResultCallback.class));
        LoadResult result = new LoadResult();
        // Delivering a result is expected to set tracker.done and forward the same result to the
        // callback.
        tracked.dispatchMessage(result);
        assertTrue(tracker.done);
        assertEquals(Collections.singletonList("dispatchMessage " + result), calls);
    }

    @Test
    public void nativeClickNeedsAnAssetView() {
        Map<String, WeakReference<View>> assets = new HashMap<>();
        NativeViewController controller = recorder(NativeViewController.class);
        // This proxy serves getAssetViews from the local map and forwards every other method to
        // the recorder, so clicks and touches still show up in `calls`.
        NativeViewController withAssets = (NativeViewController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeViewController.class}, (p, m, a) -> m.getName().equals("getAssetViews") ? assets : m.invoke(controller, a));
        ViewGroup container = new FrameLayout(context);
        ActionHandler target = new ActionHandler(withAssets, container);
        assets.put("unknown", new WeakReference<>(new View(context)));
        // With only an "unknown" asset registered, performClick must record nothing.
        target.performClick();
        assertTrue(calls.isEmpty());
        assets.put("1005", new WeakReference<>(new View(context)));
        // Once an asset under key "1005" exists, the click reaches onClick with the container
        // view; a null touch event is passed through as two nulls.
        target.performClick();
        target.dispatchTouch(null);
        assertEquals(Arrays.asList("onClick " + container, "onTouch null null"), calls);
    }

    @Test
    public void validatorLoadedMessage() {
        ValidatorController controller = new ValidatorController();
        Map<String, Object> sent = new HashMap<>();
        // The bridge records each message under its function name, so `sent` shows what the
        // controller sent and to which function.
        controller.bridge = (function, params) -> sent.put(function, params);
        // The message is expected to merge the handler's map ("id") with messageType
        // "validatorHtmlLoaded" and go to sendMessageToNativeJs.
        new ActionHandler(controller, Collections.singletonMap("id", "42")).notifyValidatorLoaded(true);
        Map<String, String> expected = new HashMap<>();
        expected.put("messageType", "validatorHtmlLoaded");
        expected.put("id", "42");
        assertEquals(Collections.singletonMap("sendMessageToNativeJs", expected), sent);
    }

    @Test
    public void dropTable() {
        // create(null) opens an in-memory database, so the table exists only for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE offline_signals (id INTEGER)");
        new ActionHandler((AdDatabase) null, "offline_signals").dropDatabaseTable(db);
        // The query throwing SQLiteException proves the table named in the constructor was
        // dropped, even with a null AdDatabase.
        assertThrows(android.database.sqlite.SQLiteException.class, () -> db.rawQuery("SELECT * FROM offline_signals", null));
    }

    @Test
    public void splitterAndSetFactory() {
        ActionHandler splitter = ActionHandler.of(CharMatcher.anyOf(",;"));
        // Splitting on any of ',' or ';' keeps empty pieces and does not trim, so "a, b;;c" gives
        // "a", " b", "", "c".
        assertEquals(ImmutableList.of("a", " b", "", "c"), ImmutableList.copyOf(splitter.splitIterable("a, b;;c")));

        // One single element plus a two-element collection collapse into a set, so the repeated
        // "a" appears once.
        Set<Object> set = new ActionHandler(1, 1).addInput(() -> "a").addOutput(() -> Arrays.asList("b", "a")).newIterable().get();
        assertEquals(ImmutableSet.of("a", "b"), set);
        // With 0 as the first argument, addInput is expected to throw
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> new ActionHandler(0, 1).addInput(() -> "a"));
    }

    /** A key is its bytes; keys of length 0 are invalid and bytes starting with 0 do not parse. */
    private static final class TestKey implements ProtoMessage {
        /**
         * The raw key bytes; their length drives validation and the primitive's name.
         */
        final byte[] bytes;

        TestKey(byte[] bytes) { this.bytes = bytes; }

        @Override
        public ByteData toByteData() { return new ByteData(bytes); }
    }

    /**
     * A handler that supports only String, rejects empty keys, names each primitive by key length,
     * and cannot parse bytes that start with 0.
     */
    private static final KeyTypeHandler HANDLER = new KeyTypeHandler() {
        @Override public Set<Class<?>> supportedPrimitives() { return Collections.singleton(String.class); }
        @Override public void validateKey(ProtoMessage key) throws GeneralSecurityException {
            if (((TestKey) key).bytes.length == 0) throw new GeneralSecurityException("empty key");
        }
        @Override public Object getPrimitive(ProtoMessage key, Class<?> c) { return "primitive" + ((TestKey) key).bytes.length; }
        @Override public KeyFormat keyFormat() {
            return new KeyFormat(TestKey.class, data -> {
                byte[] b = data.toByteArray();
                // A leading zero byte makes parsing fail, which `keyManager` uses to check how
                // parse errors are wrapped.
                if (b.length > 0 && b[0] == 0) throw new ProtoParseException("bad");
                return new TestKey(b);
            });
        }
        @Override public String getTypeUrl() { return "type.googleapis.com/test.Key"; }
        @Override public KeyMaterialType getMaterialType() { return KeyMaterialType.SYMMETRIC; }
    };

    @Test
    public void keyManager() throws Exception {
        // Asking for a primitive type the handler does not support fails at construction.
        assertThrows(IllegalArgumentException.class, () -> new ActionHandler(HANDLER, Integer.class));
        ActionHandler manager = new ActionHandler(HANDLER, String.class);
        // A 2-byte key passes validation and yields "primitive" + 2.
        assertEquals("primitive2", manager.createPrimitive(new TestKey(new byte[2])));
        // An empty key fails validateKey, so createPrimitive must not reach getPrimitive.
        assertThrows(GeneralSecurityException.class, () -> manager.createPrimitive(new TestKey(new byte[0])));
        // Void.class is accepted at construction, but creating a primitive with it fails with
        // GeneralSecurityException.
        assertThrows(GeneralSecurityException.class, () -> new ActionHandler(HANDLER, Void.class).createPrimitive(new TestKey(new byte[1])));
        GeneralSecurityException e = assertThrows(GeneralSecurityException.class, () -> manager.parseProto(new ByteData(new byte[]{0})));
        // The parser's ProtoParseException is expected to be rethrown as a
        // GeneralSecurityException carrying this message and the key class name.
        assertEquals("Failures parsing proto of type " + TestKey.class.getName(), e.getMessage());

        // buildKey parses the bytes and records the handler's type URL, the serialized key and the
        // material type.
        KeyRecord record = manager.buildKey(new ByteData(new byte[]{7, 8}));
        assertEquals("type.googleapis.com/test.Key", record.typeUrl);
        assertEquals(new ByteData(new byte[]{7, 8}), record.value);
        assertEquals(KeyMaterialType.SYMMETRIC, record.materialType);
    }

    @Test
    public void patSectionRegistersPmtReaders() {
        StreamExtractor extractor = new StreamExtractor();
        // A reader is pre-registered under key 0; after parsing, the map is expected to hold only
        // the two new PMT readers.
        extractor.readers.put(0, new SectionReader(null));
        byte[] section = {0x00, (byte) 0xB0, 0x11, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                0x00, 0x00, (byte) 0xE0, 0x10, 0x00, 0x01, (byte) 0xE1, 0x00, 0x00, 0x02, (byte) 0xE1, 0x01, 0x00, 0x01, (byte) 0xE1, 0x00};
        new ActionHandler(extractor).parsePackets(new BitReader(section));
        assertEquals(2, extractor.readers.size());
        assertEquals(0x100, extractor.readers.get(0x100).reader.pid);
        assertEquals(0x101, extractor.readers.get(0x101).reader.pid);
        // The count of PMT sections still to be read equals the number of readers added.
        assertEquals(2, extractor.remainingPmtCount);
    }

    @Test
    public void scriptCallbacksRestoreScopeOnFailure() {
        ActionHandler callbacks = new ActionHandler(26);
        // Returning 0 counts as success, so "kept" survives.
        ScriptFunction keep = (ctx, args) -> { put(args.get(0), "kept"); return new NumberValue(0.0); };
        // A non-zero result is expected to roll the scope back, so "undone" disappears.
        ScriptFunction undo = (ctx, args) -> { put(args.get(0), "undone"); return new NumberValue(2.0); };
        // A non-numeric result is also treated as failure, so "alsoUndone" is removed as well.
        ScriptFunction nonNumeric = (ctx, args) -> { put(args.get(0), "alsoUndone"); return args.get(0); };
        // The map in `second` keeps its changes despite a non-zero result, unlike the map in
        // `first`.
        ScriptFunction late = (ctx, args) -> { put(args.get(0), "late"); return new NumberValue(2.0); };
        ((TreeMap<Integer, ScriptFunction>) callbacks.first).put(3, nonNumeric);
        ((TreeMap<Integer, ScriptFunction>) callbacks.first).put(2, undo);
        ((TreeMap<Integer, ScriptFunction>) callbacks.first).put(1, keep);
        ((TreeMap<Integer, ScriptFunction>) callbacks.second).put(1, late);
        ParserContext config = new ParserContext();
        callbacks.runCallbacks(new ScriptContext(), config);
        // "kept" survives later failures in the same map, so rollback undoes only the failing
        // callback's own changes.
        assertEquals(ImmutableSet.of("kept", "late"), config.scope.variables.keySet());
    }

    private static void put(script.Argument argument, String name) {
        ((ArgumentList) argument).context.scope.variables.put(name, true);
    }

    @Test
    public void handlerPostsTheEvent() {
        List<EventPayload> got = new ArrayList<>();
        EventPayload payload = new EventPayload("loaded", 1);
        new ActionHandler(new Handler(Looper.getMainLooper()), got::add).postEvent(payload);
        // postEvent only posts to the handler, so nothing is delivered until the main looper runs.
        assertTrue(got.isEmpty());
        // Robolectric's paused main looper runs the posted message only when idled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(payload), got);
    }
}
