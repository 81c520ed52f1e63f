/*
 * Checks two actions of app.support.TaskRunnable: an inline banner expiry that reports EXPIRED
 * only to an attached interaction listener, and a comments-screen teardown that detaches the
 * comments view and finishes the activity.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInline;

import feed.reader.app.ui.activities.FbCommentsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {

    @Test
    public void inlineExpiryReachesOnlyAnAttachedListener() {
        MoPubInline banner = new MoPubInline();
        // Without a listener the expiry is only logged.
        new TaskRunnable(banner).run();
        List<MoPubErrorCode> failures = new ArrayList<>();
        // The listener collects every error code reported, so the single EXPIRED entry also shows
        // the first, listener-less run reported nothing.
        banner.mInteractionListener = failures::add;
        new TaskRunnable(banner).run();
        assertEquals(List.of(MoPubErrorCode.EXPIRED), failures);
    }

    @Test
    public void commentsViewIsRemovedAndTheScreenCloses() {
        FbCommentsActivity activity = Robolectric.buildActivity(FbCommentsActivity.class).setup().get();
        activity.commentsView = new View(activity);
        activity.container.addView(activity.commentsView);
        // Showing the view first and checking the activity is still open proves the finish comes
        // from the runnable, not from setup.
        activity.updateView();
        assertFalse(activity.isFinishing());

        new TaskRunnable(activity).run();
        assertNull(activity.commentsView.getParent());
        assertEquals(0, activity.container.getChildCount());
        assertTrue(activity.isFinishing());
    }
}
