package listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.youtube.player.YouTubeIntents;

import app.ui.entries.YoutubeTabsFragment;
import utils.AppSettings;

/**
 * Choice in the player-options dialog: stores the chosen player mode (its index, as the numeric
 * string AppSettings.getPlayerMode gives back) and closes the dialog. Mode 0 plays videos in the
 * YouTube app (the browser when it is missing), mode 1 in the browser.
 */
public final class PlayerModeClickListener implements DialogInterface.OnClickListener {

    public static final int MODE_YOUTUBE_APP = 0;

    public final YoutubeTabsFragment fragment;
    public final int checkedIndex;

    public PlayerModeClickListener(YoutubeTabsFragment fragment, int checkedIndex) {
        this.fragment = fragment;
        this.checkedIndex = checkedIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Picking the mode that is already checked writes nothing, but the dialog still closes.
        if (which != checkedIndex && fragment.getActivity() != null) {
            // Stored as a string because getPlayerMode returns one; playVideo parses it back.
            AppSettings.setPlayerMode(fragment.getActivity(), String.valueOf(which));
        }
        dialog.dismiss();
    }

    /** Plays a video with the stored player mode. */
    public static void playVideo(Activity activity, String videoId) {
        // A null activity or video id does nothing.
        if (activity == null || videoId == null) {
            return;
        }
        final String url = "https://www.youtube.com/watch?v=" + videoId;
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // parseInt throws NumberFormatException if the stored mode is not numeric.
        if (Integer.parseInt(AppSettings.getPlayerMode(activity)) == MODE_YOUTUBE_APP) {
            // Pinning the package makes startActivity throw ActivityNotFoundException when the
            // YouTube app is missing, which leads to the browser fallback.
            intent.setPackage(YouTubeIntents.getYouTubePackageName(activity));
            YouTubeIntents.addAppPackage(intent, activity);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            utils.AppUtils.openInBrowser(activity, url);
        }
    }
}
