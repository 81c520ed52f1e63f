/*
 * Tracks whether the app is visible by setting one shared static flag on lifecycle start and stop
 * events.
 */
package feed.reader.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AppLifecycleObserver implements LifecycleObserver {
    /**
     * Written only by the two handlers below, and false until the first ON_START arrives.
     */
    public static boolean isForeground;

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        isForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        isForeground = true;
    }
}
