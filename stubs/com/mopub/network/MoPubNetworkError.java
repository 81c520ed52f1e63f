// Stand-in for MoPub's MoPubNetworkError (SDK not served): type only.
package com.mopub.network;

public class MoPubNetworkError extends Exception {
}
