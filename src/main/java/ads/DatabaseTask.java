package ads;

/** Work done on an open database. */
public interface DatabaseTask {
    /**
     * Both the database and the result are untyped; callers cast them.
     */
    Object dropDatabaseTable(Object database);
}
