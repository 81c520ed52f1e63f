// Stand-in for the Ads SDK's video view (SDK not served): the fields the project reads; sendVideoEvent() sends
// a video event to the page and onHostEvent() an event from the host, both left to subclasses.
package com.google.android.gms.internal.ads;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

public class AdVideoView implements VideoViewListener {
    public static int I;
    public ViewGroup container;
    public View G;
    public boolean x;
    public TextureView textureView;
    public Bitmap frameBitmap;
    public boolean frameGrabbed;
    public boolean spinnerEnabled;
    public long jankThresholdMs;
    public CsiEntry csiEntry;

    public void sendVideoEvent(String event, String... params) {
    }

    public void onHostEvent(String name, String value) {
    }
}
