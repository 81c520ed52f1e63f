// Stand-in for the Ads SDK's video engine (SDK not served): a() and b() are its play and pause
// steps, left to subclasses; y marks a pause requested by the player.
package com.google.android.gms.internal.ads;

public class VideoEngine {
    public boolean y;

    public void a() {
    }

    public void b() {
    }
}
