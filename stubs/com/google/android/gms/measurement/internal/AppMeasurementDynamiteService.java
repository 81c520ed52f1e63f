package com.google.android.gms.measurement.internal;

// Stand-in for measurement's AppMeasurementDynamiteService (SDK not served): type only.
public class AppMeasurementDynamiteService {
}
