/*
 * Persists and reads the rows of table_years, each an integer id plus a nullable title, over the
 * RoomDatabase held in __db. insert suspends the caller while a whole list is written in one
 * transaction through a reusable insert adapter. getYears suspends while every row is read into a
 * new list. deleteAll blocks the calling thread and clears the table through a shared statement
 * that is acquired and released around each run.
 */
package com.dorvonor.data.datasource.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvonor.data.datasource.local.entity.YearsList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class YearDao_Impl implements YearDao {
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so a row that hits a uniqueness conflict replaces the stored
   * row instead of failing the batch; id is bound at index 1 and title at index 2.
   */
  private final EntityInsertionAdapter<YearsList> __insertionAdapterOfYearsList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public YearDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYearsList = new EntityInsertionAdapter<YearsList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `table_years` (`id`,`title`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YearsList value) {
        stmt.bindLong(1, value.getId());
        // A null title is bound as SQL NULL rather than passed to bindString.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_years";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final List<YearsList> genreList, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole list: if any row throws, endTransaction runs without
        // setTransactionSuccessful and every row of the call is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfYearsList.insert(genreList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public void deleteAll() {
    // Throws when called from inside a suspending Room transaction, where this blocking call may
    // not run.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement can be acquired again even after a failed
      // delete.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Object getYears(final Continuation<? super List<YearsList>> p1) {
    final String _sql = "SELECT * FROM table_years";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read without opening a transaction of its own.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<YearsList>>() {
      @Override
      public List<YearsList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<YearsList> _result = new ArrayList<YearsList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final YearsList _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            // A NULL title comes back as null and is kept that way in the item.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new YearsList(_tmpId,_tmpTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor and the pooled query are both freed in finally, whether mapping succeeds or
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }
}
