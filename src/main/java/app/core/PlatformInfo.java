/*
 * Exposes the device's API level, read once when the class is initialized.
 */
package app.core;

import android.os.Build;

public final class PlatformInfo {
    private PlatformInfo() {}

    public static final int sdkLevel = Build.VERSION.SDK_INT;
}
