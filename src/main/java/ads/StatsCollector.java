package ads;

/** Collects ad statistics. */
public class StatsCollector {
}
