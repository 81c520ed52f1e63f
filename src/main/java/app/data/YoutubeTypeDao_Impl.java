/*
 * Keeps the channel and playlist rows of youtube_type through Room. The constructor builds one
 * insertion adapter and one shared DELETE statement. insertAll and deleteAll each run as one
 * transaction that commits only after setTransactionSuccessful. getAll and getByUniqueId acquire a
 * pooled query and map cursor rows to YoutubeType by column name. They close the cursor and
 * release the query in finally, so both are freed even if reading throws.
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

import feeddata.YoutubeType;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the `youtube_type` table, written like the generated EntryDaoImpl.
 */
public final class YoutubeTypeDao_Impl implements YoutubeTypeDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<YoutubeType> __insertionAdapterOfYoutubeType;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public YoutubeTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYoutubeType = new EntityInsertionAdapter<YoutubeType>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL for an id of 0, so a new type gets its id from the table. Any
        // other id, say 3, targets that row, and OR REPLACE overwrites a row it clashes with.
        return "INSERT OR REPLACE INTO `youtube_type` (`id`,`unique_id`,`title`,`is_channel`,`order_num`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YoutubeType value) {
        stmt.bindLong(1, value.id);
        if (value.uniqueId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uniqueId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        // is_channel and order_num are ints bound as longs; unlike the strings, they are never
        // NULL.
        stmt.bindLong(4, value.isChannel);
        stmt.bindLong(5, value.orderNum);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM youtube_type";
      }
    };
  }

  @Override
  public void insertAll(final List<YoutubeType> types) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is one transaction: if any row fails, none of them are committed.
      __insertionAdapterOfYoutubeType.insert(types);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in finally, so the shared statement is reused even when the delete
    // throws.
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
  public List<YoutubeType> getAll() {
    // order_num sets the tab order; rows with the same order_num come back in an order SQL doesn't
    // fix.
    final String _sql = "SELECT * FROM youtube_type ORDER BY order_num";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_channel");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
      // The list is sized from the row count, and an empty table gives an empty list.
      final List<YoutubeType> _result = new ArrayList<YoutubeType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YoutubeType _item = new YoutubeType();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _item.uniqueId = null;
        } else {
          _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.isChannel = _cursor.getInt(_cursorIndexOfIsChannel);
        _item.orderNum = _cursor.getInt(_cursorIndexOfOrderNum);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public YoutubeType getByUniqueId(final String uniqueId) {
    // LIMIT 1 keeps one row if several share a unique_id, and with no ORDER BY, which row that is
    // is not fixed.
    final String _sql = "SELECT * FROM youtube_type WHERE unique_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null uniqueId binds NULL. unique_id = NULL is never true in SQL, so the cursor is empty
    // and the method returns null.
    if (uniqueId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uniqueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_channel");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
      final YoutubeType _result;
      // moveToFirst is false on an empty cursor, which gives the null result.
      if(_cursor.moveToFirst()) {
        _result = new YoutubeType();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _result.uniqueId = null;
        } else {
          _result.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.isChannel = _cursor.getInt(_cursorIndexOfIsChannel);
        _result.orderNum = _cursor.getInt(_cursorIndexOfOrderNum);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the statement to Room's pool for
      // later calls.
      _cursor.close();
      _statement.release();
    }
  }
}
