package de.melteza.protection.database.b2c.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.melteza.protection.database.b2c.entities.ProtectedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for protected-apps. Every method is a suspend call through CoroutinesRoom.execute. Writes
 * pass true and reads pass false for its transaction flag.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProtectedAppsDao_Impl implements ProtectedAppsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProtectedApp> __insertionAdapterOfProtectedApp;

  // Each shared statement is compiled once and reused. Every acquire is paired with a release in a
  // finally so the instance can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProtectedApps;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProtectedAppWithPackageName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProtectedAppUnlock;

  private final SharedSQLiteStatement __preparedStmtOfResetUnlockedState;

  public ProtectedAppsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProtectedApp = new EntityInsertionAdapter<ProtectedApp>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE overwrites the row for an existing appPackageName, so saving an app again
        // also resets its isUnlocked to the passed value.
        return "INSERT OR REPLACE INTO `protected-apps` (`appPackageName`,`isUnlocked`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProtectedApp entity) {
        statement.bindString(1, entity.getAppPackageName());
        // The boolean is stored as 1 for true and 0 for false, matching the INTEGER column.
        final int _tmp = entity.isUnlocked() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAllProtectedApps = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM `protected-apps`";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProtectedAppWithPackageName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removing a package that is not stored changes zero rows and raises no error.
        final String _query = "DELETE FROM `protected-apps` WHERE appPackageName=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProtectedAppUnlock = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only flips an existing row to 1. An unknown package changes nothing, and no row is
        // inserted.
        final String _query = "UPDATE `protected-apps` SET isUnlocked = 1 WHERE appPackageName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnlockedState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: every stored app becomes locked again, and the rows themselves stay.
        final String _query = "UPDATE `protected-apps` SET isUnlocked = 0";
        return _query;
      }
    };
  }

  @Override
  public Object saveProtectedApp(final ProtectedApp app, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfProtectedApp.insert(app);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllProtectedApps(final Continuation<? super List<ProtectedApp>> $completion) {
    final String _sql = "SELECT * FROM `protected-apps`";
    // The pooled query is released in the finally only after the cursor closes, so it is never
    // reused while still in use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProtectedApp>>() {
      @Override
      public List<ProtectedApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "appPackageName");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          // Sized from the row count. An empty table yields an empty list, never null.
          final List<ProtectedApp> _result = new ArrayList<ProtectedApp>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProtectedApp _item;
            final String _tmpAppPackageName;
            _tmpAppPackageName = _cursor.getString(_cursorIndexOfAppPackageName);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            // Any nonzero value reads as unlocked, not only 1.
            _tmpIsUnlocked = _tmp != 0;
            _item = new ProtectedApp(_tmpAppPackageName,_tmpIsUnlocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getProtectedAppWithPackageName(final String packageName, final Continuation<? super ProtectedApp> $completion) {
    final String _sql = "SELECT * FROM `protected-apps` WHERE appPackageName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, packageName);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProtectedApp>() {
      @Override
      public ProtectedApp call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "appPackageName");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          final ProtectedApp _result;
          // appPackageName is the primary key, so there is at most one row. An unknown package
          // returns null.
          if (_cursor.moveToFirst()) {
            final ProtectedApp _item;
            final String _tmpAppPackageName;
            _tmpAppPackageName = _cursor.getString(_cursorIndexOfAppPackageName);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp != 0;
            _item = new ProtectedApp(_tmpAppPackageName,_tmpIsUnlocked);
            _result = _item;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getProtectedAppsCount(final Continuation<? super Integer> $completion) {
    // COUNT always returns exactly one row; 0 for an empty table.
    final String _sql = "SELECT COUNT (*) FROM `protected-apps`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Falls back to 0 if the cursor is somehow empty, so the result is never null.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllProtectedApps(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // There are no arguments to bind. The release in the outer finally runs even if the delete
        // or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProtectedApps.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllProtectedApps.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteProtectedAppWithPackageName(final String packageName, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProtectedAppWithPackageName.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, packageName);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteProtectedAppWithPackageName.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateProtectedAppUnlock(final String packageToStart, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // packageToStart is bound before the transaction begins. The statement is released even
        // when the update fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProtectedAppUnlock.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, packageToStart);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProtectedAppUnlock.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object resetUnlockedState(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The reset runs in its own transaction, so all rows are unlocked together or none are.
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnlockedState.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfResetUnlockedState.release(_stmt);
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
