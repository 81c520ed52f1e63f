/*
 * Passes 1 to Base; subclasses must supply the video, audio and subtitle sinks.
 */
package app.core;

public abstract class ViewBase extends Base {
    public ViewBase() {
        super(1);
    }

    public abstract VideoSink getVideoSink();
    
    public abstract AudioSink getAudioSink();
    
    public abstract SubtitleSink getSubtitleSink();
}
