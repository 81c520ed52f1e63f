// Stand-in for the legacy Google Ads custom-event adapter (SDK not served): type only.
package com.google.ads.mediation.customevent;

public class CustomEventAdapter {
}
