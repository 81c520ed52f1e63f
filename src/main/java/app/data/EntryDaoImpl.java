/*
 * Stores and reads `Entry` objects in the SQLite `entries` table through Room. It covers single
 * and batch writes, flag updates and deletes keyed by URL or id, paged lists, id arrays, counts
 * and single-row lookups. Fixed writes go through adapters and statements built once in the
 * constructor and kept in fields. When a list sets the number of placeholders, the SQL is
 * assembled on each call instead. Most reads bind arguments into a pooled `RoomSQLiteQuery`, open
 * a cursor with `DBUtil.query`, map columns, then close the cursor and release the query in
 * `finally`. Paged methods instead hand a bound query to a `DataSource.Factory` whose sources run
 * it later.
 */
package app.data;

import android.database.Cursor;

import feeddata.Entry;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the `entries` table. Every write runs between `beginTransaction()` and
 * `endTransaction()`, and `setTransactionSuccessful()` is reached only after the statement
 * returned. An exception skips it and goes straight to `endTransaction()` in `finally`. Most list queries use `GROUP BY url`, so rows sharing a URL show up once.
 */
public final class EntryDaoImpl implements EntryDao {
  /**
   * The Room database that every method here runs its statements and transactions on. The adapters
   * and shared statements below are created against this same instance.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter whose SQL is `INSERT OR REPLACE`. Both `insertEntry` and `insertEntries` use
   * it, so both replace conflicting rows instead of failing.
   */
  public final EntityInsertionAdapter<Entry> __insertionAdapterOfEntry;

  /**
   * Update adapter that matches rows on `id`. Only `updateEntries` uses it.
   */
  public final EntityDeletionOrUpdateAdapter<Entry> __updateAdapterOfEntry;

  /**
   * Reusable statement with no parameters, used by `clearRecentRead` to reset the recent-read flag
   * on flagged rows.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearRecentRead;

  /**
   * Reusable statement with one parameter, the URL whose rows `deleteByUrl` removes.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  /**
   * Only builds the adapters and statements. Each supplies its SQL through `createQuery()` and
   * gets its values bound per call, so nothing touches the database here.
   */
  public EntryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntry = new EntityInsertionAdapter<Entry>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` sends an entity id of 0 as NULL instead of a literal 0 key. Any key the
        // column receives then comes from the table's own definition. With `OR REPLACE`, a row
        // that would break a uniqueness constraint is deleted and the new row is written in its
        // place.
        return "INSERT OR REPLACE INTO `entries` (`id`,`feed_id`,`title`,`author`,`date`,`date_millis`,`url`,`thumb_url`,`content`,`excerpt`,`is_unread`,`is_recent_read`,`is_bookmarked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Entry value) {
        // Bind positions 1 to 13 follow the column list in `createQuery()` one for one. Changing
        // the order on one side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.feedId);
        // Nullable text fields are checked first and bound as SQL NULL, because `bindString` needs
        // a non-null value.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.author == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.author);
        }
        if (value.date == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.date);
        }
        // `dateMillis` is a primitive and is always bound as a number. It is the first sort key of
        // every ordered query in this class.
        stmt.bindLong(6, value.dateMillis);
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.thumbUrl);
        }
        if (value.content == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.content);
        }
        if (value.excerpt == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.excerpt);
        }
        // The three flags are bound as plain integers. The queries compare them with 1 and 0, and
        // the unread counts add up `is_unread`.
        stmt.bindLong(11, value.isUnread);
        stmt.bindLong(12, value.isRecentRead);
        stmt.bindLong(13, value.isBookmarked);
      }
    };
    this.__updateAdapterOfEntry = new EntityDeletionOrUpdateAdapter<Entry>(__db) {
      @Override
      public String createQuery() {
        // `OR ABORT` makes a constraint violation abort this one statement and throw. `id` is both
        // set and matched in the WHERE clause, so an entity keeps its own key.
        return "UPDATE OR ABORT `entries` SET `id` = ?,`feed_id` = ?,`title` = ?,`author` = ?,`date` = ?,`date_millis` = ?,`url` = ?,`thumb_url` = ?,`content` = ?,`excerpt` = ?,`is_unread` = ?,`is_recent_read` = ?,`is_bookmarked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Entry value) {
        // Positions 1 to 13 fill the SET list in column order, matching the insert adapter's
        // layout.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.feedId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.author == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.author);
        }
        if (value.date == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.date);
        }
        stmt.bindLong(6, value.dateMillis);
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.thumbUrl);
        }
        if (value.content == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.content);
        }
        if (value.excerpt == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.excerpt);
        }
        stmt.bindLong(11, value.isUnread);
        stmt.bindLong(12, value.isRecentRead);
        stmt.bindLong(13, value.isBookmarked);
        // Position 14 is the WHERE `id`, bound from the same field as position 1. An entity whose
        // id matches no row changes nothing and adds 0 to the count.
        stmt.bindLong(14, value.id);
      }
    };
    this.__preparedStmtOfClearRecentRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause limits the write to rows that are currently flagged, so rows already at
        // 0 are not rewritten.
        final String _query = "UPDATE entries SET is_recent_read = 0 WHERE is_recent_read = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row carrying the URL, so all copies that share it go at once. Rows with
        // the same URL under different feeds are included.
        final String _query = "DELETE FROM entries WHERE url = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id SQLite reports for the written row, through `insertAndReturnId`. With `OR
   * REPLACE`, this is the id of the row now in place.
   */
  @Override
  public long insertEntry(final Entry entry) {
    // Room's guard against running this blocking call inside a suspending transaction. Every
    // method in the class begins with it before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEntry.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list inside one transaction. The returned ids follow the input order.
   */
  @Override
  public List<Long> insertEntries(final List<Entry> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs each entity in turn on one statement. If any insert throws, the
      // transaction is never marked successful and none of the list is kept. An empty list gives
      // an empty id list.
      List<Long> _result = __insertionAdapterOfEntry.insertAndReturnIdsList(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the count from the update adapter for all entries in one transaction.
   */
  @Override
  public int updateEntries(final List<Entry> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handleMultiple` adds up the rows each entity changed. For example, three entities where
      // one id has no row give 2.
      int _result = __updateAdapterOfEntry.handleMultiple(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is taken before the transaction and handed back with `release(_stmt)` in `finally`, so it is
   * returned even when execution throws.
   */
  @Override
  public void clearRecentRead() {
    __db.assertNotSuspendingTransaction();
    // The statement from `acquire()` must be given back through `release()`; the `finally` below guarantees
    // that.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRecentRead.acquire();
    __db.beginTransaction();
    try {
      // `executeUpdateDelete` returns the number of changed rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRecentRead.release(_stmt);
    }
  }

  /**
   * The url is bound before the write span starts. The statement is returned in `finally`, after
   * `endTransaction()`.
   */
  @Override
  public void deleteByUrl(final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
    int _argIndex = 1;
    // A null url binds NULL. `url = NULL` is never true in SQL, so the call deletes nothing.
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUrl.release(_stmt);
    }
  }

  /**
   * Paging factory, newest first. `date_millis DESC` with `id` ascending as the tie-break gives a
   * stable order across pages. Each call to `create()` builds a new source over the same statement.
   */
  @Override
  public DataSource.Factory<Integer, Entry> pagedAllDesc() {
    // `GROUP BY url` keeps one row per URL, and SQLite takes the other selected columns from one
    // row of each group without a fixed rule for which. `author` and `content` are not selected,
    // so this query cannot supply them.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The anonymous factory captures `_statement` and passes itself as the first argument of every
    // source it creates.
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new ArticleCursorMapper8(this, __db, _statement, false, true, "entries");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedAllAsc() {
    // Both sort keys are reversed from `pagedAllDesc`. Rows (date 1000, id 5) and (date 1000, id
    // 7) come as 5 then 7 there and 7 then 5 here, so ties flip too.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new EntryPagingSource(this, __db, _statement, false, true, "entries");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedUnreadOrRecentDesc() {
    // A row is listed when it is unread or flagged recent-read. A row whose `is_unread` has
    // dropped to 0 stays listed while `is_recent_read` is 1, until `clearRecentRead` sets it back
    // to 0.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new ArticleCursorMapper2(this, __db, _statement, false, true, "entries");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedUnreadOrRecentAsc() {
    // Same filter as `pagedUnreadOrRecentDesc`, with `date_millis` ascending and `id` descending.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new ArticleCursorMapper4(this, __db, _statement, false, true, "entries");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedBookmarkedDesc() {
    // Only rows with `is_bookmarked = 1` are listed. WHERE runs before GROUP BY, so for a URL that
    // has both a bookmarked and an unbookmarked row, only the bookmarked one can represent it.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new ArticleCursorMapper10(this, __db, _statement, false, true, "entries");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedBookmarkedAsc() {
    // Oldest-first bookmarked list. As in every ascending query here, equal `date_millis` values
    // put the larger `id` first.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new ArticleCursorMapper1(this, __db, _statement, false, true, "entries");
      }
    };
  }

  /**
   * The category is bound once when the factory is made. Every source from `create()` reuses that
   * value, so a different category needs a new factory. "feed" is passed as well because the
   * subquery reads that table.
   */
  @Override
  public DataSource.Factory<Integer, Entry> pagedCategoryEntriesDesc(final int categoryId) {
    // The subquery turns the category into its feed ids. A category with no feeds gives an empty
    // IN set and an empty list.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new ArticleCursorMapper9(this, __db, _statement, false, true, "entries", "feed");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedCategoryEntriesAsc(final int categoryId) {
    // Ascending form of the category list. It has the same single binding, the category id at
    // index 1.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new EntryPagingSourceAlt(this, __db, _statement, false, true, "entries", "feed");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedCategoryUnreadDesc(final int categoryId) {
    // The parentheses around the OR are required. Without them AND binds tighter, and any
    // recent-read row from any category would match.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new ArticleCursorMapper3(this, __db, _statement, false, true, "entries", "feed");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedCategoryUnreadAsc(final int categoryId) {
    // Same category filter with both sort keys reversed. The parenthesised OR applies here for the
    // same reason.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new ArticleCursorMapper5(this, __db, _statement, false, true, "entries", "feed");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedSearch(final String query) {
    // Columns carry the `entries.` prefix because the join also brings in `entries_fts`. Rows pair
    // on `entries.id = entries_fts.docid`, and `MATCH` applies the bound text as a full-text query
    // to the FTS table.
    final String _sql = "SELECT entries.id, entries.feed_id, entries.title, entries.date, entries.date_millis, entries.url, entries.thumb_url, entries.excerpt, entries.is_unread, entries.is_recent_read, entries.is_bookmarked FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The bound string reaches `MATCH` as given, with no escaping here, so it is read as FTS query
    // syntax. A null query binds NULL.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        // Both table names are passed because the query reads the FTS table as well as `entries`.
        return new ArticleCursorMapper6(this, __db, _statement, false, true, "entries", "entries_fts");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Entry> pagedBookmarkedSearch(final String query) {
    // Same search with a bookmark filter added after the MATCH. Searches exist only in
    // newest-first order.
    final String _sql = "SELECT entries.id, entries.feed_id, entries.title, entries.date, entries.date_millis, entries.url, entries.thumb_url, entries.excerpt, entries.is_unread, entries.is_recent_read, entries.is_bookmarked FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? AND (entries.is_bookmarked = 1) GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, Entry>() {
      @Override
      public DataSource<Integer, Entry> create() {
        return new ArticleCursorMapper7(this, __db, _statement, false, true, "entries", "entries_fts");
      }
    };
  }

  @Override
  public List<Entry> getCategoryEntriesExcludingUrl(final int categoryId, final String url,
      final int limit) {
    // `author`, `content` and `excerpt` are not selected, so this method never sets those fields
    // on the returned entities. `NOT IN (?)` holds a single value and acts as `url <> ?`.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) AND url NOT IN (?) GROUP BY url ORDER BY date_millis DESC, id LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    _argIndex = 2;
    // A null url makes `url NOT IN (NULL)` evaluate to NULL for every row, so the list comes back
    // empty.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    _argIndex = 3;
    // In SQLite a negative limit means no upper bound, and a limit of 0 returns no rows.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // The cursor is closed and `_statement.release()` is called in `finally` on every path, including
    // exceptions while mapping.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop. `getColumnIndexOrThrow` throws if the
      // result lacks a column, for example after one is dropped from the SELECT list.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "date_millis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unread");
      final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent_read");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
      // Capacity is taken from the row count so the list does not need to grow while it fills.
      final List<Entry> _result = new ArrayList<Entry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Entry _item;
        _item = new Entry();
        // Integer columns go straight into primitive fields with no null check.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        // Nullable text columns are tested with `isNull` first, so a SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        // `dateMillis` is read as a long to match how it was bound on insert.
        _item.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item.thumbUrl = null;
        } else {
          _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        _item.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _item.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _item.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getAllEntryIds() {
    // Same grouping and order as `getAllIdsDesc`, but returned as boxed integers in a list.
    final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL id becomes a null list element. The `int[]` methods further down have no such
        // branch.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getReadUrls() {
    // There is no `GROUP BY`, so a URL stored in several read rows appears once per row. Rows with
    // a NULL url add null elements.
    final String _sql = "SELECT url FROM entries WHERE is_unread = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getBookmarkedUrls() {
    // There is no grouping, so each bookmarked row contributes its URL, duplicates included.
    final String _sql = "SELECT url FROM entries WHERE is_bookmarked = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Entry getEntryById(final int id) {
    // `SELECT *` returns all thirteen columns. Mapping is by name, so the table's column order
    // does not matter.
    final String _sql = "SELECT * FROM entries WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "date_millis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unread");
      final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent_read");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
      final Entry _result;
      // Only the first row is read. When no row has the id, the method returns null instead of an
      // entity.
      if(_cursor.moveToFirst()) {
        _result = new Entry();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.author = null;
        } else {
          _result.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _result.excerpt = null;
        } else {
          _result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _result.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Entry getEntryByUrl(final String url) {
    // `LIMIT 1` picks one row when several share the URL. No ORDER BY decides which one.
    final String _sql = "SELECT * FROM entries WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, which matches no row, so the method returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "date_millis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unread");
      final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent_read");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
      final Entry _result;
      if(_cursor.moveToFirst()) {
        _result = new Entry();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.author = null;
        } else {
          _result.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _result.excerpt = null;
        } else {
          _result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _result.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Entry getEntryByFeedAndUrl(final int feedId, final String url) {
    // Feed and URL must both match, so the same URL stored under another feed is not found.
    final String _sql = "SELECT * FROM entries WHERE feed_id = ? AND url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "date_millis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unread");
      final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent_read");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
      final Entry _result;
      if(_cursor.moveToFirst()) {
        _result = new Entry();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.author = null;
        } else {
          _result.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _result.excerpt = null;
        } else {
          _result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _result.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Entry> getEntriesByIds(final List<Long> ids) {
    StringBuilder _stringBuilder = new StringBuilder();
    // The SQL is built per call because the number of `?` marks equals the size of `ids`.
    _stringBuilder.append("SELECT * FROM entries WHERE id IN (");
    final int _inputSize = ids.size();
    // `appendPlaceholders` writes that many comma-separated `?` marks. For 3 ids the clause reads
    // `id IN (?,?,?)`, and an empty list yields `IN ()`, which SQLite accepts and matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // `GROUP BY url` merges ids that share a URL and the result is sorted by date. The returned
    // list can therefore be shorter than `ids` and in a different order.
    _stringBuilder.append(") GROUP BY url ORDER BY date_millis DESC, id");
    final String _sql = _stringBuilder.toString();
    // One argument per id and none before them, so binding starts at index 1.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL and matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "date_millis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unread");
      final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent_read");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
      final List<Entry> _result = new ArrayList<Entry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Entry _item_1;
        _item_1 = new Entry();
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        _item_1.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item_1.title = null;
        } else {
          _item_1.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _item_1.author = null;
        } else {
          _item_1.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item_1.date = null;
        } else {
          _item_1.date = _cursor.getString(_cursorIndexOfDate);
        }
        _item_1.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item_1.url = null;
        } else {
          _item_1.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item_1.thumbUrl = null;
        } else {
          _item_1.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item_1.content = null;
        } else {
          _item_1.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _item_1.excerpt = null;
        } else {
          _item_1.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        _item_1.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _item_1.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _item_1.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Index 1 is `value`, and the URLs follow from 2. For example, 3 urls are bound at 2, 3 and 4, and
   * the SQL has `1 + 3` placeholders.
   */
  @Override
  public void setUnread(final int value, final List<String> urls) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE entries SET is_unread = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE url IN (");
    final int _inputSize = urls.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call instead of shared, because its SQL text changes with
    // the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // `value` is written as given. The other queries test this flag only against 1 and 0.
    _stmt.bindLong(_argIndex, value);
    _argIndex = 2;
    for (String _item : urls) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Every row carrying a listed URL is updated, copies under other feeds included. URLs with
      // no row are skipped without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setRecentRead(final int value, final List<String> urls) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    // Same shape as `setUnread` but writes `is_recent_read`. Setting 1 here keeps rows in the
    // unread-or-recent lists after `is_unread` drops to 0.
    _stringBuilder.append("UPDATE entries SET is_recent_read = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE url IN (");
    final int _inputSize = urls.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, value);
    _argIndex = 2;
    for (String _item : urls) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setBookmarked(final int value, final List<String> urls) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    // Writes `is_bookmarked` on every row sharing a listed URL, so grouped copies agree under the
    // bookmark filters.
    _stringBuilder.append("UPDATE entries SET is_bookmarked = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE url IN (");
    final int _inputSize = urls.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, value);
    _argIndex = 2;
    for (String _item : urls) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    // Deletes by id, not by URL, so other rows with the same URL remain and can then represent it
    // in grouped lists.
    _stringBuilder.append("DELETE FROM entries WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        // The element is unboxed with `intValue()` only after the null check above.
        _stmt.bindLong(_argIndex, _item.intValue());
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getUnreadCount() {
    // `SUM` adds the flags over all rows with no `GROUP BY`, so duplicate URLs each count. Flags
    // 1, 0, 1 give 2. On an empty table SUM yields NULL, but the query still returns one row.
    final String _sql = "SELECT SUM(is_unread) FROM entries";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY always returns exactly one row, so the 0 branch is only a
      // guard.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByFeedTitleDate(final int feedId, final String title, final long dateMillis) {
    // Exact match on feed, title and timestamp. A null title binds NULL, which `title = ?` never
    // matches, so the count is 0.
    final String _sql = "SELECT COUNT(*) FROM entries WHERE feed_id = ? AND title = ? AND date_millis = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, dateMillis);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByFeedAndUrl(final int feedId, final String url) {
    // Counts the rows with this feed and URL. A null url gives 0.
    final String _sql = "SELECT COUNT(*) FROM entries WHERE feed_id = ? AND url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getAllIdsDesc() {
    // The same ids as `getAllEntryIds`, returned as a primitive array.
    final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The array is sized from the row count before reading. `_index` fills it in cursor order,
      // so it follows the ORDER BY.
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        // No null check here: the id is read straight into a primitive.
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getAllIdsAsc() {
    // One id per URL, oldest first, with the larger id first on equal dates.
    final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] searchIds(final String query) {
    // Ids of the search hits, one per URL, newest first, using the same join and order as
    // `pagedSearch`.
    final String _sql = "SELECT entries.id FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] searchBookmarkedIds(final String query) {
    // Bookmarked search hits with the same join, filter and order as `pagedBookmarkedSearch`.
    final String _sql = "SELECT entries.id FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? AND (entries.is_bookmarked = 1) GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getUnreadOrRecentIdsAsc() {
    // Ids for the unread-or-recent filter, oldest first, matching `pagedUnreadOrRecentAsc`.
    final String _sql = "SELECT id FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getUnreadOrRecentIdsDesc() {
    // Newest-first ids for the same filter, matching `pagedUnreadOrRecentDesc`.
    final String _sql = "SELECT id FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getBookmarkedIdsDesc() {
    // Bookmarked ids in the order of `pagedBookmarkedDesc`.
    final String _sql = "SELECT id FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getBookmarkedIdsAsc() {
    // Bookmarked ids in the order of `pagedBookmarkedAsc`.
    final String _sql = "SELECT id FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getCategoryIdsDesc(final int categoryId) {
    // Ids in the category's feeds, newest first, one per URL.
    final String _sql = "SELECT id FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getCategoryIdsAsc(final int categoryId) {
    // Ids in the category's feeds, oldest first, with the larger id first on ties.
    final String _sql = "SELECT id FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getCategoryUnreadOrRecentIdsDesc(final int categoryId) {
    // The parenthesised OR keeps the category filter applied to both flag tests, as in
    // `pagedCategoryUnreadDesc`.
    final String _sql = "SELECT id FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getCategoryUnreadOrRecentIdsAsc(final int categoryId) {
    // Ascending ids for the category unread-or-recent filter.
    final String _sql = "SELECT id FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getUnreadCountByCategory(final int categoryId) {
    // Adds up the unread flags over the category's feeds without grouping by URL. A category with
    // no entries sums to NULL on its single result row.
    final String _sql = "SELECT SUM(is_unread) FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getUrlById(final int id) {
    // Lookup by id with no LIMIT; only the first row is read.
    final String _sql = "SELECT url FROM entries WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // A NULL url and a missing row both give null, so the two cases cannot be told apart from
        // the result.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getIdByUrl(final String url) {
    // Returns the id of one row with the URL, or 0 when none matches.
    final String _sql = "SELECT id FROM entries WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getFeedIdByUrl(final String url) {
    // There is no LIMIT, but only the first row's `feed_id` is read. If the URL is stored under
    // several feeds, the SQL does not fix which one comes first.
    final String _sql = "SELECT feed_id FROM entries WHERE url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int rawCount(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The query object comes from the caller and runs as given. This method closes only the cursor
    // and does not release the query.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Reads column 0 of the first row as an int, so the caller's query must put the count
        // first. An empty result gives 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
