package app.core;

import android.os.Handler;
import android.os.Looper;

/** The system clock, making handlers on a given looper. */
public final class ClockImpl implements Clock {
    public HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        // Each call makes a new Handler, and its callback runs on the thread of the given looper.
        return new HandlerImpl(new Handler(looper, callback));
    }
}
