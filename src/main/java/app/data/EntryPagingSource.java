/*
 * Turns each page of rows from a Room limit/offset query into a list of Entry objects for a paging
 * list. The Room superclass runs the query one window at a time and passes each window's cursor to
 * convertRows. convertRows finds each column's position by name once, then copies every row into a
 * new Entry. The constructor only forwards the database, query, flags and watched table names to
 * the superclass.
 */
package app.data;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import feeddata.Entry;

import java.util.ArrayList;
import java.util.List;

public class EntryPagingSource extends LimitOffsetDataSource<Entry> {
	@Override
	public List<Entry> convertRows(Cursor cursor) {
		// Positions are looked up once per page, not once per row. getColumnIndexOrThrow throws if
		// a name is absent, so any query behind this source must select all eleven of these
		// columns.
		final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
		final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feed_id");
		final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
		final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
		final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "date_millis");
		final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
		final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_url");
		final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
		final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(cursor, "is_unread");
		final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(cursor, "is_recent_read");
		final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");
		// The list is sized to the page's row count, so an empty page returns an empty list rather
		// than null.
		final List<Entry> _result = new ArrayList<Entry>(cursor.getCount());
		// moveToNext starts from before the first row, as a freshly run query leaves the cursor,
		// and stops after the last.
		while(cursor.moveToNext()) {
			final Entry _item;
			_item = new Entry();
			_item.id = cursor.getInt(_cursorIndexOfId);
			_item.feedId = cursor.getInt(_cursorIndexOfFeedId);
			// Text columns are checked with isNull so that SQL NULL becomes a Java null. The
			// numeric columns below are read without such a check.
			if (cursor.isNull(_cursorIndexOfTitle)) {
				_item.title = null;
			} else {
				_item.title = cursor.getString(_cursorIndexOfTitle);
			}
			if (cursor.isNull(_cursorIndexOfDate)) {
				_item.date = null;
			} else {
				_item.date = cursor.getString(_cursorIndexOfDate);
			}
			_item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
			if (cursor.isNull(_cursorIndexOfUrl)) {
				_item.url = null;
			} else {
				_item.url = cursor.getString(_cursorIndexOfUrl);
			}
			if (cursor.isNull(_cursorIndexOfThumbUrl)) {
				_item.thumbUrl = null;
			} else {
				_item.thumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
			}
			if (cursor.isNull(_cursorIndexOfExcerpt)) {
				_item.excerpt = null;
			} else {
				_item.excerpt = cursor.getString(_cursorIndexOfExcerpt);
			}
			// The three flags are kept as ints exactly as stored, not converted to booleans.
			_item.isUnread = cursor.getInt(_cursorIndexOfIsUnread);
			_item.isRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
			_item.isBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
			_result.add(_item);
		}
		return _result;
	}
	
	// The factory that creates this source is passed in but not kept.
	public EntryPagingSource(
			DataSource.Factory<Integer, Entry> sourceFactory,
			RoomDatabase db,
			RoomSQLiteQuery sqLiteQuery,
			boolean inTransaction,
			boolean computeCount,
			String... tables) {
		// The table names tell Room which tables to watch: a write to one of them invalidates this
		// source.
		super(db, sqLiteQuery, inTransaction, computeCount, tables);
	}
}
