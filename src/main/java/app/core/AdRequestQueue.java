/*
 * Records how a network request is delivered. deliverResponse stores the response, addMarker
 * appends markers in call order, finish keeps only the last reason given, and onDelivery sets the
 * delivered flag. None of these methods take lock themselves, so any locking must happen in the
 * caller.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/** A network request being delivered: its response, markers, error listener and end. */
public class AdRequestQueue {
    public final Object lock = new Object();
    public AdListener errorListener;
    public final List<String> markers = new ArrayList<>();
    public Object response;
    public String finishedWith;
    public boolean delivered;

    public void onDelivery() {
        delivered = true;
    }

    public void deliverResponse(Object response) {
        this.response = response;
    }

    public void finish(String reason) {
        finishedWith = reason;
    }

    public void addMarker(String marker) {
        markers.add(marker);
    }
}
