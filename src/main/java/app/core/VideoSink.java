package app.core;

/** Receives video output. */
public interface VideoSink {
}
