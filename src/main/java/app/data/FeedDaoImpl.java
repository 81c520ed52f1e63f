/*
 * Stores and reads SearchProvider objects in the feed table through a Room database. The
 * constructor builds a reusable insert statement and a delete-all statement. Each read acquires
 * its own query, maps rows by column name, then closes the cursor and releases the query in a
 * finally block. Writes run in a transaction that commits only after the statement finishes, so a
 * failing batch leaves the table as it was. The name field is written to, and read back from, the
 * title column.
 */
package app.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import feeddata.SearchProvider;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedDaoImpl implements FeedDao {
	// The database that every query and transaction here uses.
	public final RoomDatabase db;

	// Reusable insert statement bound once per SearchProvider.
	public final EntityInsertionAdapter<SearchProvider> insertionAdapter;

	// Shared statement that empties the feed table, acquired and released around each use.
	public final SharedSQLiteStatement deleteAdapter;

	public FeedDaoImpl(final RoomDatabase database) {
		this.db = database;

		this.insertionAdapter = new EntityInsertionAdapter<SearchProvider>(database) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL. OR REPLACE replaces a conflicting row
				// instead of failing.
				return "INSERT OR REPLACE INTO `feed` (`id`,`category_id`,`title`,`feed_url`,`site_url`,`google_blog_id`,`is_json`,`is_google_json`,`is_wordpress_json`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, SearchProvider value) {
				// Positions 1 to 9 must line up with the column list in createQuery.
				statement.bindLong(1, value.id);
				statement.bindLong(2, value.categoryId);
				// name goes to the title column.
				if (value.name == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, value.name);
				}
				if (value.feedUrl == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.feedUrl);
				}
				if (value.siteUrl == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, value.siteUrl);
				}
				if (value.googleBlogId == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, value.googleBlogId);
				}
				// The three format flags are bound as integers straight from the int fields.
				statement.bindLong(7, value.isJson);
				statement.bindLong(8, value.isGoogleJson);
				statement.bindLong(9, value.isWordpressJson);
			}
		};

		this.deleteAdapter = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM feed";
			}
		};
	}

	@Override
	public List<SearchProvider> getAll() {
		// Returns every feed row; an empty table gives an empty list, not null.
		final String sql = "SELECT * FROM feed";
		final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);

		this.db.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(this.db, stmt, false, null);
		try {
			// Positions are found by name once. A column missing from the feed table makes
			// getColumnIndexOrThrow throw.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(cursor, "feed_url");
			final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(cursor, "site_url");
			final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(cursor, "google_blog_id");
			final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(cursor, "is_json");
			final int _cursorIndexOfIsGoogleJson = CursorUtil.getColumnIndexOrThrow(cursor, "is_google_json");
			final int _cursorIndexOfIsWordpressJson = CursorUtil.getColumnIndexOrThrow(cursor, "is_wordpress_json");
			final List<SearchProvider> _result = new ArrayList<SearchProvider>(cursor.getCount());

			while(cursor.moveToNext()) {
				final SearchProvider _item;
				_item = new SearchProvider();
				_item.id = cursor.getInt(_cursorIndexOfId);
				_item.categoryId = cursor.getInt(_cursorIndexOfCategoryId);
				// title is read into name, mirroring how the insert binds name to title.
				if (cursor.isNull(_cursorIndexOfTitle)) {
					_item.name = null;
				} else {
					_item.name = cursor.getString(_cursorIndexOfTitle);
				}
				if (cursor.isNull(_cursorIndexOfFeedUrl)) {
					_item.feedUrl = null;
				} else {
					_item.feedUrl = cursor.getString(_cursorIndexOfFeedUrl);
				}
				if (cursor.isNull(_cursorIndexOfSiteUrl)) {
					_item.siteUrl = null;
				} else {
					_item.siteUrl = cursor.getString(_cursorIndexOfSiteUrl);
				}
				if (cursor.isNull(_cursorIndexOfGoogleBlogId)) {
					_item.googleBlogId = null;
				} else {
					_item.googleBlogId = cursor.getString(_cursorIndexOfGoogleBlogId);
				}
				_item.isJson = cursor.getInt(_cursorIndexOfIsJson);
				_item.isGoogleJson = cursor.getInt(_cursorIndexOfIsGoogleJson);
				_item.isWordpressJson = cursor.getInt(_cursorIndexOfIsWordpressJson);
				_result.add(_item);
			}
			return _result;
		} finally {
			cursor.close();
			stmt.release();
		}
	}

	@Override
	public List<SearchProvider> getByCategoryId(int categoryId) {
		// Same mapping as getAll, limited to one category; no match gives an empty list.
		final String sql = "SELECT * FROM feed WHERE category_id = ?";
		final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 1);

		stmt.bindLong(1, categoryId);
		db.assertNotSuspendingTransaction();

		Cursor cursor = DBUtil.query(this.db, stmt, false, null);

		try {
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(cursor, "feed_url");
			final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(cursor, "site_url");
			final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(cursor, "google_blog_id");
			final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(cursor, "is_json");
			final int _cursorIndexOfIsGoogleJson = CursorUtil.getColumnIndexOrThrow(cursor, "is_google_json");
			final int _cursorIndexOfIsWordpressJson = CursorUtil.getColumnIndexOrThrow(cursor, "is_wordpress_json");
			final List<SearchProvider> _result = new ArrayList<SearchProvider>(cursor.getCount());

			while(cursor.moveToNext()) {
				final SearchProvider _item;
				_item = new SearchProvider();
				_item.id = cursor.getInt(_cursorIndexOfId);
				_item.categoryId = cursor.getInt(_cursorIndexOfCategoryId);
				if (cursor.isNull(_cursorIndexOfTitle)) {
					_item.name = null;
				} else {
					_item.name = cursor.getString(_cursorIndexOfTitle);
				}
				if (cursor.isNull(_cursorIndexOfFeedUrl)) {
					_item.feedUrl = null;
				} else {
					_item.feedUrl = cursor.getString(_cursorIndexOfFeedUrl);
				}
				if (cursor.isNull(_cursorIndexOfSiteUrl)) {
					_item.siteUrl = null;
				} else {
					_item.siteUrl = cursor.getString(_cursorIndexOfSiteUrl);
				}
				if (cursor.isNull(_cursorIndexOfGoogleBlogId)) {
					_item.googleBlogId = null;
				} else {
					_item.googleBlogId = cursor.getString(_cursorIndexOfGoogleBlogId);
				}
				_item.isJson = cursor.getInt(_cursorIndexOfIsJson);
				_item.isGoogleJson = cursor.getInt(_cursorIndexOfIsGoogleJson);
				_item.isWordpressJson = cursor.getInt(_cursorIndexOfIsWordpressJson);
				_result.add(_item);
			}
			return _result;
		} finally {
			cursor.close();
			stmt.release();
		}
	}

	@Override
	public int getCategoryId(int id) {
		final String sql = "SELECT category_id FROM feed WHERE id = ?";
		final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 1);

		stmt.bindLong(1, id);
		db.assertNotSuspendingTransaction();

		Cursor cursor = DBUtil.query(this.db, stmt, false, null);

		try {
			// Returns 0 when no feed has this id. That is indistinguishable from a feed whose
			// category_id is 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			// Closing and releasing in finally frees the cursor and pooled query even when reading
			// throws.
			cursor.close();
			stmt.release();
		}
	}

	@Override
	public void insertAll(java.util.List<SearchProvider> list) {
		this.db.assertNotSuspendingTransaction();
		this.db.beginTransaction();
		try {
			// Row ids from the insert are discarded. If any element fails, the whole list is
			// rolled back.
			this.insertionAdapter.insert(list);
			this.db.setTransactionSuccessful();
		}
		finally {
			this.db.endTransaction();
		}
	}

	@Override
	public void deleteAll() {
		this.db.assertNotSuspendingTransaction();
		// Acquired before the transaction and released in finally, after endTransaction.
		final SupportSQLiteStatement stmt = this.deleteAdapter.acquire();
		this.db.beginTransaction();
		try {
			// The count of deleted rows is ignored.
			stmt.executeUpdateDelete();
			this.db.setTransactionSuccessful();
		} finally {
			this.db.endTransaction();
			this.deleteAdapter.release(stmt);
		}
	}
}
