package util;

/** A condition that loaders wait on; open is changed under the gate's monitor. */
public class Gate {
    /**
     * Not volatile: read and write it only while synchronized on this gate.
     */
    public boolean open;
}
