// Stand-in for Google Play services' OnCompleteListener (SDK not served): only the members this project calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
