// Stand-in for Google Play services' ConnectionResult (SDK not served): only the members this project calls.
package com.google.android.gms.common;

/** The outcome of a connection attempt: error code 0 is success. */
public class ConnectionResult {
    /** The shared success result. */
    public static final ConnectionResult RESULT_SUCCESS = new ConnectionResult(0);

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
