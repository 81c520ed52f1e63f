package app.core;

/** A response (or error) of an ad request. */
public class AdResponse {
}
