// Stand-in for MoPub's AdAdapter (SDK not served): the project only uses it as a map key, by identity.
package com.mopub.mobileads;

public class AdAdapter {
}
