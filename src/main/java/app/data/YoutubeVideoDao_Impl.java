/*
 * Implements the video DAO on Room. Batches of rows go into youtube_video through an insertion
 * adapter, and rows of one type are deleted through a shared statement, each inside a transaction.
 * The two paged reads bind typeId when they are called and hand that bound query to
 * VideoItemCursorMapper. Every DataSource a returned factory creates reuses the same statement.
 * The writes first call assertNotSuspendingTransaction, so they are meant for a blocking worker
 * thread.
 */
package app.data;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import feeddata.VideoItem;

import java.util.List;

/**
 * DAO over the `youtube_video` table, written like the generated EntryDaoImpl; the paged lists
 * map rows with VideoItemCursorMapper.
 */
public final class YoutubeVideoDao_Impl implements YoutubeVideoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<VideoItem> __insertionAdapterOfVideoItem;

  public final SharedSQLiteStatement __preparedStmtOfClearVideos;

  public YoutubeVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoItem = new EntityInsertionAdapter<VideoItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid: a VideoItem
        // with id 0 gets a new row, while one with id 42 replaces the stored row 42 through INSERT
        // OR REPLACE.
        return "INSERT OR REPLACE INTO `youtube_video` (`id`,`type_id`,`video_id`,`title`,`channel`,`date`,`date_millis`,`duration`,`views`,`thumb_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        // Indexes follow the column list above, from 1 id to 10 thumb_url; bindString does not
        // accept null, so each nullable string is bound with bindNull instead.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.typeId);
        if (value.videoId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.videoId);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        if (value.channel == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.channel);
        }
        if (value.date == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.date);
        }
        // dateMillis is a primitive, so it is always bound; getChannelVideos sorts on this column.
        stmt.bindLong(7, value.dateMillis);
        if (value.duration == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.duration);
        }
        if (value.views == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.views);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.thumbUrl);
        }
      }
    };
    // The DELETE is compiled once and handed out through acquire and release, so repeated clears
    // reuse one statement.
    this.__preparedStmtOfClearVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM youtube_video WHERE type_id = ?";
      }
    };
  }

  @Override
  public void insertAll(final List<VideoItem> videos) {
    // All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole batch; an empty list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoItem.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearVideos(final int typeId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it goes back to the shared slot even when the delete throws; a typeId
    // with no rows deletes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVideos.acquire();
    _stmt.bindLong(1, typeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearVideos.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, VideoItem> getChannelVideos(final int typeId) {
    // id breaks ties between equal date_millis, so two videos with the same time and ids 7 and 9
    // always come out 7 then 9, and pages keep a stable order.
    final String _sql = "SELECT * FROM youtube_video WHERE type_id = ? ORDER BY date_millis DESC, id";
    // One argument slot is reserved for the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, typeId);
    return new DataSource.Factory<Integer, VideoItem>() {
      @Override
      public DataSource<Integer, VideoItem> create() {
        // Each create() builds a new mapper over the same bound _statement, with youtube_video
        // given as the table name.
        return new VideoItemCursorMapper(this, __db, _statement, false, true, "youtube_video");
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, VideoItem> getTypeVideos(final int typeId) {
    // With no other key, rows come out in id order, which for auto-assigned ids is the order they
    // were inserted.
    final String _sql = "SELECT * FROM youtube_video WHERE type_id = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, typeId);
    return new DataSource.Factory<Integer, VideoItem>() {
      @Override
      public DataSource<Integer, VideoItem> create() {
        return new VideoItemCursorMapper(this, __db, _statement, false, true, "youtube_video");
      }
    };
  }
}
