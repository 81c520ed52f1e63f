/*
 * Reads and writes Folder rows in the category table through Room, mapping id to the id column and
 * name to the title column. The constructor builds one insertion adapter and one shared DELETE
 * statement. insertAll and deleteAll each wrap their write in a transaction that commits only
 * after setTransactionSuccessful. getAll and getById acquire a pooled query and read the cursor by
 * column name. They close the cursor and release the query in finally, even when reading fails.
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

import feeddata.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the `category` table, written like the generated EntryDaoImpl.
 */
public final class CategoryDao_Impl implements CategoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Folder> __insertionAdapterOfFolder;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so a new folder with id 0 gets its id
        // from the table, while id 7 targets row 7. OR REPLACE lets a clashing row overwrite the
        // stored one.
        return "INSERT OR REPLACE INTO `category` (`id`,`title`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        stmt.bindLong(1, value.id);
        // A null name is bound as SQL NULL rather than being passed to bindString.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM category";
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<Folder> folders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All folders go in one transaction, and the returned row ids follow list order. If any
      // insert throws, setTransactionSuccessful is skipped and endTransaction rolls every row
      // back.
      List<Long> _result = __insertionAdapterOfFolder.insertAndReturnIdsList(folders);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it goes
    // back for reuse even if the delete throws.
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
  public List<Folder> getAll() {
    final String _sql = "SELECT * FROM category ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      // An empty table yields an empty list, not null.
      final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Folder _item = new Folder();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Folder getById(final int id) {
    final String _sql = "SELECT * FROM category WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final Folder _result;
      // moveToFirst is false when no row matched the id, and that is the only path to a null
      // result.
      if(_cursor.moveToFirst()) {
        _result = new Folder();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfTitle);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
