// Stand-in for the Ads SDK's ping task of one ad response (SDK not served): the fields the
// project reads; ping() is the work run on its executor, left to subclasses.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

import ads.AdResponse;
import ads.ReportQueue;
import ads.UrlBuilder;
import app.core.AdConfig;

public class AdResponsePingTask {
    public Executor executor = Runnable::run;
    public ReportQueue reportQueue;
    public UrlBuilder urlBuilder;
    public AdResponse response;
    public AdConfig config;

    public void ping() {
    }
}
