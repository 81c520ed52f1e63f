// Stand-in for Google measurement's event listener (SDK not served): only the members this project calls.
package analytics;

import android.os.Bundle;

public interface EventListener {
    void logEvent(String origin, String name, Bundle params);
}
