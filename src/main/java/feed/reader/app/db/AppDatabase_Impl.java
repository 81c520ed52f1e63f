package feed.reader.app.db;

import android.content.Context;
import android.database.Cursor;

import app.data.EntryDao;
import app.data.EntryDaoImpl;
import app.data.EntrySearchDao;
import app.data.EntrySearchDao2;
import app.data.EntrySearchDaoImpl;
import app.data.EntrySearchDao_Impl;
import app.data.FeedDao;
import app.data.FeedDao2;
import app.data.FeedDaoImpl;
import app.data.FeedDao_Impl;
import app.data.YoutubeTypeDao;
import app.data.YoutubeTypeDao_Impl;
import app.data.YoutubeVideoDao;
import app.data.YoutubeVideoDao_Impl;

import app.support.b0_2;
import app.support.h_2;
import app.support.p_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import l2.e_2;
import l2.g_2;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile FeedDao _feedDao;

  public volatile FeedDao2 _feedDao2;

  public volatile EntryDao _entryDao;

  public volatile EntrySearchDao2 _entrySearchDao2;

  public volatile YoutubeTypeDao _youtubeTypeDao;

  public volatile EntrySearchDao _entrySearchDao;

  public volatile YoutubeVideoDao _youtubeVideoDao;

  // Builds the open helper that creates, migrates and validates the schema.
  @Override
  public m2.b_2 e(final h_2 configuration) {
    final b0_2 _openHelper =
        new b0_2(configuration, new b0_2.a_2(1) {
          // Creates all tables, indices and FTS triggers.
          @Override
          public void a(final m2.a_2 db) {
            db.m("CREATE TABLE IF NOT EXISTS `feed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `title` TEXT, `feed_url` TEXT, `site_url` TEXT, `google_blog_id` TEXT, `is_json` INTEGER NOT NULL, `is_google_json` INTEGER NOT NULL, `is_wordpress_json` INTEGER NOT NULL, FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
            db.m("CREATE INDEX IF NOT EXISTS `index_feed_category_id` ON `feed` (`category_id`)");
            // The unique index makes feed_url unique across feeds. SQLite still allows several
            // rows whose feed_url is null.
            db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_feed_feed_url` ON `feed` (`feed_url`)");
            db.m("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT)");
            db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_category_title` ON `category` (`title`)");
            db.m("CREATE TABLE IF NOT EXISTS `entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feed_id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `url` TEXT, `thumb_url` TEXT, `content` TEXT, `excerpt` TEXT, `is_unread` INTEGER NOT NULL, `is_recent_read` INTEGER NOT NULL, `is_bookmarked` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`feed_id`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            db.m("CREATE INDEX IF NOT EXISTS `index_entries_feed_id` ON `entries` (`feed_id`)");
            // entries_fts is an FTS4 external-content table: it stores only the index and reads
            // title and content from entries. It stays current only through the four triggers
            // below. Without them, full-text search would return stale or missing rows.
            db.m("CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)");
            // The BEFORE UPDATE and BEFORE DELETE triggers remove the old index entry while the
            // old rowid and text are still readable. The AFTER triggers then index the new values.
            // Reversing this order would leave the old terms in the index.
            db.m("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
            db.m("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
            db.m("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
            db.m("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
            db.m("CREATE TABLE IF NOT EXISTS `entry_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feed_id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `url` TEXT, `thumb_url` TEXT, `content` TEXT, `excerpt` TEXT, `is_unread` INTEGER NOT NULL, `is_recent_read` INTEGER NOT NULL, `is_bookmarked` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`feed_id`) REFERENCES `feed`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            db.m("CREATE INDEX IF NOT EXISTS `index_entry_search_feed_id` ON `entry_search` (`feed_id`)");
            db.m("CREATE TABLE IF NOT EXISTS `youtube_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_id` TEXT, `title` TEXT, `is_channel` INTEGER NOT NULL, `order_num` INTEGER NOT NULL)");
            // unique_id has the same unique-but-nullable rule as feed_url.
            db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_youtube_type_unique_id` ON `youtube_type` (`unique_id`)");
            db.m("CREATE TABLE IF NOT EXISTS `youtube_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_id` INTEGER NOT NULL, `video_id` TEXT, `title` TEXT, `channel` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumb_url` TEXT, FOREIGN KEY(`type_id`) REFERENCES `youtube_type`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            db.m("CREATE INDEX IF NOT EXISTS `index_youtube_video_type_id` ON `youtube_video` (`type_id`)");
            db.m("CREATE TABLE IF NOT EXISTS `youtube_search` (`video_id` TEXT NOT NULL, `title` TEXT, `channel` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumb_url` TEXT, PRIMARY KEY(`video_id`))");
            db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The row with id 42 holds the schema identity hash. It must equal the first hash
            // passed to the open helper below. Changing the schema without updating both values
            // makes an existing database fail the identity check.
            db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f3f1bf9690374edc055907d645bfdbfb')");
          }

          // Drops all tables.
          @Override
          public void b(final m2.a_2 db) {
            // Dropping entries also drops its FTS sync triggers, because SQLite removes triggers
            // along with their table. entries_fts is a separate virtual table, so it needs its own
            // drop.
            db.m("DROP TABLE IF EXISTS `feed`");
            db.m("DROP TABLE IF EXISTS `category`");
            db.m("DROP TABLE IF EXISTS `entries`");
            db.m("DROP TABLE IF EXISTS `entries_fts`");
            db.m("DROP TABLE IF EXISTS `entry_search`");
            db.m("DROP TABLE IF EXISTS `youtube_type`");
            db.m("DROP TABLE IF EXISTS `youtube_video`");
            db.m("DROP TABLE IF EXISTS `youtube_search`");
            if (AppDatabase_Impl.this.h != null) {
              for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                Objects.requireNonNull(AppDatabase_Impl.this.h.get(_i));
              }
            }
          }

          // Notifies the registered callbacks that the database was created.
          @Override
          public void c(final m2.a_2 db) {
            if (AppDatabase_Impl.this.h != null) {
              for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                AppDatabase_Impl.this.h.get(_i).a(db);
              }
            }
          }

          // Stores the opened database, enables foreign keys and notifies the callbacks.
          @Override
          public void d(final m2.a_2 db) {
            // The opened database is stored before j and the callbacks run, so anything they
            // trigger already sees it.
            AppDatabase_Impl.this.a = db;
            db.m("PRAGMA foreign_keys = ON");
            AppDatabase_Impl.this.j(db);
            if (AppDatabase_Impl.this.h != null) {
              for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                AppDatabase_Impl.this.h.get(_i).b(db);
              }
            }
          }

          // Recreates the FTS sync triggers before migrating.
          @Override
          public void e(final m2.a_2 db) {
            // These CREATE TRIGGER statements repeat the ones in a and use IF NOT EXISTS. This
            // means a migration always starts with the FTS sync triggers in place, and running it
            // when they already exist does nothing.
            db.m("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
            db.m("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
            db.m("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
            db.m("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
          }

          // Handles the FTS sync triggers after migrating.
          @Override
          public void f(final m2.a_2 db) {
            l2.c_2.a(db);
          }

          // Compares the expected schema with the one found in the database.
          @Override
          public b0_2.b_2 g(
              final m2.a_2 db) {
            final HashMap<String, g_2.a_2> _columnsFeed = new HashMap<String, g_2.a_2>(9);
            // The fourth argument is 1 only for the primary-key column and 0 for all others. The
            // third argument is true exactly where the CREATE statement says NOT NULL.
            _columnsFeed.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
            _columnsFeed.put("category_id", new g_2.a_2("category_id", "INTEGER", true, 0, null, 1));
            _columnsFeed.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
            _columnsFeed.put("feed_url", new g_2.a_2("feed_url", "TEXT", false, 0, null, 1));
            _columnsFeed.put("site_url", new g_2.a_2("site_url", "TEXT", false, 0, null, 1));
            _columnsFeed.put("google_blog_id", new g_2.a_2("google_blog_id", "TEXT", false, 0, null, 1));
            _columnsFeed.put("is_json", new g_2.a_2("is_json", "INTEGER", true, 0, null, 1));
            _columnsFeed.put("is_google_json", new g_2.a_2("is_google_json", "INTEGER", true, 0, null, 1));
            _columnsFeed.put("is_wordpress_json", new g_2.a_2("is_wordpress_json", "INTEGER", true, 0, null, 1));
            final HashSet<g_2.b_2> _foreignKeysFeed = new HashSet<g_2.b_2>(1);
            // NO ACTION on both rules matches the feed table. With foreign keys enabled, deleting
            // a category still referenced by a feed fails instead of cascading.
            _foreignKeysFeed.add(new g_2.b_2("category", "NO ACTION", "NO ACTION", Arrays.asList("category_id"), Arrays.asList("id")));
            final HashSet<g_2.d_2> _indicesFeed = new HashSet<g_2.d_2>(2);
            _indicesFeed.add(new g_2.d_2("index_feed_category_id", false, Arrays.asList("category_id")));
            _indicesFeed.add(new g_2.d_2("index_feed_feed_url", true, Arrays.asList("feed_url")));
            final g_2 _infoFeed = new g_2("feed", _columnsFeed, _foreignKeysFeed, _indicesFeed);
            final g_2 _existingFeed = g_2.a(db, "feed");
            // Validation stops at the first table that differs, so only one mismatch is reported.
            // Tables checked later are never compared in that run.
            if (! _infoFeed.equals(_existingFeed)) {
              return new b0_2.b_2(false, "feed(feed.reader.app.db.entity.FeedEntity).\n"
                      + " Expected:\n" + _infoFeed + "\n"
                      + " Found:\n" + _existingFeed);
            }
            final HashMap<String, g_2.a_2> _columnsCategory = new HashMap<String, g_2.a_2>(2);
            _columnsCategory.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
            _columnsCategory.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
            final HashSet<g_2.b_2> _foreignKeysCategory = new HashSet<g_2.b_2>(0);
            final HashSet<g_2.d_2> _indicesCategory = new HashSet<g_2.d_2>(1);
            _indicesCategory.add(new g_2.d_2("index_category_title", true, Arrays.asList("title")));
            final g_2 _infoCategory = new g_2("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
            final g_2 _existingCategory = g_2.a(db, "category");
            if (! _infoCategory.equals(_existingCategory)) {
              return new b0_2.b_2(false, "category(feed.reader.app.db.entity.CategoryEntity).\n"
                      + " Expected:\n" + _infoCategory + "\n"
                      + " Found:\n" + _existingCategory);
            }
            final HashMap<String, g_2.a_2> _columnsEntries = new HashMap<String, g_2.a_2>(13);
            _columnsEntries.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
            _columnsEntries.put("feed_id", new g_2.a_2("feed_id", "INTEGER", true, 0, null, 1));
            _columnsEntries.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
            _columnsEntries.put("author", new g_2.a_2("author", "TEXT", false, 0, null, 1));
            _columnsEntries.put("date", new g_2.a_2("date", "TEXT", false, 0, null, 1));
            _columnsEntries.put("date_millis", new g_2.a_2("date_millis", "INTEGER", true, 0, null, 1));
            _columnsEntries.put("url", new g_2.a_2("url", "TEXT", false, 0, null, 1));
            _columnsEntries.put("thumb_url", new g_2.a_2("thumb_url", "TEXT", false, 0, null, 1));
            _columnsEntries.put("content", new g_2.a_2("content", "TEXT", false, 0, null, 1));
            _columnsEntries.put("excerpt", new g_2.a_2("excerpt", "TEXT", false, 0, null, 1));
            _columnsEntries.put("is_unread", new g_2.a_2("is_unread", "INTEGER", true, 0, null, 1));
            _columnsEntries.put("is_recent_read", new g_2.a_2("is_recent_read", "INTEGER", true, 0, null, 1));
            // The expected default "0" must match DEFAULT 0 in the CREATE statement for entries.
            // Removing the default from only one of the two makes validation fail.
            _columnsEntries.put("is_bookmarked", new g_2.a_2("is_bookmarked", "INTEGER", true, 0, "0", 1));
            final HashSet<g_2.b_2> _foreignKeysEntries = new HashSet<g_2.b_2>(1);
            // The first rule string is the delete action and the second is the update action,
            // matching ON DELETE CASCADE ON UPDATE NO ACTION in the CREATE statement.
            _foreignKeysEntries.add(new g_2.b_2("feed", "CASCADE", "NO ACTION", Arrays.asList("feed_id"), Arrays.asList("id")));
            final HashSet<g_2.d_2> _indicesEntries = new HashSet<g_2.d_2>(1);
            _indicesEntries.add(new g_2.d_2("index_entries_feed_id", false, Arrays.asList("feed_id")));
            final g_2 _infoEntries = new g_2("entries", _columnsEntries, _foreignKeysEntries, _indicesEntries);
            final g_2 _existingEntries = g_2.a(db, "entries");
            if (! _infoEntries.equals(_existingEntries)) {
              return new b0_2.b_2(false, "entries(feed.reader.app.db.entity.EntryEntity).\n"
                      + " Expected:\n" + _infoEntries + "\n"
                      + " Found:\n" + _existingEntries);
            }
            // The FTS table is checked by column names and CREATE options, not by column types.
            // That is why it uses a plain name set instead of the column map used for ordinary
            // tables.
            final HashSet<String> _columnsEntriesFts = new HashSet<String>(2);
            _columnsEntriesFts.add("title");
            _columnsEntriesFts.add("content");
            final e_2 _infoEntriesFts = new e_2("entries_fts", _columnsEntriesFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)");
            // Reads the existing FTS columns and the options from its CREATE statement.
            final Cursor _columnsCursor = db.q0("PRAGMA table_info(`entries_fts`)");
            final HashSet<String> _existingColumnsEntriesFts = new HashSet<String>();
            try {
              if (_columnsCursor.getColumnCount() > 0) {
                final int _nameIndex = _columnsCursor.getColumnIndex("name");
                while (_columnsCursor.moveToNext()) {
                  _existingColumnsEntriesFts.add(_columnsCursor.getString(_nameIndex));
                }
              }
            } finally {
              // Both cursors are closed in finally blocks, so a read error does not leak them
              // during validation.
              _columnsCursor.close();
            }
            final Cursor _sqlCursor = db.q0("SELECT * FROM sqlite_master WHERE `name` = 'entries_fts'");
            String _createSql;
            try {
              // When sqlite_master has no row for entries_fts, the statement text is left empty.
              // The column check above already makes the comparison fail in that case.
              _createSql = _sqlCursor.moveToFirst() ? _sqlCursor.getString(_sqlCursor.getColumnIndexOrThrow("sql")) : "";
            } finally {
              _sqlCursor.close();
            }
            final Set<String> _existingOptionsEntriesFts = e_2.a(_createSql);
            final e_2 _existingEntriesFts = new e_2("entries_fts", _existingColumnsEntriesFts, _existingOptionsEntriesFts);
            if (! _infoEntriesFts.equals(_existingEntriesFts)) {
              return new b0_2.b_2(false, "entries_fts(feed.reader.app.db.entity.EntryEntityFts).\n"
                      + " Expected:\n" + _infoEntriesFts + "\n"
                      + " Found:\n" + _existingEntriesFts);
            }
            final HashMap<String, g_2.a_2> _columnsEntrySearch = new HashMap<String, g_2.a_2>(13);
            _columnsEntrySearch.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
            _columnsEntrySearch.put("feed_id", new g_2.a_2("feed_id", "INTEGER", true, 0, null, 1));
            _columnsEntrySearch.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("author", new g_2.a_2("author", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("date", new g_2.a_2("date", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("date_millis", new g_2.a_2("date_millis", "INTEGER", true, 0, null, 1));
            _columnsEntrySearch.put("url", new g_2.a_2("url", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("thumb_url", new g_2.a_2("thumb_url", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("content", new g_2.a_2("content", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("excerpt", new g_2.a_2("excerpt", "TEXT", false, 0, null, 1));
            _columnsEntrySearch.put("is_unread", new g_2.a_2("is_unread", "INTEGER", true, 0, null, 1));
            _columnsEntrySearch.put("is_recent_read", new g_2.a_2("is_recent_read", "INTEGER", true, 0, null, 1));
            // This is the same default rule as for entries. The two tables share the same column
            // layout, and each must match its own CREATE statement.
            _columnsEntrySearch.put("is_bookmarked", new g_2.a_2("is_bookmarked", "INTEGER", true, 0, "0", 1));
            final HashSet<g_2.b_2> _foreignKeysEntrySearch = new HashSet<g_2.b_2>(1);
            _foreignKeysEntrySearch.add(new g_2.b_2("feed", "CASCADE", "NO ACTION", Arrays.asList("feed_id"), Arrays.asList("id")));
            final HashSet<g_2.d_2> _indicesEntrySearch = new HashSet<g_2.d_2>(1);
            _indicesEntrySearch.add(new g_2.d_2("index_entry_search_feed_id", false, Arrays.asList("feed_id")));
            final g_2 _infoEntrySearch = new g_2("entry_search", _columnsEntrySearch, _foreignKeysEntrySearch, _indicesEntrySearch);
            final g_2 _existingEntrySearch = g_2.a(db, "entry_search");
            if (! _infoEntrySearch.equals(_existingEntrySearch)) {
              return new b0_2.b_2(false, "entry_search(feed.reader.app.db.entity.EntrySearchEntity).\n"
                      + " Expected:\n" + _infoEntrySearch + "\n"
                      + " Found:\n" + _existingEntrySearch);
            }
            final HashMap<String, g_2.a_2> _columnsYoutubeType = new HashMap<String, g_2.a_2>(5);
            _columnsYoutubeType.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
            _columnsYoutubeType.put("unique_id", new g_2.a_2("unique_id", "TEXT", false, 0, null, 1));
            _columnsYoutubeType.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
            _columnsYoutubeType.put("is_channel", new g_2.a_2("is_channel", "INTEGER", true, 0, null, 1));
            _columnsYoutubeType.put("order_num", new g_2.a_2("order_num", "INTEGER", true, 0, null, 1));
            final HashSet<g_2.b_2> _foreignKeysYoutubeType = new HashSet<g_2.b_2>(0);
            final HashSet<g_2.d_2> _indicesYoutubeType = new HashSet<g_2.d_2>(1);
            _indicesYoutubeType.add(new g_2.d_2("index_youtube_type_unique_id", true, Arrays.asList("unique_id")));
            final g_2 _infoYoutubeType = new g_2("youtube_type", _columnsYoutubeType, _foreignKeysYoutubeType, _indicesYoutubeType);
            final g_2 _existingYoutubeType = g_2.a(db, "youtube_type");
            if (! _infoYoutubeType.equals(_existingYoutubeType)) {
              return new b0_2.b_2(false, "youtube_type(feed.reader.app.db.entity.YoutubeTypeEntity).\n"
                      + " Expected:\n" + _infoYoutubeType + "\n"
                      + " Found:\n" + _existingYoutubeType);
            }
            final HashMap<String, g_2.a_2> _columnsYoutubeVideo = new HashMap<String, g_2.a_2>(10);
            _columnsYoutubeVideo.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
            _columnsYoutubeVideo.put("type_id", new g_2.a_2("type_id", "INTEGER", true, 0, null, 1));
            _columnsYoutubeVideo.put("video_id", new g_2.a_2("video_id", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("channel", new g_2.a_2("channel", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("date", new g_2.a_2("date", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("date_millis", new g_2.a_2("date_millis", "INTEGER", true, 0, null, 1));
            _columnsYoutubeVideo.put("duration", new g_2.a_2("duration", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("views", new g_2.a_2("views", "TEXT", false, 0, null, 1));
            _columnsYoutubeVideo.put("thumb_url", new g_2.a_2("thumb_url", "TEXT", false, 0, null, 1));
            final HashSet<g_2.b_2> _foreignKeysYoutubeVideo = new HashSet<g_2.b_2>(1);
            _foreignKeysYoutubeVideo.add(new g_2.b_2("youtube_type", "CASCADE", "NO ACTION", Arrays.asList("type_id"), Arrays.asList("id")));
            final HashSet<g_2.d_2> _indicesYoutubeVideo = new HashSet<g_2.d_2>(1);
            _indicesYoutubeVideo.add(new g_2.d_2("index_youtube_video_type_id", false, Arrays.asList("type_id")));
            final g_2 _infoYoutubeVideo = new g_2("youtube_video", _columnsYoutubeVideo, _foreignKeysYoutubeVideo, _indicesYoutubeVideo);
            final g_2 _existingYoutubeVideo = g_2.a(db, "youtube_video");
            if (! _infoYoutubeVideo.equals(_existingYoutubeVideo)) {
              return new b0_2.b_2(false, "youtube_video(feed.reader.app.db.entity.YoutubeVideoEntity).\n"
                      + " Expected:\n" + _infoYoutubeVideo + "\n"
                      + " Found:\n" + _existingYoutubeVideo);
            }
            final HashMap<String, g_2.a_2> _columnsYoutubeSearch = new HashMap<String, g_2.a_2>(8);
            // The primary key here is the text column video_id, with no generated id. So each
            // video_id can appear at most once in youtube_search, and it can never be null.
            _columnsYoutubeSearch.put("video_id", new g_2.a_2("video_id", "TEXT", true, 1, null, 1));
            _columnsYoutubeSearch.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("channel", new g_2.a_2("channel", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("date", new g_2.a_2("date", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("date_millis", new g_2.a_2("date_millis", "INTEGER", true, 0, null, 1));
            _columnsYoutubeSearch.put("duration", new g_2.a_2("duration", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("views", new g_2.a_2("views", "TEXT", false, 0, null, 1));
            _columnsYoutubeSearch.put("thumb_url", new g_2.a_2("thumb_url", "TEXT", false, 0, null, 1));
            final HashSet<g_2.b_2> _foreignKeysYoutubeSearch = new HashSet<g_2.b_2>(0);
            final HashSet<g_2.d_2> _indicesYoutubeSearch = new HashSet<g_2.d_2>(0);
            final g_2 _infoYoutubeSearch = new g_2("youtube_search", _columnsYoutubeSearch, _foreignKeysYoutubeSearch, _indicesYoutubeSearch);
            final g_2 _existingYoutubeSearch = g_2.a(db, "youtube_search");
            if (! _infoYoutubeSearch.equals(_existingYoutubeSearch)) {
              return new b0_2.b_2(false, "youtube_search(feed.reader.app.db.entity.YoutubeSearchEntity).\n"
                      + " Expected:\n" + _infoYoutubeSearch + "\n"
                      + " Found:\n" + _existingYoutubeSearch);
            }
            return new b0_2.b_2(true, null);
          }
        }, "f3f1bf9690374edc055907d645bfdbfb", "9dd436638dc2cd727b6d7761034e9f82");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The context is checked only after the open helper has been built. A missing context still
    // fails here, before any database is opened.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final m2.b_2.b_3 _sqliteConfig = new m2.b_2.b_3(_context, _name, _openHelper, false);
    final m2.b_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  // Builds the invalidation tracker; the FTS table is tracked through its content table.
  @Override
  public p_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // Writes to entries_fts are reported to observers as changes to entries, its content table.
    _shadowTablesMap.put("entries_fts", "entries");
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names are the tables whose changes can be observed. A new table must be added here as
    // well as to the CREATE statements.
    return new p_2(this, _shadowTablesMap, _viewTables, "feed","category","entries","entries_fts","entry_search","youtube_type","youtube_video","youtube_search");
  }

  // Maps each DAO to the type converters it needs (none).
  @Override
  public Map<Class<?>, List<Class<?>>> f() {
    // Every DAO is listed with an empty list, so none of them uses a type converter. A DAO added
    // without an entry here is absent from the map.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FeedDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FeedDao2.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EntryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EntrySearchDao2.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(YoutubeTypeDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EntrySearchDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(YoutubeVideoDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Each DAO getter uses double-checked locking. The field is volatile, so a thread that skips the
   * lock still sees a fully built instance. The second null check inside the lock makes sure only
   * one instance is ever created per database.
   */
  @Override
  public FeedDao feedDao() {
    if (_feedDao != null) {
      return _feedDao;
    } else {
      synchronized(this) {
        if(_feedDao == null) {
          _feedDao = new FeedDao_Impl(this);
        }
        return _feedDao;
      }
    }
  }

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
   * The EntrySearchDao2 accessor returns EntrySearchDaoImpl, which is a different class from the
   * EntrySearchDao_Impl returned by entrySearchDao().
   */
  @Override
  public EntrySearchDao2 entrySearchDao2() {
    if (_entrySearchDao2 != null) {
      return _entrySearchDao2;
    } else {
      synchronized(this) {
        if(_entrySearchDao2 == null) {
          _entrySearchDao2 = new EntrySearchDaoImpl(this);
        }
        return _entrySearchDao2;
      }
    }
  }

  /**
   * The FeedDao2 accessor returns FeedDaoImpl, which is a different class from the FeedDao_Impl
   * returned by feedDao().
   */
  @Override
  public FeedDao2 feedDao2() {
    if (_feedDao2 != null) {
      return _feedDao2;
    } else {
      synchronized(this) {
        if(_feedDao2 == null) {
          _feedDao2 = new FeedDaoImpl(this);
        }
        return _feedDao2;
      }
    }
  }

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

  @Override
  public EntrySearchDao entrySearchDao() {
    if (_entrySearchDao != null) {
      return _entrySearchDao;
    } else {
      synchronized(this) {
        if(_entrySearchDao == null) {
          _entrySearchDao = new EntrySearchDao_Impl(this);
        }
        return _entrySearchDao;
      }
    }
  }
}
