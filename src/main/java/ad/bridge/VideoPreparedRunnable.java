/*
 * Runs once the video player is prepared and sets up the controller's playback widgets from the
 * video's duration. It reports the duration, sets full volume and chooses a companion ad. It then
 * derives the countdown from that ad's resource type, calibrates the progress bar and radial
 * countdown, marks calibration done and tells the companion listener that the ad is ready.
 */
package ad.bridge;

import androidx.media2.player.MediaPlayer;

import com.mopub.mobileads.EndCardType;
import com.mopub.mobileads.VastCompanionAdConfig;
import com.mopub.mobileads.VastResource;
import com.mopub.mobileads.VastVideoViewController;

import java.util.concurrent.Executor;

public final class VideoPreparedRunnable implements Runnable {
    public final MediaPlayer mediaPlayer;
    public final VastVideoViewController controller;
    public final Executor executor;

    @Override
    public final void run() {
        this.controller.videoPreparedListener.onVideoPrepared(this.mediaPlayer.getDuration());
        this.controller.getMediaPlayer().setPlayerVolume(1.0F);
        final VastCompanionAdConfig companionAdConfig = VastVideoViewController.selectVastCompanionAd(this.controller);

        VastResource vastResource;
        VastResource.Type resourceType;
        // With no companion ad, or a companion ad without a resource, a null type is passed to
        // fromVastResourceType.
        if (companionAdConfig != null && (vastResource = companionAdConfig.getVastResource()) != null) {
            resourceType = vastResource.getType();
        } else {
            resourceType = null;
        }
        // The countdown must be set first, because the progress bar and radial countdown below
        // both read getCountdownTimeMillis.
        VastVideoViewController.setCountdownTime(this.controller, EndCardType.Companion.fromVastResourceType(resourceType));
        this.controller.getProgressBarWidget().calibrateAndMakeVisible((int)this.mediaPlayer.getDuration(), this.controller.getCountdownTimeMillis());
        this.controller.getRadialCountdownWidget().calibrate(this.controller.getCountdownTimeMillis());
        this.controller.getRadialCountdownWidget().updateCountdownProgress(this.controller.getCountdownTimeMillis(), (int)this.mediaPlayer.getCurrentPosition());
        this.controller.setCalibrationDone(true);
        this.controller.companionAdListener.onCompanionAdReady(companionAdConfig, (int)this.mediaPlayer.getDuration());
    }

    public VideoPreparedRunnable(final MediaPlayer player, final VastVideoViewController controller, final Executor executor) {
        this.mediaPlayer = player;
        this.controller = controller;
        this.executor = executor;
    }
}
