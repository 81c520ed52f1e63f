/*
 * Mutable holder of one ConnectionHolder reference, with no behaviour.
 */
package connection;

public class ConnectionTask {
    public ConnectionHolder holder;
}
