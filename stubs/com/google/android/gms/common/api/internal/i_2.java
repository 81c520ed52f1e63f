// Stand-in for a GMS API task (SDK not served): c is its context, d its availability checker.
package com.google.android.gms.common.api.internal;

import android.content.Context;

import availability.AvailabilityChecker;

public class i_2 {
    public Context c;
    public AvailabilityChecker d;
}
