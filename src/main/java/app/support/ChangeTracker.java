package app.support;

/**
 * State of a table-change tracker: whether it is set up, and which observed tables have their
 * change triggers installed.
 */
public class ChangeTracker {

    public boolean initialized;
    public final ObservedTables observedTables;

    /**
     * tableCount must not be negative, or the array allocation throws.
     */
    public ChangeTracker(int tableCount) {
        observedTables = new ObservedTables(tableCount);
    }

    public static class ObservedTables {
        /**
         * All flags start false, meaning no trigger is installed until a sync sets one.
         */
        public final boolean[] triggerStates;
        /** Set when the trigger states must be synced with the database again. */
        public boolean needsSync;

        public ObservedTables(int tableCount) {
            triggerStates = new boolean[tableCount];
        }
    }
}
