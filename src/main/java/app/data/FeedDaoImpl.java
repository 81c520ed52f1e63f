package app.data;

import android.database.Cursor;

import feeddata.SearchProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedDaoImpl implements FeedDao2 {
	public final i2.a0_2 db;

	public final i2.k_2<SearchProvider> insertionAdapter;

	public final i2.f0_2 deleteAdapter;

	public FeedDaoImpl(final i2.a0_2 database) {
		this.db = database;

		this.insertionAdapter = new i2.k_2<SearchProvider>(database) {
			@Override
			public String b() {
				// nullif(?, 0) lets an id of 0 be assigned by the database; an existing id is
				// replaced.
				return "INSERT OR REPLACE INTO `feed` (`id`,`category_id`,`title`,`feed_url`,`site_url`,`google_blog_id`,`is_json`,`is_google_json`,`is_wordpress_json`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
			}

			@Override
			public void d(m2.e_2 statement, SearchProvider value) {
				statement.T(1, value.id);
				// Column names differ from field names: type goes to category_id, name to title,
				// description to feed_url, arrayUrl to site_url, objectUrl to google_blog_id.
				statement.T(2, value.type);
				if (value.name == null) {
					statement.w(3);
				} else {
					statement.n(3, value.name);
				}
				if (value.description == null) {
					statement.w(4);
				} else {
					statement.n(4, value.description);
				}
				if (value.arrayUrl == null) {
					statement.w(5);
				} else {
					statement.n(5, value.arrayUrl);
				}
				if (value.objectUrl == null) {
					statement.w(6);
				} else {
					statement.n(6, value.objectUrl);
				}
				// startPage, responseFormat and flags fill is_json, is_google_json and
				// is_wordpress_json in that order; getAll reads them back in the same pairing.
				statement.T(7, value.startPage);
				statement.T(8, value.responseFormat);
				statement.T(9, value.flags);
			}
		};

		new AtomicBoolean(false);

		this.deleteAdapter = new i2.f0_2(database) {
			@Override
			public String b() {
				return "DELETE FROM feed";
			}
		};
	}

	@Override
	public List<SearchProvider> getAll() {
		final String sql = "SELECT * FROM feed";
		final i2.c0_2 stmt = i2.c0_2.a(sql, 0);

		this.db.b();
		final Cursor cursor = l2.c_2.b(this.db, stmt, false, null);
		try {
			final int _cursorIndexOfId = l2.b_2.b(cursor, "id");
			final int _cursorIndexOfCategoryId = l2.b_2.b(cursor, "category_id");
			final int _cursorIndexOfTitle = l2.b_2.b(cursor, "title");
			final int _cursorIndexOfFeedUrl = l2.b_2.b(cursor, "feed_url");
			final int _cursorIndexOfSiteUrl = l2.b_2.b(cursor, "site_url");
			final int _cursorIndexOfGoogleBlogId = l2.b_2.b(cursor, "google_blog_id");
			final int _cursorIndexOfIsJson = l2.b_2.b(cursor, "is_json");
			final int _cursorIndexOfIsGoogleJson = l2.b_2.b(cursor, "is_google_json");
			final int _cursorIndexOfIsWordpressJson = l2.b_2.b(cursor, "is_wordpress_json");
			final List<SearchProvider> _result = new ArrayList<SearchProvider>(cursor.getCount());

			while(cursor.moveToNext()) {
				final SearchProvider _item;
				_item = new SearchProvider();
				_item.id = cursor.getInt(_cursorIndexOfId);
				// category_id is read into type, mirroring the insert binding.
				_item.type = cursor.getInt(_cursorIndexOfCategoryId);
				if (cursor.isNull(_cursorIndexOfTitle)) {
					_item.name = null;
				} else {
					_item.name = cursor.getString(_cursorIndexOfTitle);
				}
				if (cursor.isNull(_cursorIndexOfFeedUrl)) {
					_item.description = null;
				} else {
					_item.description = cursor.getString(_cursorIndexOfFeedUrl);
				}
				if (cursor.isNull(_cursorIndexOfSiteUrl)) {
					_item.arrayUrl = null;
				} else {
					_item.arrayUrl = cursor.getString(_cursorIndexOfSiteUrl);
				}
				if (cursor.isNull(_cursorIndexOfGoogleBlogId)) {
					_item.objectUrl = null;
				} else {
					_item.objectUrl = cursor.getString(_cursorIndexOfGoogleBlogId);
				}
				// Integer columns read without null checks, so NULL comes back as 0.
				_item.startPage = cursor.getInt(_cursorIndexOfIsJson);
				_item.responseFormat = cursor.getInt(_cursorIndexOfIsGoogleJson);
				_item.flags = cursor.getInt(_cursorIndexOfIsWordpressJson);
				_result.add(_item);
			}
			return _result;
		} finally {
			cursor.close();
			stmt.O();
		}
	}

	@Override
	public List<SearchProvider> getByCategoryId(int categoryId) {
		// Returns an empty list when no feed has this category.
		final String sql = "SELECT * FROM feed WHERE category_id = ?";
		final i2.c0_2 stmt = i2.c0_2.a(sql, 1);

		stmt.T(1, categoryId);
		db.b();

		Cursor cursor = l2.c_2.b(this.db, stmt, false, null);

		try {
			final int _cursorIndexOfId = l2.b_2.b(cursor, "id");
			final int _cursorIndexOfCategoryId = l2.b_2.b(cursor, "category_id");
			final int _cursorIndexOfTitle = l2.b_2.b(cursor, "title");
			final int _cursorIndexOfFeedUrl = l2.b_2.b(cursor, "feed_url");
			final int _cursorIndexOfSiteUrl = l2.b_2.b(cursor, "site_url");
			final int _cursorIndexOfGoogleBlogId = l2.b_2.b(cursor, "google_blog_id");
			final int _cursorIndexOfIsJson = l2.b_2.b(cursor, "is_json");
			final int _cursorIndexOfIsGoogleJson = l2.b_2.b(cursor, "is_google_json");
			final int _cursorIndexOfIsWordpressJson = l2.b_2.b(cursor, "is_wordpress_json");
			final List<SearchProvider> _result = new ArrayList<SearchProvider>(cursor.getCount());

			while(cursor.moveToNext()) {
				final SearchProvider _item;
				_item = new SearchProvider();
				_item.id = cursor.getInt(_cursorIndexOfId);
				_item.type = cursor.getInt(_cursorIndexOfCategoryId);
				if (cursor.isNull(_cursorIndexOfTitle)) {
					_item.name = null;
				} else {
					_item.name = cursor.getString(_cursorIndexOfTitle);
				}
				if (cursor.isNull(_cursorIndexOfFeedUrl)) {
					_item.description = null;
				} else {
					_item.description = cursor.getString(_cursorIndexOfFeedUrl);
				}
				if (cursor.isNull(_cursorIndexOfSiteUrl)) {
					_item.arrayUrl = null;
				} else {
					_item.arrayUrl = cursor.getString(_cursorIndexOfSiteUrl);
				}
				if (cursor.isNull(_cursorIndexOfGoogleBlogId)) {
					_item.objectUrl = null;
				} else {
					_item.objectUrl = cursor.getString(_cursorIndexOfGoogleBlogId);
				}
				_item.startPage = cursor.getInt(_cursorIndexOfIsJson);
				_item.responseFormat = cursor.getInt(_cursorIndexOfIsGoogleJson);
				_item.flags = cursor.getInt(_cursorIndexOfIsWordpressJson);
				_result.add(_item);
			}
			return _result;
		} finally {
			cursor.close();
			stmt.O();
		}
	}

	@Override
	public int getCategoryId(int id) {
		final String sql = "SELECT category_id FROM feed WHERE id = ?";
		final i2.c0_2 stmt = i2.c0_2.a(sql, 1);

		stmt.T(1, id);
		db.b();

		Cursor cursor = l2.c_2.b(this.db, stmt, false, null);

		try {
			// No matching row returns 0, which cannot be told apart from a stored category_id of
			// 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
			stmt.O();
		}
	}

	@Override
	public void insertAll(java.util.List<SearchProvider> list) {
		this.db.b();
		this.db.a();
		// All rows go in one transaction; a failure rolls back the whole list.
		this.db.h();
		try {
			this.insertionAdapter.e(list);
			this.db.m();
		}
		finally {
			this.db.i();
		}
	}

	@Override
	public void deleteAll() {
		this.db.b();
		// The shared delete statement is released in finally whether or not the delete succeeds.
		final m2.e_2 stmt = this.deleteAdapter.a();
		this.db.a();
		this.db.h();
		try {
			stmt.s();
			this.db.m();
		} finally {
			this.db.i();
			this.deleteAdapter.c(stmt);
		}
	}
}
