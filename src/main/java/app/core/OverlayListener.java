/*
 * Callback contract for overlay events: visibility changes, an ad load with its config, response
 * and tags, overlay opening, errors and state changes, each with its own method.
 */
package app.core;

import com.google.android.gms.ads.internal.overlay.zzc;

public interface OverlayListener {
    public void onVisibilityChanged(final boolean visible, final int mode);

    public void onAdLoaded(internal.AdConfig adConfig, DatabaseHelper dbHelper, AdResponse response, AdDetails details, String adTag, String assetTag, int priority);

    public void onOverlayOpened(final zzc overlay);

    public void onError(final boolean display, final int deviceMode, final String age, final String duration);

    public void onStateChanged(final boolean isMainApp, final int switchListener, final String view);
};
