package app.core;

/** Receives audio output. */
public interface AudioSink {
}
