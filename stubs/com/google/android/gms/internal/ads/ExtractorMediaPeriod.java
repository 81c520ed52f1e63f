// Stand-in for an Ads SDK extractor media period (SDK not served): the fields the project reads;
// finishPrepare() is the period's finish-prepare step, which the stand-in leaves to subclasses.
package com.google.android.gms.internal.ads;

import app.core.AdLoadListener;
import app.core.OutputRenderer;
import app.core.Releasable;

public class ExtractorMediaPeriod implements Releasable {
    public OutputRenderer[] sampleQueues = new OutputRenderer[0];
    public d1_2 extractorHolder = new d1_2();
    public boolean released;
    public AdLoadListener callback;

    public void finishPrepare() {
    }
}
