package callbacks;

import app.support.TaskRunnable;
import feed.reader.app.ui.activities.MainActivity;

/** Main-screen step after a list refresh: kind 1 shows the app bar again (expanded). */
public final class MainActivityRunnable implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every other kind does nothing, and a finishing activity is skipped so no UI work runs on
        // a closing screen.
        if (kind == 1 && !activity.isFinishing()) {
            new TaskRunnable(activity).run();
        }
    }
}
