package ads;

/** Marker for callbacks of an ad load. */
public interface LoadCallback {
}
