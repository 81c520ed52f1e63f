package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementRuntime;

/** Client side of the measurement service: runtime, the bound service, when it was last used. */
public class MeasurementClient {
    public MeasurementRuntime runtime;
    public MeasurementService service;
    /**
     * Wall-clock milliseconds of the last call, or 0 until recordServiceCall first runs.
     */
    public long lastServiceCallMs;

    public MeasurementClient(MeasurementRuntime runtime) { this.runtime = runtime; }

    public void recordServiceCall() {
        lastServiceCallMs = System.currentTimeMillis();
    }
}
