/*
 * Adapts an android Handler to HandlerWrapper. ClockImpl creates it, and obtainMessage forwards to
 * the wrapped handler, so each message targets that handler's looper.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

/** A {@link HandlerWrapper} over an android Handler. */
public final class HandlerImpl implements HandlerWrapper {
    public final Handler handler;

    public HandlerImpl(Handler handler) {
        this.handler = handler;
    }

    public Message obtainMessage(int what) {
        return handler.obtainMessage(what);
    }
}
