/*
 * Checked exception for ad showing that carries only a message string.
 */
package app.core;

public class AdShowException extends Exception {
    public AdShowException(String message) {
        super(message);
    }
}
