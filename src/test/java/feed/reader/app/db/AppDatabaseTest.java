/*
 * Exercises AppDatabase's full-text search and migration under Robolectric. seedFeed and
 * insertEntry build a folder, a feed and entries through the DAOs. The first test checks that
 * searchIds follows insert, update and delete and that clearAllTables empties the tables. The
 * second writes a database file, raises its stored version with stampVersion so Room runs a 2-to-1
 * migration, and shows that a migration dropping an index fails validation while an empty one
 * leaves search working.
 */
package feed.reader.app.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import feeddata.Entry;
import feeddata.Folder;
import feeddata.SearchProvider;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Inserts one folder and one feed in it and returns the feed id Room assigned, read back by
     * category.
     */
    static int seedFeed(AppDatabase db) {
        Folder folder = new Folder();
        folder.name = "News";
        // insertAll returns row ids in input order, so element 0 is the new folder's id.
        int categoryId = db.categoryDao().insertAll(Collections.singletonList(folder)).get(0).intValue();
        SearchProvider feed = new SearchProvider();
        feed.categoryId = categoryId;
        feed.feedUrl = "https://example.org/feed";
        db.feedDao().insertAll(Collections.singletonList(feed));
        return db.feedDao().getByCategoryId(categoryId).get(0).id;
    }

    static int insertEntry(AppDatabase db, int feedId, String title, String url) {
        Entry e = new Entry();
        e.feedId = feedId;
        e.title = title;
        e.content = "body of " + title;
        e.url = url;
        // The new row id comes back as a long and is narrowed to int for searchIds comparisons.
        return (int) db.entryDao().insertEntry(e);
    }

    @Test
    public void ftsTriggersFollowInsertUpdateAndDeleteAndClearAllTablesEmptiesEverything() {
        Context ctx = RuntimeEnvironment.getApplication();
        // In-memory database open to main-thread queries, so this test needs no executor.
        AppDatabase db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase.class).allowMainThreadQueries().build();
        try {
            int feedId = seedFeed(db);
            int id = insertEntry(db, feedId, "Rainbow parade", "u1");
            // Matching ignores case here: "rainbow" finds the title "Rainbow parade".
            assertArrayEquals(new int[]{id}, db.entryDao().searchIds("rainbow"));

            Entry changed = db.entryDao().getEntryById(id);
            changed.title = "Thunder storm";
            changed.content = "wet";
            // updateEntries returns the changed-row count; afterwards the old word is gone from
            // the index and the new one is found.
            assertEquals(1, db.entryDao().updateEntries(Collections.singletonList(changed)));
            assertEquals(0, db.entryDao().searchIds("rainbow").length);
            assertArrayEquals(new int[]{id}, db.entryDao().searchIds("thunder"));

            // Deleting by url must remove the row from the index too.
            db.entryDao().deleteByUrl("u1");
            assertEquals(0, db.entryDao().searchIds("thunder").length);

            insertEntry(db, feedId, "Another", "u2");
            // One more entry is inserted first so clearAllTables has rows to remove from each
            // table.
            db.clearAllTables();
            assertEquals(0, db.categoryDao().getAll().size());
            assertEquals(0, db.feedDao().getAll().size());
            assertEquals(0, db.entryDao().getAllIdsDesc().length);
        } finally {
            db.close();
        }
    }

    /**
     * A file stamped with a higher version goes through the migration path: the schema is
     * validated after the migration, and the FTS triggers (dropped before it) are back after it.
     */
    @Test
    public void migrationValidatesSchemaAndRestoresFtsTriggers() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A real file under the app's databases folder, shared by the three builders below.
        File file = ctx.getDatabasePath("migrate.db");
        AppDatabase db = Room.databaseBuilder(ctx, AppDatabase.class, file.getPath()).allowMainThreadQueries().build();
        int feedId = seedFeed(db);
        db.close();
        // Opened and closed at its normal version, then stamped 2, so the next open is a downgrade
        // from 2 to 1 that the added Migration handles.
        stampVersion(file, 2);

        AppDatabase broken = Room.databaseBuilder(ctx, AppDatabase.class, file.getPath()).allowMainThreadQueries()
                .addMigrations(new Migration(2, 1) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                        // Dropping index_category_title leaves the category table unlike the
                        // schema Room expects.
                        database.execSQL("DROP INDEX `index_category_title`");
                    }
                }).build();
        try {
            // Room opens lazily, so the first query runs the migration and its validation; the
            // failure message names the category entity.
            broken.categoryDao().getAll();
            fail("a migration that drops an index must fail validation");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("category(feed.reader.app.db.entity.CategoryEntity)"));
        } finally {
            broken.close();
        }

        // A migration that changes nothing lets validation pass; the insert and search below show
        // the full-text triggers are in place after it.
        AppDatabase migrated = Room.databaseBuilder(ctx, AppDatabase.class, file.getPath()).allowMainThreadQueries()
                .addMigrations(new Migration(2, 1) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                    }
                }).build();
        try {
            int id = insertEntry(migrated, feedId, "Migrated headline", "u9");
            assertArrayEquals(new int[]{id}, migrated.entryDao().searchIds("headline"));
        } finally {
            migrated.close();
        }
    }

    /**
     * Opens the file with the platform SQLite API, outside Room, and writes the user_version that
     * Room reads as the schema version.
     */
    static void stampVersion(File file, int version) {
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        raw.setVersion(version);
        raw.close();
    }
}
