/*
 * Stores YouTube search results in the youtube_search table through Room and pages them back. The
 * constructor builds an insertion adapter that binds all eight columns, plus a shared DELETE
 * statement. insertAll and deleteAll each run their write in its own transaction. loadFactory
 * prepares one query ordered by rowid. Every create() wraps that query in a LimitOffsetDataSource,
 * whose convertRows maps each page's cursor rows back to YoutubeSearchResult objects.
 */
package app.data;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import feeddata.YoutubeSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the `youtube_search` table, written like the generated EntryDaoImpl.
 */
public final class YoutubeSearchDao_Impl implements YoutubeSearchDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<YoutubeSearchResult> __insertionAdapterOfYoutubeSearchResult;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public YoutubeSearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYoutubeSearchResult = new EntityInsertionAdapter<YoutubeSearchResult>(__db) {
      @Override
      public String createQuery() {
        // REPLACE deletes the clashing row before inserting. A result stored again therefore gets
        // a new rowid and moves from where it first sat in loadFactory's rowid order.
        return "INSERT OR REPLACE INTO `youtube_search` (`video_id`,`title`,`channel`,`date`,`date_millis`,`duration`,`views`,`thumb_url`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YoutubeSearchResult value) {
        // Each nullable string is bound as SQL NULL when it is null. The parameters are
        // positional, 1 to 8, in the order of the column list.
        if (value.videoId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.videoId);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.channel == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.channel);
        }
        if (value.date == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date);
        }
        // dateMillis is a primitive long, so date_millis is always bound and never NULL.
        stmt.bindLong(5, value.dateMillis);
        if (value.duration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.duration);
        }
        if (value.views == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.views);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.thumbUrl);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM youtube_search";
      }
    };
  }

  @Override
  public void insertAll(final List<YoutubeSearchResult> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs its insert once per element inside this transaction. A throw on any
      // element skips setTransactionSuccessful, and none of the list is committed.
      __insertionAdapterOfYoutubeSearchResult.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so the shared
    // statement goes back for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, YoutubeSearchResult> loadFactory() {
    final String _sql = "SELECT * FROM youtube_search ORDER BY rowid";
    // The query is acquired once per loadFactory call and is shared by every data source that
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, YoutubeSearchResult>() {
      @Override
      public DataSource<Integer, YoutubeSearchResult> create() {
        // false runs the source's count and page queries outside a transaction, and true registers
        // its table observer right away. Naming youtube_search means any write to that table
        // invalidates the source, after which the pager asks the factory for a new one.
        return new LimitOffsetDataSource<YoutubeSearchResult>(__db, _statement, false, true, "youtube_search") {
          @Override
          protected List<YoutubeSearchResult> convertRows(Cursor cursor) {
            // Indexes are found by column name for each page, so the column order of SELECT *
            // doesn't matter; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "date_millis");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(cursor, "views");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_url");
            final List<YoutubeSearchResult> _res = new ArrayList<YoutubeSearchResult>(cursor.getCount());
            while(cursor.moveToNext()) {
              final YoutubeSearchResult _item = new YoutubeSearchResult();
              _item.videoId = cursor.isNull(_cursorIndexOfVideoId) ? null : cursor.getString(_cursorIndexOfVideoId);
              _item.title = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
              _item.channel = cursor.isNull(_cursorIndexOfChannel) ? null : cursor.getString(_cursorIndexOfChannel);
              _item.date = cursor.isNull(_cursorIndexOfDate) ? null : cursor.getString(_cursorIndexOfDate);
              _item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.duration = cursor.isNull(_cursorIndexOfDuration) ? null : cursor.getString(_cursorIndexOfDuration);
              _item.views = cursor.isNull(_cursorIndexOfViews) ? null : cursor.getString(_cursorIndexOfViews);
              _item.thumbUrl = cursor.isNull(_cursorIndexOfThumbUrl) ? null : cursor.getString(_cursorIndexOfThumbUrl);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }
}
