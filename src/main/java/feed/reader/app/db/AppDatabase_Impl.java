/*
 * Builds and opens the app's SQLite database through Room. The open helper creates eight tables
 * (feed, category, entries with its full-text index entries_fts, entry_search, youtube_type,
 * youtube_video, youtube_search) plus room_master_table, and checks an existing database against
 * that same schema table by table. Triggers keep the full-text index in step with entries. Each
 * open turns foreign keys on so the CASCADE rules fire, then starts the invalidation tracker over
 * the same eight tables. The DAO accessors each build one instance on first use, all sharing this
 * object as their database and as their lock.
 */
package feed.reader.app.db;

import android.content.Context;
import android.database.Cursor;

import app.data.EntryDao;
import app.data.EntryDaoImpl;
import app.data.YoutubeSearchDao;
import app.data.EntrySearchDao;
import app.data.EntrySearchDaoImpl;
import app.data.YoutubeSearchDao_Impl;
import app.data.CategoryDao;
import app.data.FeedDao;
import app.data.FeedDaoImpl;
import app.data.CategoryDao_Impl;
import app.data.YoutubeTypeDao;
import app.data.YoutubeTypeDao_Impl;
import app.data.YoutubeVideoDao;
import app.data.YoutubeVideoDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema text in createAllTables and the expected TableInfo values in onValidateSchema describe
 * the same tables, so a column, index or key changed in one place must be changed in the other, or
 * an existing database fails validation.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances, null until their accessor is first called; volatile so a thread that
   * skips the lock still sees a fully built object.
   */
  public volatile CategoryDao _categoryDao;

  public volatile FeedDao _feedDao;

  public volatile EntryDao _entryDao;

  public volatile EntrySearchDao _entrySearchDao;

  public volatile YoutubeTypeDao _youtubeTypeDao;

  public volatile YoutubeSearchDao _youtubeSearchDao;

  public volatile YoutubeVideoDao _youtubeVideoDao;

  // Builds the open helper that creates, migrates and validates the schema.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. The two trailing strings are the identity hashes
    // RoomOpenHelper compares with the row in room_master_table; the first is the same string
    // createAllTables writes there, so the two must stay equal.
    final RoomOpenHelper _openHelper =
        new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
          // Creates all tables, indices and FTS triggers.
          @Override
          public void createAllTables(final SupportSQLiteDatabase db) {
            // feed refers to category before category exists, which SQLite allows because a
            // foreign key is only checked when rows change; ON DELETE NO ACTION means a category
            // that still has feeds cannot be deleted while foreign keys are on.
            db.execSQL("CREATE TABLE IF NOT EXISTS `feed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `title` TEXT, `feed_url` TEXT, `site_url` TEXT, `google_blog_id` TEXT, `is_json` INTEGER NOT NULL, `is_google_json` INTEGER NOT NULL, `is_wordpress_json` INTEGER NOT NULL, FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_feed_category_id` ON `feed` (`category_id`)");
            // Unique feed_url: inserting a second feed with an existing URL is a constraint
            // conflict, though SQLite lets several rows keep a NULL feed_url.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_feed_feed_url` ON `feed` (`feed_url`)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT)");
            // Unique title, so two categories cannot share a name; NULL titles are not counted as
            // duplicates.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_category_title` ON `category` (`title`)");
            // Deleting a feed cascades to its entries, and through the BEFORE DELETE trigger to
            // their index rows. is_bookmarked defaults to 0 for inserts that leave it out, which
            // the validator also expects as default "0".
            db.execSQL("CREATE TABLE IF NOT EXISTS `entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feed_id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `url` TEXT, `thumb_url` TEXT, `content` TEXT, `excerpt` TEXT, `is_unread` INTEGER NOT NULL, `is_recent_read` INTEGER NOT NULL, `is_bookmarked` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`feed_id`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_entries_feed_id` ON `entries` (`feed_id`)");
            // External-content FTS4: entries_fts stores only the search index for title and
            // content, reads the text itself from entries, and uses the entries rowid (the id
            // column) as its docid.
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)");
            // Each update or delete first removes the old index row; for an update of entry id 7,
            // this trigger drops docid 7 and the AFTER UPDATE trigger reinserts docid 7 with the
            // new title and content.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
            db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
            db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
            db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
            // Same columns, default and cascade as entries, but it has no full-text index or
            // triggers; deleting a feed also removes its rows here.
            db.execSQL("CREATE TABLE IF NOT EXISTS `entry_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feed_id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `url` TEXT, `thumb_url` TEXT, `content` TEXT, `excerpt` TEXT, `is_unread` INTEGER NOT NULL, `is_recent_read` INTEGER NOT NULL, `is_bookmarked` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`feed_id`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_search_feed_id` ON `entry_search` (`feed_id`)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `youtube_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_id` TEXT, `title` TEXT, `is_channel` INTEGER NOT NULL, `order_num` INTEGER NOT NULL)");
            // unique_id is unique, so each channel or type row can be stored once; videos hang off
            // its id.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_youtube_type_unique_id` ON `youtube_type` (`unique_id`)");
            // Deleting a youtube_type row removes all its youtube_video rows through ON DELETE
            // CASCADE.
            db.execSQL("CREATE TABLE IF NOT EXISTS `youtube_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_id` INTEGER NOT NULL, `video_id` TEXT, `title` TEXT, `channel` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumb_url` TEXT, FOREIGN KEY(`type_id`) REFERENCES `youtube_type`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_youtube_video_type_id` ON `youtube_video` (`type_id`)");
            // Keyed by the text video_id rather than an autoincrement id, so a second row with the
            // same video_id is a primary-key conflict.
            db.execSQL("CREATE TABLE IF NOT EXISTS `youtube_search` (`video_id` TEXT NOT NULL, `title` TEXT, `channel` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumb_url` TEXT, PRIMARY KEY(`video_id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash must match the identity string passed to RoomOpenHelper, or opening an
            // existing database fails the identity check.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f3f1bf9690374edc055907d645bfdbfb')");
          }

          // Drops all tables.
          @Override
          public void dropAllTables(final SupportSQLiteDatabase db) {
            // room_master_table is left in place; createAllTables rewrites its row with INSERT OR
            // REPLACE.
            db.execSQL("DROP TABLE IF EXISTS `feed`");
            db.execSQL("DROP TABLE IF EXISTS `category`");
            db.execSQL("DROP TABLE IF EXISTS `entries`");
            db.execSQL("DROP TABLE IF EXISTS `entries_fts`");
            db.execSQL("DROP TABLE IF EXISTS `entry_search`");
            db.execSQL("DROP TABLE IF EXISTS `youtube_type`");
            db.execSQL("DROP TABLE IF EXISTS `youtube_video`");
            db.execSQL("DROP TABLE IF EXISTS `youtube_search`");
            // mCallbacks may be null when no callbacks were registered; the size is read once
            // before the loop.
            if (AppDatabase_Impl.this.mCallbacks != null) {
              for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
              }
            }
          }

          // Notifies the registered callbacks that the database was created.
          @Override
          public void onCreate(final SupportSQLiteDatabase db) {
            // Runs the same null-checked loop as dropAllTables, but calls onCreate on each
            // callback.
            if (AppDatabase_Impl.this.mCallbacks != null) {
              for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
              }
            }
          }

          // Stores the opened database, enables foreign keys and notifies the callbacks.
          @Override
          public void onOpen(final SupportSQLiteDatabase db) {
            // The opened database is stored before the tracker and callbacks run, so anything they
            // trigger already sees it.
            AppDatabase_Impl.this.mDatabase = db;
            // SQLite keeps foreign key enforcement off per connection unless set, so without this
            // the CASCADE deletes on entries, entry_search and youtube_video would never fire.
            db.execSQL("PRAGMA foreign_keys = ON");
            // Sets up the tracker's bookkeeping on this connection before any callback can write,
            // so changes made from onOpen callbacks are already observed.
            AppDatabase_Impl.this.internalInitInvalidationTracker(db);
            if (AppDatabase_Impl.this.mCallbacks != null) {
              for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
              }
            }
          }

          // Recreates the FTS sync triggers after migrating.
          @Override
          public void onPostMigrate(final SupportSQLiteDatabase db) {
            // These CREATE TRIGGER statements repeat the ones in createAllTables and use IF NOT
            // EXISTS. This means a migration always ends with the FTS sync triggers in place, and
            // running it when they already exist does nothing.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
            db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
            db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
            db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
          }

          // Drops the FTS sync triggers before migrating.
          @Override
          public void onPreMigrate(final SupportSQLiteDatabase db) {
            // Removes the FTS sync triggers so that statements a migration runs on entries do not
            // write to entries_fts; onPostMigrate puts them back.
            DBUtil.dropFtsSyncTriggers(db);
          }

          // Compares the expected schema with the one found in the database.
          @Override
          public RoomOpenHelper.ValidationResult onValidateSchema(
              final SupportSQLiteDatabase db) {
            // Builds the expected shape of each table and compares it with what TableInfo.read
            // finds, stopping at the first table that differs.
            final HashMap<String, TableInfo.Column> _columnsFeed = new HashMap<String, TableInfo.Column>(9);
            // Column arguments are name, type, not-null flag, position in the primary key (1 for
            // id, 0 for all others), default value and how the column was declared.
            _columnsFeed.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsFeed.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
            _columnsFeed.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsFeed.put("feed_url", new TableInfo.Column("feed_url", "TEXT", false, 0, null, 1));
            _columnsFeed.put("site_url", new TableInfo.Column("site_url", "TEXT", false, 0, null, 1));
            _columnsFeed.put("google_blog_id", new TableInfo.Column("google_blog_id", "TEXT", false, 0, null, 1));
            _columnsFeed.put("is_json", new TableInfo.Column("is_json", "INTEGER", true, 0, null, 1));
            _columnsFeed.put("is_google_json", new TableInfo.Column("is_google_json", "INTEGER", true, 0, null, 1));
            _columnsFeed.put("is_wordpress_json", new TableInfo.Column("is_wordpress_json", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysFeed = new HashSet<TableInfo.ForeignKey>(1);
            // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
            // columns and referenced columns, matching the DDL's ON UPDATE NO ACTION ON DELETE NO
            // ACTION.
            _foreignKeysFeed.add(new TableInfo.ForeignKey("category", "NO ACTION", "NO ACTION", Arrays.asList("category_id"), Arrays.asList("id")));
            final HashSet<TableInfo.Index> _indicesFeed = new HashSet<TableInfo.Index>(2);
            _indicesFeed.add(new TableInfo.Index("index_feed_category_id", false, Arrays.asList("category_id")));
            _indicesFeed.add(new TableInfo.Index("index_feed_feed_url", true, Arrays.asList("feed_url")));
            final TableInfo _infoFeed = new TableInfo("feed", _columnsFeed, _foreignKeysFeed, _indicesFeed);
            // Reads the live table's columns, keys and indices from the database; a missing table
            // yields an info that never equals the expected one.
            final TableInfo _existingFeed = TableInfo.read(db, "feed");
            if (! _infoFeed.equals(_existingFeed)) {
              // The message names the table and its entity class and prints both shapes, so a
              // failed open shows exactly which column, key or index differs.
              return new RoomOpenHelper.ValidationResult(false, "feed(feed.reader.app.db.entity.FeedEntity).\n"
                      + " Expected:\n" + _infoFeed + "\n"
                      + " Found:\n" + _existingFeed);
            }
            final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(2);
            _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsCategory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            // category has no foreign keys, so an empty set is expected; any key found in the live
            // table makes the comparison fail.
            final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(1);
            _indicesCategory.add(new TableInfo.Index("index_category_title", true, Arrays.asList("title")));
            final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
            final TableInfo _existingCategory = TableInfo.read(db, "category");
            if (! _infoCategory.equals(_existingCategory)) {
              return new RoomOpenHelper.ValidationResult(false, "category(feed.reader.app.db.entity.CategoryEntity).\n"
                      + " Expected:\n" + _infoCategory + "\n"
                      + " Found:\n" + _existingCategory);
            }
            final HashMap<String, TableInfo.Column> _columnsEntries = new HashMap<String, TableInfo.Column>(13);
            _columnsEntries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsEntries.put("feed_id", new TableInfo.Column("feed_id", "INTEGER", true, 0, null, 1));
            _columnsEntries.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsEntries.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
            _columnsEntries.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
            _columnsEntries.put("date_millis", new TableInfo.Column("date_millis", "INTEGER", true, 0, null, 1));
            _columnsEntries.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
            _columnsEntries.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
            _columnsEntries.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
            _columnsEntries.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0, null, 1));
            _columnsEntries.put("is_unread", new TableInfo.Column("is_unread", "INTEGER", true, 0, null, 1));
            _columnsEntries.put("is_recent_read", new TableInfo.Column("is_recent_read", "INTEGER", true, 0, null, 1));
            // Default "0" here mirrors DEFAULT 0 in the CREATE TABLE; dropping it from either side
            // alone fails validation.
            _columnsEntries.put("is_bookmarked", new TableInfo.Column("is_bookmarked", "INTEGER", true, 0, "0", 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysEntries = new HashSet<TableInfo.ForeignKey>(1);
            // Order is ON DELETE then ON UPDATE, so "CASCADE", "NO ACTION" matches ON UPDATE NO
            // ACTION ON DELETE CASCADE in the DDL.
            _foreignKeysEntries.add(new TableInfo.ForeignKey("feed", "CASCADE", "NO ACTION", Arrays.asList("feed_id"), Arrays.asList("id")));
            final HashSet<TableInfo.Index> _indicesEntries = new HashSet<TableInfo.Index>(1);
            _indicesEntries.add(new TableInfo.Index("index_entries_feed_id", false, Arrays.asList("feed_id")));
            final TableInfo _infoEntries = new TableInfo("entries", _columnsEntries, _foreignKeysEntries, _indicesEntries);
            final TableInfo _existingEntries = TableInfo.read(db, "entries");
            if (! _infoEntries.equals(_existingEntries)) {
              return new RoomOpenHelper.ValidationResult(false, "entries(feed.reader.app.db.entity.EntryEntity).\n"
                      + " Expected:\n" + _infoEntries + "\n"
                      + " Found:\n" + _existingEntries);
            }
            final HashSet<String> _columnsEntriesFts = new HashSet<String>(2);
            _columnsEntriesFts.add("title");
            _columnsEntriesFts.add("content");
            // The expected options come from parsing the same CREATE statement used in
            // createAllTables, so content=`entries` is part of what must match.
            final FtsTableInfo _infoEntriesFts = new FtsTableInfo("entries_fts", _columnsEntriesFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)");
            // Reads the existing FTS columns and the options from its CREATE statement.
            final Cursor _columnsCursor = db.query("PRAGMA table_info(`entries_fts`)");
            final HashSet<String> _existingColumnsEntriesFts = new HashSet<String>();
            try {
              if (_columnsCursor.getColumnCount() > 0) {
                final int _nameIndex = _columnsCursor.getColumnIndex("name");
                while (_columnsCursor.moveToNext()) {
                  _existingColumnsEntriesFts.add(_columnsCursor.getString(_nameIndex));
                }
              }
            } finally {
              _columnsCursor.close();
            }
            final Cursor _sqlCursor = db.query("SELECT * FROM sqlite_master WHERE `name` = 'entries_fts'");
            String _createSql;
            try {
              // When entries_fts has no row in sqlite_master, an empty statement is used and no
              // options are found, so the option check cannot pass.
              _createSql = _sqlCursor.moveToFirst() ? _sqlCursor.getString(_sqlCursor.getColumnIndexOrThrow("sql")) : "";
            } finally {
              _sqlCursor.close();
            }
            final Set<String> _existingOptionsEntriesFts = FtsTableInfo.parseOptions(_createSql);
            final FtsTableInfo _existingEntriesFts = new FtsTableInfo("entries_fts", _existingColumnsEntriesFts, _existingOptionsEntriesFts);
            // Compares name, column names and options; column types are not compared for the FTS
            // table.
            if (! _infoEntriesFts.equals(_existingEntriesFts)) {
              return new RoomOpenHelper.ValidationResult(false, "entries_fts(feed.reader.app.db.entity.EntryEntityFts).\n"
                      + " Expected:\n" + _infoEntriesFts + "\n"
                      + " Found:\n" + _existingEntriesFts);
            }
            // Expected shape of entry_search is the same as entries, differing only in table and
            // index names.
            final HashMap<String, TableInfo.Column> _columnsEntrySearch = new HashMap<String, TableInfo.Column>(13);
            _columnsEntrySearch.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsEntrySearch.put("feed_id", new TableInfo.Column("feed_id", "INTEGER", true, 0, null, 1));
            _columnsEntrySearch.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("date_millis", new TableInfo.Column("date_millis", "INTEGER", true, 0, null, 1));
            _columnsEntrySearch.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("is_unread", new TableInfo.Column("is_unread", "INTEGER", true, 0, null, 1));
            _columnsEntrySearch.put("is_recent_read", new TableInfo.Column("is_recent_read", "INTEGER", true, 0, null, 1));
            _columnsEntrySearch.put("is_bookmarked", new TableInfo.Column("is_bookmarked", "INTEGER", true, 0, "0", 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysEntrySearch = new HashSet<TableInfo.ForeignKey>(1);
            _foreignKeysEntrySearch.add(new TableInfo.ForeignKey("feed", "CASCADE", "NO ACTION", Arrays.asList("feed_id"), Arrays.asList("id")));
            final HashSet<TableInfo.Index> _indicesEntrySearch = new HashSet<TableInfo.Index>(1);
            _indicesEntrySearch.add(new TableInfo.Index("index_entry_search_feed_id", false, Arrays.asList("feed_id")));
            final TableInfo _infoEntrySearch = new TableInfo("entry_search", _columnsEntrySearch, _foreignKeysEntrySearch, _indicesEntrySearch);
            final TableInfo _existingEntrySearch = TableInfo.read(db, "entry_search");
            if (! _infoEntrySearch.equals(_existingEntrySearch)) {
              return new RoomOpenHelper.ValidationResult(false, "entry_search(feed.reader.app.db.entity.EntrySearchEntity).\n"
                      + " Expected:\n" + _infoEntrySearch + "\n"
                      + " Found:\n" + _existingEntrySearch);
            }
            final HashMap<String, TableInfo.Column> _columnsYoutubeType = new HashMap<String, TableInfo.Column>(5);
            _columnsYoutubeType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsYoutubeType.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, 1));
            _columnsYoutubeType.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsYoutubeType.put("is_channel", new TableInfo.Column("is_channel", "INTEGER", true, 0, null, 1));
            _columnsYoutubeType.put("order_num", new TableInfo.Column("order_num", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysYoutubeType = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesYoutubeType = new HashSet<TableInfo.Index>(1);
            // The true flag marks the index unique; a live index on unique_id that is not unique
            // fails validation.
            _indicesYoutubeType.add(new TableInfo.Index("index_youtube_type_unique_id", true, Arrays.asList("unique_id")));
            final TableInfo _infoYoutubeType = new TableInfo("youtube_type", _columnsYoutubeType, _foreignKeysYoutubeType, _indicesYoutubeType);
            final TableInfo _existingYoutubeType = TableInfo.read(db, "youtube_type");
            if (! _infoYoutubeType.equals(_existingYoutubeType)) {
              return new RoomOpenHelper.ValidationResult(false, "youtube_type(feed.reader.app.db.entity.YoutubeTypeEntity).\n"
                      + " Expected:\n" + _infoYoutubeType + "\n"
                      + " Found:\n" + _existingYoutubeType);
            }
            // Expected youtube_video shape; its ForeignKey below expects CASCADE on delete,
            // matching the DDL.
            final HashMap<String, TableInfo.Column> _columnsYoutubeVideo = new HashMap<String, TableInfo.Column>(10);
            _columnsYoutubeVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsYoutubeVideo.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, 1));
            _columnsYoutubeVideo.put("video_id", new TableInfo.Column("video_id", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("date_millis", new TableInfo.Column("date_millis", "INTEGER", true, 0, null, 1));
            _columnsYoutubeVideo.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("views", new TableInfo.Column("views", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysYoutubeVideo = new HashSet<TableInfo.ForeignKey>(1);
            _foreignKeysYoutubeVideo.add(new TableInfo.ForeignKey("youtube_type", "CASCADE", "NO ACTION", Arrays.asList("type_id"), Arrays.asList("id")));
            final HashSet<TableInfo.Index> _indicesYoutubeVideo = new HashSet<TableInfo.Index>(1);
            _indicesYoutubeVideo.add(new TableInfo.Index("index_youtube_video_type_id", false, Arrays.asList("type_id")));
            final TableInfo _infoYoutubeVideo = new TableInfo("youtube_video", _columnsYoutubeVideo, _foreignKeysYoutubeVideo, _indicesYoutubeVideo);
            final TableInfo _existingYoutubeVideo = TableInfo.read(db, "youtube_video");
            if (! _infoYoutubeVideo.equals(_existingYoutubeVideo)) {
              return new RoomOpenHelper.ValidationResult(false, "youtube_video(feed.reader.app.db.entity.YoutubeVideoEntity).\n"
                      + " Expected:\n" + _infoYoutubeVideo + "\n"
                      + " Found:\n" + _existingYoutubeVideo);
            }
            final HashMap<String, TableInfo.Column> _columnsYoutubeSearch = new HashMap<String, TableInfo.Column>(8);
            // video_id is both not-null and primary-key position 1, matching PRIMARY
            // KEY(`video_id`) with NOT NULL.
            _columnsYoutubeSearch.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 1, null, 1));
            _columnsYoutubeSearch.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("date_millis", new TableInfo.Column("date_millis", "INTEGER", true, 0, null, 1));
            _columnsYoutubeSearch.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("views", new TableInfo.Column("views", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysYoutubeSearch = new HashSet<TableInfo.ForeignKey>(0);
            // No indices are expected; the primary key on video_id is checked through the column,
            // not as an index.
            final HashSet<TableInfo.Index> _indicesYoutubeSearch = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoYoutubeSearch = new TableInfo("youtube_search", _columnsYoutubeSearch, _foreignKeysYoutubeSearch, _indicesYoutubeSearch);
            final TableInfo _existingYoutubeSearch = TableInfo.read(db, "youtube_search");
            if (! _infoYoutubeSearch.equals(_existingYoutubeSearch)) {
              return new RoomOpenHelper.ValidationResult(false, "youtube_search(feed.reader.app.db.entity.YoutubeSearchEntity).\n"
                      + " Expected:\n" + _infoYoutubeSearch + "\n"
                      + " Found:\n" + _existingYoutubeSearch);
            }
            // Reached only when all eight tables match.
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "f3f1bf9690374edc055907d645bfdbfb", "9dd436638dc2cd727b6d7761034e9f82");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Rejects a configuration with no context before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The RoomOpenHelper above is the SQLite callback, so creation, upgrade and open all go
    // through its delegate; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).build();
    // The configured factory decides which SQLite helper implementation wraps the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the invalidation tracker; the FTS table is tracked through its content table.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // SQLite cannot put triggers on a virtual table, so an observer of entries_fts is served by
    // watching writes to entries instead.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    _shadowTablesMap.put("entries_fts", "entries");
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these names can be observed; a table added to the schema but not listed here never
    // notifies observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "feed","category","entries","entries_fts","entry_search","youtube_type","youtube_video","youtube_search");
  }

  // Empties every table in one transaction; foreign keys are checked only at commit.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With foreign keys on, this also cascades to entries and entry_search, and the delete
      // triggers clear their index rows, so the later deletes may find those tables already empty.
      _db.execSQL("DELETE FROM `feed`");
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `entries`");
      // Empties the full-text index directly as well, in case any index rows remain after entries
      // is emptied.
      _db.execSQL("DELETE FROM `entries_fts`");
      _db.execSQL("DELETE FROM `entry_search`");
      _db.execSQL("DELETE FROM `youtube_type`");
      _db.execSQL("DELETE FROM `youtube_video`");
      _db.execSQL("DELETE FROM `youtube_search`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not it succeeded; on an exception nothing is committed and
      // the cleanup below still runs.
      super.endTransaction();
      // Runs a full WAL checkpoint so the deleted pages are written back to the main file before
      // compacting.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO to the type converters it needs (none).
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list, so no type converter has to be supplied when the database
    // is built; a new map is built on each call.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CategoryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FeedDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EntryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EntrySearchDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(YoutubeTypeDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(YoutubeSearchDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(YoutubeVideoDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking: the unlocked read serves the common case, and the second null check
   * inside the lock stops two threads from both building an instance.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      // All accessors lock on this same object, so first calls to different DAOs also wait for
      // each other.
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as categoryDao, building EntryDaoImpl on this database.
   */
  @Override
  public EntryDao entryDao() {
    if (_entryDao != null) {
      return _entryDao;
    } else {
      synchronized(this) {
        if(_entryDao == null) {
          _entryDao = new EntryDaoImpl(this);
        }
        return _entryDao;
      }
    }
  }

  /**
   * The EntrySearchDao accessor returns EntrySearchDaoImpl, which is a different class from the
   * YoutubeSearchDao_Impl returned by youtubeSearchDao().
   */
  @Override
  public EntrySearchDao entrySearchDao() {
    // Lazily builds EntrySearchDaoImpl under the shared lock, like the other accessors.
    if (_entrySearchDao != null) {
      return _entrySearchDao;
    } else {
      synchronized(this) {
        if(_entrySearchDao == null) {
          _entrySearchDao = new EntrySearchDaoImpl(this);
        }
        return _entrySearchDao;
      }
    }
  }

  /**
   * The FeedDao accessor returns FeedDaoImpl, which is a different class from the CategoryDao_Impl
   * returned by categoryDao().
   */
  @Override
  public FeedDao feedDao() {
    // Lazily builds FeedDaoImpl under the shared lock; later calls return the cached instance
    // without locking.
    if (_feedDao != null) {
      return _feedDao;
    } else {
      synchronized(this) {
        if(_feedDao == null) {
          _feedDao = new FeedDaoImpl(this);
        }
        return _feedDao;
      }
    }
  }

  /**
   * Same lazy pattern, building YoutubeVideoDao_Impl once and reusing it.
   */
  @Override
  public YoutubeVideoDao youtubeVideoDao() {
    if (_youtubeVideoDao != null) {
      return _youtubeVideoDao;
    } else {
      synchronized(this) {
        if(_youtubeVideoDao == null) {
          _youtubeVideoDao = new YoutubeVideoDao_Impl(this);
        }
        return _youtubeVideoDao;
      }
    }
  }

  /**
   * Same lazy pattern, building YoutubeTypeDao_Impl once and reusing it.
   */
  @Override
  public YoutubeTypeDao youtubeTypeDao() {
    if (_youtubeTypeDao != null) {
      return _youtubeTypeDao;
    } else {
      synchronized(this) {
        if(_youtubeTypeDao == null) {
          _youtubeTypeDao = new YoutubeTypeDao_Impl(this);
        }
        return _youtubeTypeDao;
      }
    }
  }

  /**
   * Same lazy pattern, building YoutubeSearchDao_Impl once and reusing it.
   */
  @Override
  public YoutubeSearchDao youtubeSearchDao() {
    if (_youtubeSearchDao != null) {
      return _youtubeSearchDao;
    } else {
      synchronized(this) {
        if(_youtubeSearchDao == null) {
          _youtubeSearchDao = new YoutubeSearchDao_Impl(this);
        }
        return _youtubeSearchDao;
      }
    }
  }
}
