/*
 * Checked exception thrown when bytes fail to parse into a key message.
 */
package ads;

public class ProtoParseException extends Exception {
    public ProtoParseException(String message) {
        super(message);
    }
}
