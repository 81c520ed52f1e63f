package app.core;

/** The app settings JSON of the ads code and when it was last updated. */
public class AdSettingsState {
    public final String json;
    /**
     * Time of the last update in milliseconds; json holds the settings text.
     */
    public final long lastUpdateMs;

    public AdSettingsState(String json, long lastUpdateMs) {
        this.json = json;
        this.lastUpdateMs = lastUpdateMs;
    }
}
