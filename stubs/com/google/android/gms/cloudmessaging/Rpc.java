// Stand-in for cloud messaging's Rpc (SDK not served): requestCounter is a static counter the project reads.
package com.google.android.gms.cloudmessaging;

public class Rpc {
    public static int requestCounter;
}
