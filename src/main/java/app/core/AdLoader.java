/*
 * Mutable holder for one AnalyticsCollector, null until assigned.
 */
package app.core;

import com.google.android.gms.internal.ads.AnalyticsCollector;

public class AdLoader {
    public AnalyticsCollector component;
}
