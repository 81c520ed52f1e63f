package app.core;

import com.google.android.gms.internal.ads.q1_2;

public class AdHost {
    public q1_2 listener;
}
