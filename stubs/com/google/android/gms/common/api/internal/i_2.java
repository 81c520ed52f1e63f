// Stand-in for a GMS API task (SDK not served): it holds a context and an availability checker.
package com.google.android.gms.common.api.internal;

import android.content.Context;

import availability.AvailabilityChecker;

public class i_2 {
    public Context context;
    public AvailabilityChecker availabilityChecker;
}
