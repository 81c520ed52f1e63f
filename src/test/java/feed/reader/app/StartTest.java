/*
 * Checks that Robolectric starts the app's Application subclass, that picking another drawer
 * destination in MainActivity changes the action bar title, and that AppLifecycleObserver's static
 * foreground flag follows its enter-foreground and enter-background calls.
 */
package feed.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.navigation.NavigationView;
import com.lovesmszamahaba.app.R;

import feed.reader.app.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainActivityWhoseDrawerSwitchesDestination() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            // "All items" is the title at launch, before any drawer choice.
            assertEquals("All items", activity.getSupportActionBar().getTitle());
            NavigationView nav = activity.findViewById(R.id.nav_view);
            nav.getMenu().performIdentifierAction(R.id.nav_bookmarks, 0);
            assertEquals("Bookmarks", activity.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void lifecycleObserverFollowsTheProcess() {
        // Touches the process lifecycle owner so it exists; the observer's callbacks are then
        // invoked directly rather than through process events.
        ProcessLifecycleOwner.get().getLifecycle();
        AppLifecycleObserver observer = new AppLifecycleObserver();
        observer.onEnterForeground();
        assertTrue(AppLifecycleObserver.isForeground);
        observer.onEnterBackground();
        // isForeground is static, so its value is shared by every instance.
        assertEquals(false, AppLifecycleObserver.isForeground);
    }
}
