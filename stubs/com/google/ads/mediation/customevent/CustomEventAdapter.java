package com.google.ads.mediation.customevent;

// Stand-in for the legacy Google Ads custom-event adapter (SDK not served): type only.
public class CustomEventAdapter {
}
