// Stand-in for an obfuscated Ads SDK class (not served) that runs queued tasks one at a time: only
// the members this project uses, the current task u and h() to start the next one.
package com.google.android.gms.internal.ads;

import java.util.ArrayDeque;

public class p3_2 {
    public Object u;
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    public void h() {
        if (u == null && !pending.isEmpty()) {
            Runnable next = pending.poll();
            u = next;
            next.run();
        }
    }
}
