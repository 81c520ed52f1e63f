package app.data;

import android.database.Cursor;

import feeddata.EntrySearchResult;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntrySearchDaoImpl implements EntrySearchDao2 {
	// Every query and write below runs against this database.
	public final i2.a0_2 db;

	public final i2.k_2<EntrySearchResult> insertionAdapter;

	public final i2.j_2<EntrySearchResult> updateAdapter;

	public final i2.f0_2 deleteAdapter;

	public EntrySearchDaoImpl(final i2.a0_2 database) {
		this.db = database;
		// INSERT OR REPLACE: a row whose id already exists is replaced instead of failing.
		this.insertionAdapter = new i2.k_2<EntrySearchResult>(database) {
			@Override
			public String b() {
				// nullif(?, 0) turns an id of 0 into NULL, so an unsaved result with id 0 gets a
				// new id assigned by the database.
				return "INSERT OR REPLACE INTO `entry_search` (`id`,`feed_id`,`title`,`author`,`date`,`date_millis`,`url`,`thumb_url`,`content`,`excerpt`,`is_unread`,`is_recent_read`,`is_bookmarked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void d(m2.e_2 statement, EntrySearchResult value) {
				// Bind positions must match the column order in the INSERT text, 1 to 13.
				statement.T(1, value.id);
				statement.T(2, value.feedId);
				if (value.title == null) {
					statement.w(3);
				} else {
					statement.n(3, value.title);
				}
				if (value.author == null) {
					statement.w(4);
				} else {
					statement.n(4, value.author);
				}
				if (value.date == null) {
					statement.w(5);
				} else {
					statement.n(5, value.date);
				}
				statement.T(6, value.dateMillis);
				if (value.url == null) {
					statement.w(7);
				} else {
					statement.n(7, value.url);
				}
				if (value.thumbUrl == null) {
					statement.w(8);
				} else {
					statement.n(8, value.thumbUrl);
				}
				if (value.content == null) {
					statement.w(9);
				} else {
					statement.n(9, value.content);
				}
				if (value.excerpt == null) {
					statement.w(10);
				} else {
					statement.n(10, value.excerpt);
				}
				statement.T(11, value.isUnread);
				statement.T(12, value.isRecentRead);
				statement.T(13, value.isBookmarked);
			}
		};
		// UPDATE OR ABORT: a constraint violation aborts the statement and the surrounding
		// transaction is not marked successful.
		this.updateAdapter = new i2.j_2<EntrySearchResult>(database) {
			@Override
			public String b() {
				return "UPDATE OR ABORT `entry_search` SET `id` = ?,`feed_id` = ?,`title` = ?,`author` = ?,`date` = ?,`date_millis` = ?,`url` = ?,`thumb_url` = ?,`content` = ?,`excerpt` = ?,`is_unread` = ?,`is_recent_read` = ?,`is_bookmarked` = ? WHERE `id` = ?";
			}

			@Override
			public void d(m2.e_2 statement, EntrySearchResult value) {
				statement.T(1, value.id);
				statement.T(2, value.feedId);
				if (value.title == null) {
					statement.w(3);
				} else {
					statement.n(3, value.title);
				}
				if (value.author == null) {
					statement.w(4);
				} else {
					statement.n(4, value.author);
				}
				if (value.date == null) {
					statement.w(5);
				} else {
					statement.n(5, value.date);
				}
				statement.T(6, value.dateMillis);
				if (value.url == null) {
					statement.w(7);
				} else {
					statement.n(7, value.url);
				}
				if (value.thumbUrl == null) {
					statement.w(8);
				} else {
					statement.n(8, value.thumbUrl);
				}
				if (value.content == null) {
					statement.w(9);
				} else {
					statement.n(9, value.content);
				}
				if (value.excerpt == null) {
					statement.w(10);
				} else {
					statement.n(10, value.excerpt);
				}
				statement.T(11, value.isUnread);
				statement.T(12, value.isRecentRead);
				statement.T(13, value.isBookmarked);
				// Position 14 is the WHERE id; rows whose id matches nothing are left unchanged
				// and not counted.
				statement.T(14, value.id);
			}
		};
		this.deleteAdapter = new i2.f0_2(database) {
			@Override
			public String b() {
				return "DELETE FROM entry_search";
			}
		};
	}

	@Override
	public f2.e_2.a_2<Integer, EntrySearchResult> createPagingFactory() {
		// GROUP BY url keeps one row per url, so duplicates of a url show once in the paged list.
		String sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entry_search GROUP BY url ORDER BY id, date_millis DESC";
		final i2.c0_2 stmt = i2.c0_2.a(sql, 0);

		return new f2.e_2.a_2<Integer, EntrySearchResult>() {
			@Override
			public f2.e_2 a() {
				// inTransaction false and computeCount true are passed to the base class;
				// entry_search is the table watched for changes.
				return new EntrySearchPagingSource(this, db, stmt, false, true, "entry_search");
			}
		};
	}

	@Override
	public List<Long> insertAll(List<EntrySearchResult> results) {
		// The transaction is begun before the try so the finally always ends one that was started.
		this.db.b();
		this.db.a();
		this.db.h();
		try {
			final List<Long> result = this.insertionAdapter.i(results);
			// Marks success only after every row is written; if the adapter throws, ending the
			// transaction rolls back all inserts.
			this.db.m();
			return result;
		} finally {
			this.db.i();
		}
	}

	@Override
	public int updateAll(List<EntrySearchResult> results) {
		this.db.b();
		this.db.a();
		this.db.h();
		try {
			int total = 0;
			// Sum of rows changed across the whole list, committed together or not at all.
			total += this.updateAdapter.e(results);
			this.db.m();
			return total;
		} finally {
			this.db.i();
		}
	}

	@Override
	public int countByFeedTitleAndDate(int feedId, String title, long dateMillis) {
		final String sql = "SELECT COUNT(*) FROM entry_search WHERE feed_id = ? AND title = ? AND date_millis = ?";
		final i2.c0_2 stmt = i2.c0_2.a(sql, 3);
		int _argIndex = 1;
		stmt.T(_argIndex, feedId);
		_argIndex = 2;
		// A null title binds SQL NULL, and "title = NULL" never matches, so the count is 0.
		if (title == null) {
			stmt.w(_argIndex);
		} else {
			stmt.n(_argIndex, title);
		}
		_argIndex = 3;
		stmt.T(_argIndex, dateMillis);
		this.db.b();
		final Cursor cursor = l2.c_2.b(this.db, stmt, false, null);
		try {
			// COUNT(*) always yields one row; the moveToFirst check still guards against an empty
			// cursor.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			// Closing the cursor and releasing the statement happen even if reading throws.
			cursor.close();
			stmt.O();
		}
	}

	@Override
	public int countByFeedAndUrl(int feedId, String url) {
		final String sql = "SELECT COUNT(*) FROM entry_search WHERE feed_id = ? AND url = ?";
		final i2.c0_2 stmt = i2.c0_2.a(sql, 2);

		int _argIndex = 1;
		stmt.T(_argIndex, feedId);
		_argIndex = 2;
		// A null url binds NULL, which matches no row, so the result is 0.
		if (url == null) {
			stmt.w(_argIndex);
		} else {
			stmt.n(_argIndex, url);
		}
		this.db.b();

		final Cursor cursor = l2.c_2.b(this.db, stmt, false, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
			stmt.O();
		}
	}

	@Override
	public EntrySearchResult findByFeedAndUrl(int feedId, String url) {
		// LIMIT 1 picks one arbitrary row when several share feed and url.
		final String sql = "SELECT * FROM entry_search WHERE feed_id = ? AND url = ? LIMIT 1";
		final i2.c0_2 stmt = i2.c0_2.a(sql, 2);

		int _argIndex = 1;
		stmt.T(_argIndex, feedId);
		_argIndex = 2;
		if (url == null) {
			stmt.w(_argIndex);
		} else {
			stmt.n(_argIndex, url);
		}
		this.db.b();

		EntrySearchResult _result = null;
		final Cursor cursor = l2.c_2.b(this.db, stmt, false, null);
		try {
			final int _cursorIndexOfId = l2.b_2.b(cursor, "id");
			final int _cursorIndexOfFeedId = l2.b_2.b(cursor, "feed_id");
			final int _cursorIndexOfTitle = l2.b_2.b(cursor, "title");
			final int _cursorIndexOfAuthor = l2.b_2.b(cursor, "author");
			final int _cursorIndexOfDate = l2.b_2.b(cursor, "date");
			final int _cursorIndexOfDateMillis = l2.b_2.b(cursor, "date_millis");
			final int _cursorIndexOfUrl = l2.b_2.b(cursor, "url");
			final int _cursorIndexOfThumbUrl = l2.b_2.b(cursor, "thumb_url");
			final int _cursorIndexOfContent = l2.b_2.b(cursor, "content");
			final int _cursorIndexOfExcerpt = l2.b_2.b(cursor, "excerpt");
			final int _cursorIndexOfIsUnread = l2.b_2.b(cursor, "is_unread");
			final int _cursorIndexOfIsRecentRead = l2.b_2.b(cursor, "is_recent_read");
			final int _cursorIndexOfIsBookmarked = l2.b_2.b(cursor, "is_bookmarked");

			// Returns null when no row matches.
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
			stmt.O();
		}
	}

	@Override
	public EntrySearchResult findByUrl(String url) {
		// Matches on url alone across all feeds; a null url finds nothing and returns null.
		final String sql = "SELECT * FROM entry_search WHERE url = ? LIMIT 1";
		final i2.c0_2 stmt = i2.c0_2.a(sql, 1);

		if (url == null) {
			stmt.w(1);
		} else {
			stmt.n(1, url);
		}
		this.db.b();

		EntrySearchResult _result = null;
		final Cursor cursor = l2.c_2.b(this.db, stmt, false, null);
		try {
			final int _cursorIndexOfId = l2.b_2.b(cursor, "id");
			final int _cursorIndexOfFeedId = l2.b_2.b(cursor, "feed_id");
			final int _cursorIndexOfTitle = l2.b_2.b(cursor, "title");
			final int _cursorIndexOfAuthor = l2.b_2.b(cursor, "author");
			final int _cursorIndexOfDate = l2.b_2.b(cursor, "date");
			final int _cursorIndexOfDateMillis = l2.b_2.b(cursor, "date_millis");
			final int _cursorIndexOfUrl = l2.b_2.b(cursor, "url");
			final int _cursorIndexOfThumbUrl = l2.b_2.b(cursor, "thumb_url");
			final int _cursorIndexOfContent = l2.b_2.b(cursor, "content");
			final int _cursorIndexOfExcerpt = l2.b_2.b(cursor, "excerpt");
			final int _cursorIndexOfIsUnread = l2.b_2.b(cursor, "is_unread");
			final int _cursorIndexOfIsRecentRead = l2.b_2.b(cursor, "is_recent_read");
			final int _cursorIndexOfIsBookmarked = l2.b_2.b(cursor, "is_bookmarked");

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
			stmt.O();
		}
	}

	@Override
	public void deleteAll() {
		this.db.b();
		// The statement is acquired before the transaction and released in finally so it is
		// returned even when the delete fails.
		final m2.e_2 stmt = this.deleteAdapter.a();
		this.db.a();
		this.db.h();
		try {
			stmt.s();
			// Only a successful delete is committed; otherwise ending the transaction rolls it
			// back.
			this.db.m();
		} finally {

			this.db.i();
			this.deleteAdapter.c(stmt);
		}
	}
}
