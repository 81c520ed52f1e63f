package app.core;

/** An ad response or error handed to ad listeners. */
public interface AdResponse {
}
