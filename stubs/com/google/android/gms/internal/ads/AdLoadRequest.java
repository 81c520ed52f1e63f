// Stand-in for an Ads SDK ad request (SDK not served): its delegates hold its completion tracker
// and error receiver.
package com.google.android.gms.internal.ads;

public class AdLoadRequest {
    public final Delegates delegates = new Delegates();

    public static class Delegates {
        public Object completionTracker;
        public Object errorReceiver;
    }
}
