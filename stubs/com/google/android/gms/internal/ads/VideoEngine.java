// Stand-in for the Ads SDK's video engine (SDK not served): play() and pause() are its play and
// pause steps, left to subclasses; pauseRequested marks a pause requested by the player.
package com.google.android.gms.internal.ads;

public class VideoEngine {
    public boolean pauseRequested;

    public void play() {
    }

    public void pause() {
    }
}
