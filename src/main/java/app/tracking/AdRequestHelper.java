package app.tracking;

import com.google.android.gms.internal.ads.o6_2;

import java.util.Collections;

/** Tracks the player's queue of media periods. */
public class AdRequestHelper {
    public Object items = o6_2.s(Collections.emptyList());
}
