// Stand-in for GMA's CustomEventAdapter (SDK not served): type only.
package com.google.android.gms.ads.mediation.customevent;

public class CustomEventAdapter {
}
