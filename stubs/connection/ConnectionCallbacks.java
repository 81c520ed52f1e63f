// Stand-in for Google Play services' connection callbacks (SDK not served): only the members this project calls.
package connection;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionFailed(ConnectionResult result);

    void onConnectionSuspended(int cause, boolean flag);
}
