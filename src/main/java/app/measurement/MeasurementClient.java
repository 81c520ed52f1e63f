package app.measurement;

/** Client side of the measurement service: runtime, the bound service, when it was last used. */
public class MeasurementClient {
    public Object runtime;
    public MeasurementService service;
    public long lastServiceCallMs;

    public MeasurementClient(Object runtime) { this.runtime = runtime; }

    public void recordServiceCall() {
        lastServiceCallMs = System.currentTimeMillis();
    }
}
