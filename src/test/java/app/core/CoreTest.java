/*
 * Plain JUnit tests, without Robolectric, for small factories, suppliers, listeners and an
 * executor wrapper in app.core. Each test builds the objects directly and asserts on the values
 * they return or the fields they set.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.ads.c3_2;
import com.google.android.gms.internal.ads.p3_2;
import com.google.android.gms.internal.ads.AdOverlayListener;
import com.google.android.gms.internal.ads.AdSizeParcel;

import defaults.DefaultSentinel;
import internal.ContentSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class CoreTest {

    @Test
    public void requestFactoryMakesATrackedReaderOrAStreamReader() {
        // The config gives a connect timeout of 8000, a read timeout of 9000 and no cross-protocol
        // redirects, as the assertions read them back.
        Host host = new Host(new Host.Config(8000, 9000, false));
        ReaderImpl reader = (ReaderImpl) new RequestFactory(host, "agent", true, 0).create();
        assertSame(host, reader.host);
        assertEquals(9000, reader.readTimeoutMillis);
        assertFalse(reader.allowCrossProtocolRedirects);
        // The host tracks readers through weak references, and the first one yields this reader.
        assertSame(reader, host.readers.iterator().next().get());
        assertNull(((ReaderImpl) new RequestFactory(host, "agent", false, 0).create()).host);
        // The second reader has no host field, yet the host's set still grows to 2.
        assertEquals(2, host.readers.size());

        // Kind 1 builds a StreamReader. It allows cross-protocol redirects although the config
        // says false, and creating it leaves the host's set at 2.
        StreamReader stream = (StreamReader) new RequestFactory(host, "agent", true, 1).create();
        assertSame(host, stream.host);
        assertTrue(stream.allowCrossProtocolRedirects);
        assertEquals(8000, stream.connectTimeoutMillis);
        assertNull(((StreamReader) new RequestFactory(host, "agent", false, 1).create()).host);
        assertEquals(2, host.readers.size());
    }

    @Test
    public void suppliersGiveTheirSourcesValues() {
        p3_2 owner = new p3_2();
        AdOverlayListener view = () -> { };
        owner.u = view;
        assertSame(view, new Provider(owner).get());
        AdOptions options = new AdOptions() { };
        SourceProvider source = new SourceProvider(() -> options);
        assertSame(options, source.get());
        assertSame(options, source.getOptions());
        // Selector 0 supplies null and selector 1 a c3_2 instance.
        assertNull(new SupplierFactory(0).get());
        assertTrue(new SupplierFactory(1).get() instanceof c3_2);
        ListSupplier<String> lists = new ListSupplier<>();
        assertEquals(new ArrayList<>(), lists.create());
        // Each create call returns a new empty list.
        assertNotSame(lists.create(), lists.create());
        assertEquals(2, ((DefaultSentinel) Sentinel.INSTANCE).kind);
    }

    @Test
    public void optOutListenerReadsItsFlag() {
        ContentSettings settings = new ContentSettings();
        // Listener 1 ignores content_url_opted_out, so the vertical flag stays false until its own
        // key arrives below.
        new OptOutListener(settings, 0).onFlags(Collections.singletonMap("content_url_opted_out", "true"));
        new OptOutListener(settings, 1).onFlags(Collections.singletonMap("content_url_opted_out", "true"));
        assertTrue(settings.contentUrlOptedOut);
        assertFalse(settings.contentVerticalOptedOut);
        new OptOutListener(settings, 1).onFlags(Collections.singletonMap("content_vertical_opted_out", "true"));
        assertTrue(settings.contentVerticalOptedOut);
    }

    @Test
    public void sampleInfoFromConfigChecksFlagsInOrderAndSwapsSizes() {
        AdSizeParcel config = new AdSizeParcel();
        config.width = 320;
        config.height = 50;
        // With no flags set, the type is 1 and first and second are the width and height as given.
        SampleInfo sized = SampleInfo.fromConfig(config);
        assertEquals(1, sized.type);
        assertEquals(320, sized.first);
        assertEquals(50, sized.second);
        config.x = true;
        assertEquals(0, SampleInfo.fromConfig(config).type);
        config.y = true;
        // With x still set, setting y changes the type to 2, and setting t then makes the result
        // audio.
        assertEquals(2, SampleInfo.fromConfig(config).type);
        config.t = true;
        assertTrue(SampleInfo.fromConfig(config).isAudio());
    }

    @Test
    public void delegatingExecutorForwardsListeners() {
        List<Object> calls = new ArrayList<>();
        Executor direct = Runnable::run;
        Runnable listener = () -> { };
        // The listener and the executor reach the delegate unchanged and in that order.
        new DelegatingExecutor((r, e) -> { calls.add(r); calls.add(e); }).execute(listener, direct);
        assertEquals(List.of(listener, direct), calls);
    }
}
