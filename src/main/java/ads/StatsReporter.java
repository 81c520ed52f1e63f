package ads;

/** Reports what a StatsCollector gathered. */
public class StatsReporter {
    public final StatsCollector collector;

    /**
     * Bound to one collector for its whole life.
     */
    public StatsReporter(StatsCollector collector) { this.collector = collector; }
}
