package ads;

/** An event that can be logged to analytics. */
public interface MeasurementEvent {
    /**
     * Implementations log themselves through the given sink.
     */
    void addMeasurement(AnalyticsSink sink);
}
