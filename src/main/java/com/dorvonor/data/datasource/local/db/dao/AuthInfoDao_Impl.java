/*
 * Implements AuthInfoDao on Room. insert is a suspending write inside a transaction, getAuthInfo
 * is a suspending read of the first row, and deleteAll blocks on the calling thread. The insert
 * and delete statements are set up once in the constructor and reused. One RoomDataConverter,
 * owned by this instance, turns the provider and pusher columns into text on write and back into
 * objects on read.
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

import com.dorvonor.data.datasource.local.db.RoomDataConverter;
import com.dorvonor.data.datasource.local.entity.AuthInfo;
import com.dorvonor.data.datasource.remote.model.AuthInfoProvider;
import com.dorvonor.data.datasource.remote.model.AuthInfoPusher;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for table_auth_info. provider and pusher go through RoomDataConverter as JSON text.
 */
public final class AuthInfoDao_Impl implements AuthInfoDao {
  private final RoomDatabase __db;

  /**
   * Built in the constructor; later inserts reuse its statement.
   */
  private final EntityInsertionAdapter<AuthInfo> __insertionAdapterOfAuthInfo;

  private final RoomDataConverter __roomDataConverter = new RoomDataConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AuthInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthInfo = new EntityInsertionAdapter<AuthInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row with the same primary key is overwritten instead of making the
        // insert fail.
        return "INSERT OR REPLACE INTO `table_auth_info` (`id`,`provider`,`pusher`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // A null result from the converter is stored as SQL NULL, which getString returns as null
        // on read.
        final String _tmp = __roomDataConverter.authInfoProviderDataToString(value.getProvider());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __roomDataConverter.authInfoPusherDataToString(value.getPusher());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    // SharedSQLiteStatement hands out one cached statement at a time. acquire and release in
    // deleteAll must pair, or later calls will compile a fresh statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_auth_info";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final AuthInfo authInfo, final Continuation<? super Unit> p1) {
    // The true flag marks the block as transactional, so CoroutinesRoom runs it on Room's
    // transaction executor rather than the caller's dispatcher. The explicit begin and end below
    // give the insert its atomicity.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAuthInfo.insert(authInfo);
          // Without this call, endTransaction in the finally block rolls back, so an exception
          // from insert leaves the table unchanged.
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
    // Throws when called from inside a suspending Room transaction, which this blocking method
    // cannot join.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction, so it is not handed out again while
      // this transaction still uses it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Object getAuthInfo(final Continuation<? super AuthInfo> p1) {
    // With no ORDER BY, the query does not fix which row comes back when the table holds several.
    // An empty table yields null.
    final String _sql = "SELECT * FROM table_auth_info LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AuthInfo>() {
      @Override
      public AuthInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
          // schema mismatch surfaces here rather than as a wrong value.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
          final int _cursorIndexOfPusher = CursorUtil.getColumnIndexOrThrow(_cursor, "pusher");
          final AuthInfo _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            // The null check comes first because getLong would turn a NULL into 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final AuthInfoProvider _tmpProvider = __roomDataConverter.authInfoProviderDataToStruct(_cursor.getString(_cursorIndexOfProvider));
            final AuthInfoPusher _tmpPusher = __roomDataConverter.authInfoPusherDataToStruct(_cursor.getString(_cursorIndexOfPusher));
            _result = new AuthInfo(_tmpId,_tmpProvider,_tmpPusher);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object goes back to Room's pool only after the cursor is closed, on success
          // or failure.
          _statement.release();
        }
      }
    }, p1);
  }
}
