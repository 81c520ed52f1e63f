// Stand-in for the Ads SDK's video view (SDK not served): the fields the project reads; c() sends
// a video event to the page and h() an event from the host, both left to subclasses.
package com.google.android.gms.internal.ads;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

public class AdVideoView implements VideoViewListener {
    public static int I;
    public ViewGroup r;
    public View G;
    public boolean x;
    public TextureView w;
    public Bitmap F;
    public boolean H;
    public boolean A;
    public long v;
    public CsiEntry t;

    public void c(String event, String... params) {
    }

    public void h(String name, String value) {
    }
}
