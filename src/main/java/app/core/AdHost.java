/*
 * Mutable holder for one VideoViewListener, null until assigned.
 */
package app.core;

import com.google.android.gms.internal.ads.VideoViewListener;

public class AdHost {
    public VideoViewListener listener;
}
