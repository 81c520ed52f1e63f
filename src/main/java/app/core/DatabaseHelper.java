package app.core;

/** Storage handed to {@link OverlayListener#onAdLoaded}. */
public interface DatabaseHelper {
}
