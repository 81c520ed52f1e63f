/*
 * Maps each row of a Room paging cursor to a new feeddata VideoItem, for use as a
 * LimitOffsetDataSource. The superclass runs the query page by page and passes each page's cursor
 * to convertRows. That method resolves the ten column indexes once, then fills one VideoItem per
 * row in cursor order.
 */
package app.data;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import feeddata.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoItemCursorMapper extends LimitOffsetDataSource<VideoItem> {

    /**
     * The factory argument is only used to pick this mapper's type and is not stored or passed to
     * the superclass.
     */
    public VideoItemCursorMapper(DataSource.Factory<Integer, VideoItem> factory, RoomDatabase db,
            RoomSQLiteQuery query, boolean inTransaction, boolean registerObserverImmediately,
            String... additionalTables) {
        // The two booleans keep their positions, so swapping inTransaction and
        // registerObserverImmediately here would silently change the superclass's behaviour.
        super(db, query, inTransaction, registerObserverImmediately, additionalTables);
    }

    @Override
    public List<VideoItem> convertRows(Cursor c) {
        // A missing column throws here, before the first row, so the query must select all ten
        // names.
        final int id_idx = CursorUtil.getColumnIndexOrThrow(c, "id");
        final int typeId_idx = CursorUtil.getColumnIndexOrThrow(c, "type_id");
        final int videoId_idx = CursorUtil.getColumnIndexOrThrow(c, "video_id");
        final int title_idx = CursorUtil.getColumnIndexOrThrow(c, "title");
        final int channel_idx = CursorUtil.getColumnIndexOrThrow(c, "channel");
        final int date_idx = CursorUtil.getColumnIndexOrThrow(c, "date");
        final int dateMillis_idx = CursorUtil.getColumnIndexOrThrow(c, "date_millis");
        final int duration_idx = CursorUtil.getColumnIndexOrThrow(c, "duration");
        final int views_idx = CursorUtil.getColumnIndexOrThrow(c, "views");
        final int thumbUrl_idx = CursorUtil.getColumnIndexOrThrow(c, "thumb_url");

        // The capacity comes from getCount, so 15 rows fill the list with no regrowth, and zero
        // rows return it empty.
        List<VideoItem> items = new ArrayList<>(c.getCount());
        while (c.moveToNext()) {
            VideoItem model = new VideoItem();

            // id, typeId and dateMillis skip isNull, so a NULL in them stores whatever getInt or
            // getLong returns.
            model.id = c.getInt(id_idx);
            model.typeId = c.getInt(typeId_idx);
            model.videoId = c.isNull(videoId_idx) ? null : c.getString(videoId_idx);
            model.title = c.isNull(title_idx) ? null : c.getString(title_idx);
            model.channel = c.isNull(channel_idx) ? null : c.getString(channel_idx);
            model.date = c.isNull(date_idx) ? null : c.getString(date_idx);
            model.dateMillis = c.getLong(dateMillis_idx);
            // duration and views are read as text like the other string columns, and isNull keeps
            // a NULL as null.
            model.duration = c.isNull(duration_idx) ? null : c.getString(duration_idx);
            model.views = c.isNull(views_idx) ? null : c.getString(views_idx);
            model.thumbUrl = c.isNull(thumbUrl_idx) ? null : c.getString(thumbUrl_idx);

            items.add(model);
        }

        return items;
    }

}
