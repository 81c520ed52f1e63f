package app.core;

/** Receives subtitle output. */
public interface SubtitleSink {
}
