package com.google.android.gms.ads.mediation.customevent;

// Stand-in for GMA's CustomEventAdapter (SDK not served): type only.
public class CustomEventAdapter {
}
