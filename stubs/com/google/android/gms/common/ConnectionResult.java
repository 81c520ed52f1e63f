package com.google.android.gms.common;

// Stand-in for GMS's ConnectionResult (SDK not served): only the members this project calls.
public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) { this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }
}
