/*
 * Reads and writes the entry_search table through a Room database. The constructor builds the
 * insert, update and delete-all statements once, and every call reuses them. Each lookup instead
 * acquires a fresh query, binds its arguments, and maps the first row. It then closes the cursor
 * and releases the query in a finally block. Every write runs in a transaction that is marked
 * successful only after the statement finishes, so an exception leaves nothing half-written.
 * createPagingFactory returns a factory whose sources page through a grouped query of this table.
 */
package app.data;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import feeddata.EntrySearchResult;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntrySearchDaoImpl implements EntrySearchDao {
	// The database that every query and transaction in this class runs against.
	public final RoomDatabase db;

	// Reusable insert statement; Room binds one EntrySearchResult per execution.
	public final EntityInsertionAdapter<EntrySearchResult> insertionAdapter;

	// Reusable update statement that matches rows by id.
	public final EntityDeletionOrUpdateAdapter<EntrySearchResult> updateAdapter;

	// Shared delete-all statement, acquired and released around each use.
	public final SharedSQLiteStatement deleteAdapter;

	public EntrySearchDaoImpl(final RoomDatabase database) {
		this.db = database;
		// nullif(?, 0) binds NULL instead of an id of 0. With OR REPLACE, a row that conflicts on
		// a unique key is replaced rather than making the insert fail.
		this.insertionAdapter = new EntityInsertionAdapter<EntrySearchResult>(database) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `entry_search` (`id`,`feed_id`,`title`,`author`,`date`,`date_millis`,`url`,`thumb_url`,`content`,`excerpt`,`is_unread`,`is_recent_read`,`is_bookmarked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, EntrySearchResult value) {
				// Binding positions 1 to 13 must follow the column order listed in createQuery.
				// Null strings go through bindNull rather than bindString.
				statement.bindLong(1, value.id);
				statement.bindLong(2, value.feedId);
				if (value.title == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, value.title);
				}
				if (value.author == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.author);
				}
				if (value.date == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, value.date);
				}
				statement.bindLong(6, value.dateMillis);
				if (value.url == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, value.url);
				}
				if (value.thumbUrl == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, value.thumbUrl);
				}
				if (value.content == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, value.content);
				}
				if (value.excerpt == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, value.excerpt);
				}
				statement.bindLong(11, value.isUnread);
				statement.bindLong(12, value.isRecentRead);
				statement.bindLong(13, value.isBookmarked);
			}
		};
		this.updateAdapter = new EntityDeletionOrUpdateAdapter<EntrySearchResult>(database) {
			@Override
			public String createQuery() {
				// The SET clause writes id back to itself, because parameters 1 and 14 get the
				// same value. OR ABORT makes a constraint violation fail the statement.
				return "UPDATE OR ABORT `entry_search` SET `id` = ?,`feed_id` = ?,`title` = ?,`author` = ?,`date` = ?,`date_millis` = ?,`url` = ?,`thumb_url` = ?,`content` = ?,`excerpt` = ?,`is_unread` = ?,`is_recent_read` = ?,`is_bookmarked` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, EntrySearchResult value) {
				statement.bindLong(1, value.id);
				statement.bindLong(2, value.feedId);
				if (value.title == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, value.title);
				}
				if (value.author == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.author);
				}
				if (value.date == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, value.date);
				}
				statement.bindLong(6, value.dateMillis);
				if (value.url == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, value.url);
				}
				if (value.thumbUrl == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, value.thumbUrl);
				}
				if (value.content == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, value.content);
				}
				if (value.excerpt == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, value.excerpt);
				}
				statement.bindLong(11, value.isUnread);
				statement.bindLong(12, value.isRecentRead);
				statement.bindLong(13, value.isBookmarked);
				// The 14th parameter feeds the WHERE clause. A result whose id matches no row
				// changes nothing and counts as zero.
				statement.bindLong(14, value.id);
			}
		};
		// Removes every row in entry_search, with no filter.
		this.deleteAdapter = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM entry_search";
			}
		};
	}

	@Override
	public DataSource.Factory<Integer, EntrySearchResult> createPagingFactory() {
		// GROUP BY url collapses rows that share a url into one. SQLite picks which of those rows
		// supplies the other columns, and the ORDER BY does not influence that choice. The ORDER
		// BY sorts by id ascending first; date_millis descending only orders rows with equal ids.
		String sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entry_search GROUP BY url ORDER BY id, date_millis DESC";
		// This single query object is captured by the factory and passed to every source the
		// factory creates.
		final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);

		return new DataSource.Factory<Integer, EntrySearchResult>() {
			@Override
			public DataSource<Integer, EntrySearchResult> create() {
				// false means the page queries run outside a transaction, and true means the
				// source counts the total rows. After entry_search changes, a new source must be
				// created through this factory.
				return new EntrySearchPagingSource(this, db, stmt, false, true, "entry_search");
			}
		};
	}

	@Override
	public List<Long> insertAll(List<EntrySearchResult> results) {
		// Room throws here if the thread is inside a suspending transaction, where this blocking
		// call is not allowed.
		this.db.assertNotSuspendingTransaction();
		this.db.beginTransaction();
		try {
			// Returns one row id per element, in the same order as the input list.
			final List<Long> result = this.insertionAdapter.insertAndReturnIdsList(results);
			this.db.setTransactionSuccessful();
			return result;
		} finally {
			// endTransaction commits only if setTransactionSuccessful ran. If any insert throws,
			// the whole list is rolled back.
			this.db.endTransaction();
		}
	}

	@Override
	public int updateAll(List<EntrySearchResult> results) {
		this.db.assertNotSuspendingTransaction();
		this.db.beginTransaction();
		try {
			int total = 0;
			// handleMultiple adds up the rows changed by each element. For example, updating three
			// results, one of whose ids is absent, returns 2.
			total += this.updateAdapter.handleMultiple(results);
			this.db.setTransactionSuccessful();
			return total;
		} finally {
			this.db.endTransaction();
		}
	}

	@Override
	public int countByFeedTitleAndDate(int feedId, String title, long dateMillis) {
		// title = ? never matches when title is bound as NULL, so a null title always counts 0.
		final String sql = "SELECT COUNT(*) FROM entry_search WHERE feed_id = ? AND title = ? AND date_millis = ?";
		final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 3);
		int _argIndex = 1;
		stmt.bindLong(_argIndex, feedId);
		_argIndex = 2;
		if (title == null) {
			stmt.bindNull(_argIndex);
		} else {
			stmt.bindString(_argIndex, title);
		}
		_argIndex = 3;
		stmt.bindLong(_argIndex, dateMillis);
		this.db.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(this.db, stmt, false, null);
		try {
			// COUNT(*) always produces one row; the 0 fallback covers only a cursor with no rows.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			// Releasing returns the query to Room's pool, so stmt must not be touched after this.
			cursor.close();
			stmt.release();
		}
	}

	@Override
	public int countByFeedAndUrl(int feedId, String url) {
		// As with the title count, a null url matches no row under = and gives 0.
		final String sql = "SELECT COUNT(*) FROM entry_search WHERE feed_id = ? AND url = ?";
		final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 2);

		int _argIndex = 1;
		stmt.bindLong(_argIndex, feedId);
		_argIndex = 2;
		if (url == null) {
			stmt.bindNull(_argIndex);
		} else {
			stmt.bindString(_argIndex, url);
		}
		this.db.assertNotSuspendingTransaction();

		final Cursor cursor = DBUtil.query(this.db, stmt, false, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
			stmt.release();
		}
	}

	@Override
	public EntrySearchResult findByFeedAndUrl(int feedId, String url) {
		// LIMIT 1 with no ORDER BY: when several rows share the feed and url, SQLite chooses which
		// one comes back.
		final String sql = "SELECT * FROM entry_search WHERE feed_id = ? AND url = ? LIMIT 1";
		final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 2);

		int _argIndex = 1;
		stmt.bindLong(_argIndex, feedId);
		_argIndex = 2;
		if (url == null) {
			stmt.bindNull(_argIndex);
		} else {
			stmt.bindString(_argIndex, url);
		}
		this.db.assertNotSuspendingTransaction();

		EntrySearchResult _result = null;
		// _result stays null when no row matches, so callers receive null.
		final Cursor cursor = DBUtil.query(this.db, stmt, false, null);
		try {
			// SELECT * returns all thirteen columns, including author and content, which the
			// paging query leaves out.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feed_id");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
			final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
			final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "date_millis");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_url");
			final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
			final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
			final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(cursor, "is_unread");
			final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(cursor, "is_recent_read");
			final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");

			// Only the first row is mapped, and only if one exists.
			if (cursor.moveToFirst()) {
				_result = new EntrySearchResult();
				_result.id = cursor.getInt(_cursorIndexOfId);
				_result.feedId = cursor.getInt(_cursorIndexOfFeedId);
				if (cursor.isNull(_cursorIndexOfTitle)) {
					_result.title = null;
				} else {
					_result.title = cursor.getString(_cursorIndexOfTitle);
				}
				if (cursor.isNull(_cursorIndexOfAuthor)) {
					_result.author = null;
				} else {
					_result.author = cursor.getString(_cursorIndexOfAuthor);
				}
				if (cursor.isNull(_cursorIndexOfDate)) {
					_result.date = null;
				} else {
					_result.date = cursor.getString(_cursorIndexOfDate);
				}
				_result.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
				if (cursor.isNull(_cursorIndexOfUrl)) {
					_result.url = null;
				} else {
					_result.url = cursor.getString(_cursorIndexOfUrl);
				}
				if (cursor.isNull(_cursorIndexOfThumbUrl)) {
					_result.thumbUrl = null;
				} else {
					_result.thumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
				}
				if (cursor.isNull(_cursorIndexOfContent)) {
					_result.content = null;
				} else {
					_result.content = cursor.getString(_cursorIndexOfContent);
				}
				if (cursor.isNull(_cursorIndexOfExcerpt)) {
					_result.excerpt = null;
				} else {
					_result.excerpt = cursor.getString(_cursorIndexOfExcerpt);
				}
				_result.isUnread = cursor.getInt(_cursorIndexOfIsUnread);
				_result.isRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
				_result.isBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
			}
			return _result;
		} finally {
			cursor.close();
			stmt.release();
		}
	}

	@Override
	public EntrySearchResult findByUrl(String url) {
		// Matches on url alone, across every feed, unlike findByFeedAndUrl.
		final String sql = "SELECT * FROM entry_search WHERE url = ? LIMIT 1";
		final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 1);

		if (url == null) {
			stmt.bindNull(1);
		} else {
			stmt.bindString(1, url);
		}
		this.db.assertNotSuspendingTransaction();

		EntrySearchResult _result = null;
		final Cursor cursor = DBUtil.query(this.db, stmt, false, null);
		try {
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feed_id");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
			final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
			final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "date_millis");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_url");
			final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
			final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
			final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(cursor, "is_unread");
			final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(cursor, "is_recent_read");
			final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");

			if (cursor.moveToFirst()) {
				_result = new EntrySearchResult();
				_result.id = cursor.getInt(_cursorIndexOfId);
				_result.feedId = cursor.getInt(_cursorIndexOfFeedId);
				if (cursor.isNull(_cursorIndexOfTitle)) {
					_result.title = null;
				} else {
					_result.title = cursor.getString(_cursorIndexOfTitle);
				}
				if (cursor.isNull(_cursorIndexOfAuthor)) {
					_result.author = null;
				} else {
					_result.author = cursor.getString(_cursorIndexOfAuthor);
				}
				if (cursor.isNull(_cursorIndexOfDate)) {
					_result.date = null;
				} else {
					_result.date = cursor.getString(_cursorIndexOfDate);
				}
				_result.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
				if (cursor.isNull(_cursorIndexOfUrl)) {
					_result.url = null;
				} else {
					_result.url = cursor.getString(_cursorIndexOfUrl);
				}
				if (cursor.isNull(_cursorIndexOfThumbUrl)) {
					_result.thumbUrl = null;
				} else {
					_result.thumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
				}
				if (cursor.isNull(_cursorIndexOfContent)) {
					_result.content = null;
				} else {
					_result.content = cursor.getString(_cursorIndexOfContent);
				}
				if (cursor.isNull(_cursorIndexOfExcerpt)) {
					_result.excerpt = null;
				} else {
					_result.excerpt = cursor.getString(_cursorIndexOfExcerpt);
				}
				_result.isUnread = cursor.getInt(_cursorIndexOfIsUnread);
				_result.isRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
				_result.isBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
			}
			// Returns null when no row has this url.
			return _result;
		} finally {
			cursor.close();
			stmt.release();
		}
	}

	@Override
	public void deleteAll() {
		this.db.assertNotSuspendingTransaction();
		// The statement is acquired before the transaction begins and released only after it ends.
		final SupportSQLiteStatement stmt = this.deleteAdapter.acquire();
		this.db.beginTransaction();
		try {
			// The number of deleted rows is not returned.
			stmt.executeUpdateDelete();
			this.db.setTransactionSuccessful();
		} finally {

			// Both steps sit in finally, so the transaction closes and the shared statement goes
			// back even when the delete throws.
			this.db.endTransaction();
			this.deleteAdapter.release(stmt);
		}
	}
}
