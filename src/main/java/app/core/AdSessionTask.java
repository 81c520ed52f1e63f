package app.core;

/** Holds the remote side of a session, released by a task. */
public class AdSessionTask {
    /**
     * Null until set; release() ends the remote side.
     */
    public Remote remote;

    public interface Remote {
        void release();
    }
}
