package listeners;

/** Marker for result listeners; CrossProcessLock answers its report through EventCallback. */
public interface ResultListener {
}
