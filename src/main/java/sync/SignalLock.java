package sync;

/** A condition that loaders wait on; open is changed under the lock's monitor. */
public class SignalLock {
    public boolean open;
}
