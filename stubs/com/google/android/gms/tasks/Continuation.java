// Stand-in for Google Play services' task Continuation (SDK not served): only the members this project calls.
package com.google.android.gms.tasks;

public interface Continuation {
    /**
     * then() declares no exception here, unlike the real one.
     */
    Object then(Task task);
}
