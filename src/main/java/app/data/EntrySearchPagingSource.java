package app.data;

import android.database.Cursor;

import feeddata.EntrySearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows from the paging query of createPagingFactory; author and content are not selected, so
 * they stay unset here.
 */
public class EntrySearchPagingSource extends k2.a_2<EntrySearchResult> {
	@Override
	public List<EntrySearchResult> i(Cursor cursor) {
		// Each index comes from the column name, so these names must match the SELECT list in
		// createPagingFactory.
		final int _cursorIndexOfId = l2.b_2.b(cursor, "id");
		final int _cursorIndexOfFeedId = l2.b_2.b(cursor, "feed_id");
		final int _cursorIndexOfTitle = l2.b_2.b(cursor, "title");
		final int _cursorIndexOfDate = l2.b_2.b(cursor, "date");
		final int _cursorIndexOfDateMillis = l2.b_2.b(cursor, "date_millis");
		final int _cursorIndexOfUrl = l2.b_2.b(cursor, "url");
		final int _cursorIndexOfThumbUrl = l2.b_2.b(cursor, "thumb_url");
		final int _cursorIndexOfExcerpt = l2.b_2.b(cursor, "excerpt");
		final int _cursorIndexOfIsUnread = l2.b_2.b(cursor, "is_unread");
		final int _cursorIndexOfIsRecentRead = l2.b_2.b(cursor, "is_recent_read");
		final int _cursorIndexOfIsBookmarked = l2.b_2.b(cursor, "is_bookmarked");
		// List presized to the row count; no rows gives an empty list.
		final List<EntrySearchResult> _result = new ArrayList<EntrySearchResult>(cursor.getCount());

		while(cursor.moveToNext()) {
			final EntrySearchResult _item = new EntrySearchResult();;
			_item.id = cursor.getInt(_cursorIndexOfId);
			_item.feedId = cursor.getInt(_cursorIndexOfFeedId);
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
			// Non-text columns are read directly, so NULL becomes zero.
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
			_item.isUnread = cursor.getInt(_cursorIndexOfIsUnread);
			_item.isRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
			_item.isBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
			_result.add(_item);
		}

		return _result;
	}

	// The factory that creates this source is passed in but not kept.
	public EntrySearchPagingSource(
			f2.e_2.a_2<Integer, EntrySearchResult> sourceFactory,
			i2.a0_2 db,
			i2.c0_2 sqLiteQuery,
			boolean inTransaction,
			boolean computeCount,
			String... tables) {
		// The factory is unused; only the query details reach the base class.
		super(db, sqLiteQuery, inTransaction, computeCount, tables);
	}
}
