// Stand-in for androidx.media2's MediaPlayer (not served): only the members this project calls,
// over a fixed duration and play position.
package androidx.media2.player;

public class MediaPlayer {
    public final long duration;
    public long position;
    public float volume;

    public MediaPlayer(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void setPlayerVolume(float volume) {
        this.volume = volume;
    }
}
