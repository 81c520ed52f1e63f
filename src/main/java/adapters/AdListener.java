package adapters;

/** Listener of a mediation adapter. */
public interface AdListener {
}
