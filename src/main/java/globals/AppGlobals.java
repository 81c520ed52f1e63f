package globals;

import com.google.android.gms.ads.internal.util.AdPreferenceStore;
import com.google.android.gms.ads.internal.util.UrlPinger;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.ads.CsiReporter;

import java.util.function.Supplier;

import app.core.ListenerRegistry;
import wrap.Wrapped;

/** Process-wide services of the ads code; the fields are replaceable (tests put fakes in). */
public final class AppGlobals {
    public static final AppGlobals instance = new AppGlobals();

    public UrlPinger util = new UrlPinger();
    /**
     * Wall-clock milliseconds; tests can replace it.
     */
    public Clock clock = System::currentTimeMillis;
    public ListenerRegistry listenerRegistry = new ListenerRegistry();
    public Supplier<CsiReporter> reporterHolder;
    public ObjectHandler objectHandler;
    public Runtime runtime = new Runtime();
    /**
     * Exact string match; a null linked unit never matches, and context is not consulted.
     */
    public Matcher matcher = (context, linkedAdUnit, adUnit) -> linkedAdUnit != null && linkedAdUnit.equals(adUnit);

    private AppGlobals() {
        // One reporter is created up front, and the supplier returns that same instance on every
        // call.
        CsiReporter reporter = new CsiReporter();
        reporterHolder = () -> reporter;
    }

    /** Takes the objects posted for handling; none until the ads code installs one. */
    public interface ObjectHandler {
        void handle(Wrapped object);
    }

    /** Tells whether a linked ad unit matches the requested one. */
    public interface Matcher {
        boolean matches(Object context, String linkedAdUnit, String adUnit);
    }

    /** Holds the ad settings once the ads code has started. */
    public static final class Runtime {
        public AdPreferenceStore settings;

        public void checkInitialized() {
            // Reading before the ads code sets settings throws instead of handing back null.
            if (settings == null) {
                throw new IllegalStateException("Ads runtime not initialized");
            }
        }

        public Object getSettings() {
            checkInitialized();
            return settings;
        }
    }
}
