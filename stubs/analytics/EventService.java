// Stand-in for Google measurement's event logging service (SDK not served): only the members this project calls.
package analytics;

import android.os.Bundle;

public interface EventService {
    void log(String origin, String name, Bundle params);
}
