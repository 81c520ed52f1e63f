package app.core;

/** Status of a load: -1 failed, 0 pending, 1 done. */
public interface AdRefreshSource {
    int status();

    /**
     * Returns nothing, so the caller gets no result and no reason back.
     */
    void reject();
}
