/*
 * Mutable holder of one boolean active flag, false until set.
 */
package app.core;

public class AdFlagHolder {
    public boolean active;
}
