package app.core;

/** Details of a loaded ad. */
public interface AdDetails {
}
