// Stand-in for Google Mobile Ads' native ad view delegate (SDK not served): only the members this project calls.
package ads;

import android.os.RemoteException;

/** The remote side of a native ad view. */
public interface NativeAdDelegate {
    void setMediaContent(Object content) throws RemoteException;
}
