package ads;

import org.json.JSONObject;

/** Receives events for the ad's page. */
public interface JsEventSink {
    /**
     * Takes an event name and its JSON data for the ad's page.
     */
    void sendEvent(String event, JSONObject data);
}
