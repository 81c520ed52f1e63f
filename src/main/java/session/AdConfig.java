package session;

/** Configuration of one ad session. */
public class AdConfig {
}
