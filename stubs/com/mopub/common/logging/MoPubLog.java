// Stand-in for MoPub's MoPubLog (SDK not served): only the members this project calls. Writes to
// java.util.logging, so it also runs off the device.
package com.mopub.common.logging;

import java.util.Arrays;
import java.util.logging.Logger;

public final class MoPubLog {
    private static final Logger LOGGER = Logger.getLogger("MoPub");

    public interface LogEventType {
    }

    public enum SdkLogEvent implements LogEventType { CUSTOM, ERROR_WITH_THROWABLE }

    public enum AdapterLogEvent implements LogEventType { EXPIRED }

    private MoPubLog() {
    }

    public static void log(LogEventType event, Object... args) {
        LOGGER.info(event + " " + Arrays.toString(args));
    }
}
