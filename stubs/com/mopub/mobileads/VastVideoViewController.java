// Stand-in for MoPub's VastVideoViewController (SDK not served): only the members this project
// calls. Its widgets keep the sizes they are calibrated with.
package com.mopub.mobileads;

import androidx.media2.player.MediaPlayer;

public class VastVideoViewController {
    public interface PreparedListener {
        void onVideoPrepared(long duration);
    }

    public interface CompanionListener {
        void onCompanionAdReady(VastCompanionAdConfig config, int duration);
    }

    public static class ProgressBarWidget {
        public int duration;
        public int skipOffset;
        public boolean visible;

        public void calibrateAndMakeVisible(int duration, int skipOffset) {
            this.duration = duration;
            this.skipOffset = skipOffset;
            this.visible = true;
        }
    }

    public static class RadialCountdownWidget {
        public int countdown;
        public int remaining;

        public void calibrate(int countdown) {
            this.countdown = countdown;
        }

        public void updateCountdownProgress(int countdown, int position) {
            this.remaining = countdown - position;
        }
    }

    public PreparedListener videoPreparedListener;
    public CompanionListener companionAdListener;
    public final MediaPlayer mediaPlayer;
    public final VastCompanionAdConfig companionAdConfig;
    public final ProgressBarWidget progressBarWidget = new ProgressBarWidget();
    public final RadialCountdownWidget radialCountdownWidget = new RadialCountdownWidget();
    public final int skipOffsetMillis;
    public int countdownTimeMillis;
    public EndCardType endCardType;
    public boolean calibrationDone;

    public VastVideoViewController(MediaPlayer mediaPlayer, VastCompanionAdConfig companionAdConfig, int skipOffsetMillis) {
        this.mediaPlayer = mediaPlayer;
        this.companionAdConfig = companionAdConfig;
        this.skipOffsetMillis = skipOffsetMillis;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public ProgressBarWidget getProgressBarWidget() {
        return progressBarWidget;
    }

    public RadialCountdownWidget getRadialCountdownWidget() {
        return radialCountdownWidget;
    }

    public int getCountdownTimeMillis() {
        return countdownTimeMillis;
    }

    public void setCalibrationDone(boolean done) {
        calibrationDone = done;
    }

    public static VastCompanionAdConfig selectVastCompanionAd(VastVideoViewController controller) {
        return controller.companionAdConfig;
    }

    public static void setCountdownTime(VastVideoViewController controller, EndCardType endCardType) {
        controller.endCardType = endCardType;
        controller.countdownTimeMillis = controller.skipOffsetMillis;
    }
}
