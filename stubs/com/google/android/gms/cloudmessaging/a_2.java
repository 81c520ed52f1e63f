// Stand-in for cloud messaging's Rpc (SDK not served): h is a static counter the project reads.
package com.google.android.gms.cloudmessaging;

public class a_2 {
    public static int h;
}
