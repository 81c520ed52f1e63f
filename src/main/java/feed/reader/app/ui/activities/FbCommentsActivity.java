package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that shows an entry's comments view in a container. Once the comments view has been
 * taken out of the container, the screen closes.
 */
public class FbCommentsActivity extends AppCompatActivity {

    public FrameLayout container;
    public View commentsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
    }

    /** Closes the screen when no comments view is shown any more. */
    public void updateView() {
        // A comments view that was never set counts as removed, so the screen closes then too.
        if (commentsView == null || commentsView.getParent() == null) {
            finish();
        }
    }
}
