package ads;

import java.util.Map;

/** Sends messages to the native validator page through its bridge. */
public class ValidatorController {
    /**
     * Null until set, so messages can be sent only after a bridge is assigned.
     */
    public Bridge bridge;

    public interface Bridge {
        void sendMessage(String function, Map<String, ?> params);
    }
}
