// Stand-in for Google Play services' OnSuccessListener (SDK not served): only the members this project calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
