/*
 * Callback interface handed a Google Play services ConnectionResult.
 */
package connection;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureListener {
    void onConnectionResult(ConnectionResult result);
}
