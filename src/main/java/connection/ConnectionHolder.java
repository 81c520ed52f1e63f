package connection;

/** Holds a client connection. */
public interface ConnectionHolder {
}
