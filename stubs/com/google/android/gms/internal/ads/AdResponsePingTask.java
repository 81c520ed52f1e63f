// Stand-in for the Ads SDK's ping task of one ad response (SDK not served): the fields the
// project reads; a() is the work run on executor r, left to subclasses.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

import ads.AdResponse;
import ads.ReportQueue;
import ads.UrlBuilder;
import app.core.AdConfig;

public class AdResponsePingTask {
    public Executor r = Runnable::run;
    public ReportQueue x;
    public UrlBuilder w;
    public AdResponse u;
    public AdConfig v;

    public void a() {
    }
}
