// Stand-in for an Ads SDK notifier (SDK not served): d() is the static access to its notify
// step, left to subclasses.
package com.google.android.gms.internal.ads;

public class s_2 {
    public static void d(s_2 notifier) {
        notifier.e();
    }

    protected void e() {
    }
}
