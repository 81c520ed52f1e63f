// Stand-in for measurement's AppMeasurementDynamiteService (SDK not served): type only.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteService {
}
