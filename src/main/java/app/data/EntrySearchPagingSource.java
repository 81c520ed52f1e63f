/*
 * Turns each page of the grouped entry_search query into EntrySearchResult objects for a paging
 * list. Room's limit/offset superclass runs the query one window at a time and passes that
 * window's cursor to convertRows. convertRows resolves column positions by name, then fills one
 * new object per row. EntrySearchDaoImpl.createPagingFactory builds these sources; its query
 * selects exactly the eleven columns read here.
 */
package app.data;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import feeddata.EntrySearchResult;

import java.util.ArrayList;
import java.util.List;

public class EntrySearchPagingSource extends LimitOffsetDataSource<EntrySearchResult> {
	@Override
	public List<EntrySearchResult> convertRows(Cursor cursor) {
		// author and content are not in the paging query and are not read, so those fields keep
		// the values a new EntrySearchResult starts with.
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
		// getColumnIndexOrThrow throws on any missing name. Adding a column here therefore
		// requires adding it to the paging query too.
		final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmarked");
		// Sized to the window's rows; an empty window gives an empty list.
		final List<EntrySearchResult> _result = new ArrayList<EntrySearchResult>(cursor.getCount());

		while(cursor.moveToNext()) {
			final EntrySearchResult _item = new EntrySearchResult();
			_item.id = cursor.getInt(_cursorIndexOfId);
			_item.feedId = cursor.getInt(_cursorIndexOfFeedId);
			// isNull is checked first so that NULL text maps to null instead of a string.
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
			// Numeric columns such as date_millis are read without a null check.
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
			// The flags are stored as ints, copied as read.
			_item.isUnread = cursor.getInt(_cursorIndexOfIsUnread);
			_item.isRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
			_item.isBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
			_result.add(_item);
		}

		return _result;
	}

	// The factory that creates this source is passed in but not kept.
	public EntrySearchPagingSource(
			DataSource.Factory<Integer, EntrySearchResult> sourceFactory,
			RoomDatabase db,
			RoomSQLiteQuery sqLiteQuery,
			boolean inTransaction,
			boolean computeCount,
			String... tables) {
		// The watched table is entry_search, as passed by the factory. A write to it invalidates
		// this source.
		super(db, sqLiteQuery, inTransaction, computeCount, tables);
	}
}
