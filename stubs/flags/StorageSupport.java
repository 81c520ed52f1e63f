// Stand-in for Google Play services' direct-boot storage check (SDK not served): only the members this project calls.
package flags;

import android.os.Build;

public final class StorageSupport {
    private StorageSupport() {
    }

    /** Device-protected storage exists from API 24. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
