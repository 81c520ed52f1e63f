/*
 * Wraps an Engine that holds the runtime, the storage, an EES config store built on the same
 * runtime, and the events it has processed. prepare only sets a flag, and processEvent only
 * records the event and ignores the app argument.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementRuntime;
import com.google.android.gms.measurement.internal.zzat;
import com.google.android.gms.measurement.internal.zzp;

import java.util.ArrayList;
import java.util.List;

/** Runs measurement work on its engine. */
public class MeasurementHost {
    public final Engine engine;

    public MeasurementHost(Engine engine) { this.engine = engine; }

    /** The measurement engine: storage, rules and the events it has processed. */
    public static class Engine {
        public final MeasurementRuntime runtime;
        public MeasurementStorage storage;
        public EventBundles eventBundles = new EventBundles();
        public EesConfigStore configStore;
        /**
         * Grows by one on each processEvent call; nothing here clears it.
         */
        public final List<zzat> processed = new ArrayList<>();
        public boolean prepared;

        public Engine(MeasurementRuntime runtime) {
            this.runtime = runtime;
            this.configStore = new EesConfigStore(runtime);
        }

        public MeasurementRuntime.Logger logger() { return runtime.logger(); }

        public MeasurementRuntime.Config options() { return runtime.config; }

        public void prepare() {
            prepared = true;
        }

        public void processEvent(zzat event, zzp app) {
            processed.add(event);
        }
    }
}
