// Stand-in for an Ads SDK extractor media period (SDK not served): the fields the project reads;
// k() is the period's finish-prepare step, which the stand-in leaves to subclasses.
package com.google.android.gms.internal.ads;

import app.core.AdLoadListener;
import app.core.OutputRenderer;
import app.core.Releasable;

public class ExtractorMediaPeriod implements Releasable {
    public OutputRenderer[] F = new OutputRenderer[0];
    public d1_2 y = new d1_2();
    public boolean Y;
    public AdLoadListener D;

    public void k() {
    }
}
