// Stand-in for cloud messaging's messenger connection (SDK not served): a() fails the connection
// with a code and reason, which it keeps.
package com.google.android.gms.cloudmessaging;

public class c_2 {
    public int failureCode = -1;
    public String failureReason;

    public synchronized void a(int code, String reason) {
        failureCode = code;
        failureReason = reason;
    }
}
