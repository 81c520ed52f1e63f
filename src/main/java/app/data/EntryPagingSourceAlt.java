package app.data;

import android.database.Cursor;

import feeddata.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Same row mapping as EntryPagingSource, for the same columns of Entry; a change to one usually
 * needs the same change here.
 */
public class EntryPagingSourceAlt extends k2.a_2<Entry> {
	@Override
	public List<Entry> i(Cursor cursor) {
		// Indexes are resolved by column name, so the query may list columns in any order as long
		// as these names exist.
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
		// Capacity equals the row count; a query with no rows returns an empty list.
		final List<Entry> _result = new ArrayList<Entry>(cursor.getCount());
		// Iterates every row from the cursor's current start; closing the cursor is left to the
		// caller.
		while(cursor.moveToNext()) {
			final Entry _item;
			_item = new Entry();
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
			// dateMillis and the flag columns use getInt/getLong directly, so NULL values read as
			// zero.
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
	public EntryPagingSourceAlt(
			f2.e_2.a_2<Integer, Entry> sourceFactory,
			i2.a0_2 db,
			i2.c0_2 sqLiteQuery,
			boolean inTransaction,
			boolean computeCount,
			String... tables) {
		// Only the database, query, transaction and count flags and table names are forwarded; the
		// factory is not stored.
		super(db, sqLiteQuery, inTransaction, computeCount, tables);
	}
}
