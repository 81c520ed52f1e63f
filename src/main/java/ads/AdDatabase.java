/*
 * Drops a table by name, wrapping the name in double quotes and doubling any quote inside it, so
 * a"b becomes "a""b".
 */
package ads;

import android.database.sqlite.SQLiteDatabase;

/** The ads database. */
public final class AdDatabase {
    private AdDatabase() {}

    public static void dropTable(SQLiteDatabase database, String table) {
        database.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
    }
}
