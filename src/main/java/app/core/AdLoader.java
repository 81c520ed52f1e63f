package app.core;

import com.google.android.gms.internal.ads.m9_2;

public class AdLoader {
    public m9_2 component;
}
