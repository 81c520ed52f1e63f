package feed.reader.app;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of MyApplication (its "Test" prefix rule). Lifecycle keeps the
 * first Application it sees in a static view-model factory, while every test gets a new
 * Application and database: the cached factory is dropped here so view models see this test's.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A private field of the lifecycle library; if it is missing, startup fails loudly
            // instead of keeping the stale factory.
            Field cached = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            cached.setAccessible(true);
            // A static field takes a null receiver.
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
