// Stand-in for cloud messaging's messenger connection (SDK not served): fail() fails the connection
// with a code and reason, which it keeps.
package com.google.android.gms.cloudmessaging;

public class MessengerConnection {
    public int failureCode = -1;
    public String failureReason;

    public synchronized void fail(int code, String reason) {
        failureCode = code;
        failureReason = reason;
    }
}
