package de.melteza.protection.database.b2b.daos;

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

import de.melteza.protection.database.b2b.entities.ManagedProtectedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for ManagedProtectedApps. Every method runs as a suspend call through
 * CoroutinesRoom.execute. Writes pass true and reads pass false for its transaction flag.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ManagedProtectedAppsDao_Impl implements ManagedProtectedAppsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ManagedProtectedApp> __insertionAdapterOfManagedProtectedApp;

  // One compiled DELETE is reused across calls. Each acquire must be matched by a release so the
  // shared statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteProtectedApp;

  public ManagedProtectedAppsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfManagedProtectedApp = new EntityInsertionAdapter<ManagedProtectedApp>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE overwrites an existing row with the same packageName instead of failing on
        // the primary key. Inserting a duplicate is therefore harmless.
        return "INSERT OR REPLACE INTO `ManagedProtectedApps` (`packageName`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ManagedProtectedApp entity) {
        statement.bindString(1, entity.getPackageName());
      }
    };
    this.__preparedStmtOfDeleteProtectedApp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ManagedProtectedApps WHERE packageName = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertProtectedApp(final ManagedProtectedApp app, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfManagedProtectedApp.insert(app);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getManagedProtectedApp(final String packageName, final Continuation<? super ManagedProtectedApp> $completion) {
    final String _sql = "SELECT * FROM ManagedProtectedApps WHERE packageName = ?";
    // The query object comes from a pool and is bound here, before execution. It is released only
    // in the finally below, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, packageName);
    // Lets coroutine cancellation abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ManagedProtectedApp>() {
      @Override
      public ManagedProtectedApp call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final ManagedProtectedApp _result;
          // Because packageName is the primary key, there is at most one row. An unknown package
          // yields null, not an exception.
          if (_cursor.moveToFirst()) {
            final ManagedProtectedApp _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item = new ManagedProtectedApp(_tmpPackageName);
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
  public Object getAllManagedProtectedApps(final Continuation<? super List<ManagedProtectedApp>> $completion) {
    final String _sql = "SELECT * FROM ManagedProtectedApps";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ManagedProtectedApp>>() {
      @Override
      public List<ManagedProtectedApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          // Sized from the row count. An empty table gives an empty list, never null.
          final List<ManagedProtectedApp> _result = new ArrayList<ManagedProtectedApp>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ManagedProtectedApp _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item = new ManagedProtectedApp(_tmpPackageName);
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
  public Object deleteProtectedApp(final String packageName, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The argument is bound before the transaction begins. The outer finally releases the
        // statement even if the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProtectedApp.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, packageName);
        try {
          __db.beginTransaction();
          try {
            // Deleting a package that is not stored changes zero rows and is not treated as an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteProtectedApp.release(_stmt);
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
