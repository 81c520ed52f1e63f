package ads;

import java.util.ArrayList;
import java.util.List;

/** URLs waiting to be pinged, in order. */
public class ReportQueue {
    public final List<String> pending = new ArrayList<>();

    /**
     * Appends in the given order. Other access to pending should lock on this queue too.
     */
    public synchronized void enqueue(List<String> urls) {
        pending.addAll(urls);
    }
}
