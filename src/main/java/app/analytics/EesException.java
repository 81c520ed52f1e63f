/*
 * Checked exception that EesRule.evaluate may throw, carrying only a message.
 */
package app.analytics;

public class EesException extends Exception {
    public EesException(String message) {
        super(message);
    }
}
