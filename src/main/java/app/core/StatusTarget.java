/*
 * Takes one int status value at a time through notifyStatus.
 */
package app.core;

public interface StatusTarget {
    void notifyStatus(int status);
}
