package config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

/**
 * The app's remote-config values. Firebase Remote Config is not part of this build, so every key is
 * served from the in-app defaults shipped as the resource
 * {@code config/remote_config_defaults.properties}. A missing key reads as false or "".
 */
public final class RemoteConfig {

    private static final String DEFAULTS = "/config/remote_config_defaults.properties";

    private static RemoteConfig instance;

    private final Properties values = new Properties();

    private RemoteConfig() {
        // A missing resource leaves every key at its fallback of false or "".
        try (InputStream in = RemoteConfig.class.getResourceAsStream(DEFAULTS)) {
            if (in != null) {
                // Read as UTF-8, rather than the ISO-8859-1 that Properties.load uses for a raw
                // stream.
                values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case and after trimming, reads as true; any other text is false.
        return Boolean.parseBoolean(values.getProperty(key, "false").trim());
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }

    /** Replaces default values (as Firebase's setDefaults does), e.g. to point a base URL elsewhere. */
    public synchronized void setDefaults(Map<String, ?> defaults) {
        // Values are stored as strings; a null value is stored as "null". Overrides last until
        // reset().
        for (Map.Entry<String, ?> e : defaults.entrySet()) {
            values.setProperty(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    /** Drops overrides: the next getInstance() reads the shipped defaults again. */
    public static synchronized void reset() {
        // Callers already holding the instance keep its overrides; only later getInstance() calls
        // reload the defaults.
        instance = null;
    }
}
