/*
 * Maps each row of a Room paging cursor to a new feeddata Entry, for use as a
 * LimitOffsetDataSource. The superclass runs the query for each page and passes the cursor to
 * convertRows. The eleven column indexes are looked up once per call and then used for every row.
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

public class ArticleCursorMapper7 extends LimitOffsetDataSource<Entry> {

    /**
     * The query factory is dropped, and limit1 and isList fill the superclass's two boolean
     * parameters in that order.
     */
    public ArticleCursorMapper7(DataSource.Factory<Integer, Entry> query, RoomDatabase notifier,
            RoomSQLiteQuery executor, boolean limit1, boolean isList,
            String... additionalTables) {
        super(notifier, executor, limit1, isList, additionalTables);
    }

    @Override
    public List<Entry> convertRows(Cursor c) {
        // Each lookup throws when its column is absent, before any row is read, so all eleven
        // names must be selected.
        final int id_idx = CursorUtil.getColumnIndexOrThrow(c, "id");
        final int feedId_idx = CursorUtil.getColumnIndexOrThrow(c, "feed_id");
        final int title_idx = CursorUtil.getColumnIndexOrThrow(c, "title");
        final int date_idx = CursorUtil.getColumnIndexOrThrow(c, "date");
        final int dateMillis_idx = CursorUtil.getColumnIndexOrThrow(c, "date_millis");
        final int url_idx = CursorUtil.getColumnIndexOrThrow(c, "url");
        final int thumbUrl_idx = CursorUtil.getColumnIndexOrThrow(c, "thumb_url");
        final int excerpt_idx = CursorUtil.getColumnIndexOrThrow(c, "excerpt");
        final int isUnread_idx = CursorUtil.getColumnIndexOrThrow(c, "is_unread");
        final int isRecentRead_idx = CursorUtil.getColumnIndexOrThrow(c, "is_recent_read");
        final int isBookmarked_idx = CursorUtil.getColumnIndexOrThrow(c, "is_bookmarked");

        // Sizing from getCount lets a 20-row page fill the list without regrowth, and an empty
        // cursor gives an empty list.
        List<Entry> items = new ArrayList<>(c.getCount());
        while (c.moveToNext()) {
            Entry model = new Entry();

            model.id = c.getInt(id_idx);
            model.feedId = c.getInt(feedId_idx);
            // Text columns check isNull first, so a NULL is stored as null.
            model.title = c.isNull(title_idx) ? null : c.getString(title_idx);
            model.date = c.isNull(date_idx) ? null : c.getString(date_idx);
            model.dateMillis = c.getLong(dateMillis_idx);
            model.url = c.isNull(url_idx) ? null : c.getString(url_idx);
            model.thumbUrl = c.isNull(thumbUrl_idx) ? null : c.getString(thumbUrl_idx);
            model.excerpt = c.isNull(excerpt_idx) ? null : c.getString(excerpt_idx);
            // The int and long columns are read without isNull, so a NULL stores whatever getInt
            // or getLong returns.
            model.isUnread = c.getInt(isUnread_idx);
            model.isRecentRead = c.getInt(isRecentRead_idx);
            model.isBookmarked = c.getInt(isBookmarked_idx);

            items.add(model);
        }

        return items;
    }

}
