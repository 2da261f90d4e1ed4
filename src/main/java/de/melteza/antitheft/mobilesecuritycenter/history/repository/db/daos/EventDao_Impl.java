/*
 * Adds, clears and lists rows of the remoteEvents table through Room, with each operation run as a
 * suspending call through CoroutinesRoom.execute. The insert and the delete run inside explicit
 * transactions, while the read maps cursor rows into RemoteEvent objects, newest first. Each
 * operation opens a Sentry child span under the current span, when one exists, and finishes it in
 * a finally block whether or not the work succeeds. The insertion adapter and the shared delete
 * statement are built once in the constructor and reused by every call.
 */
package de.melteza.antitheft.mobilesecuritycenter.history.repository.db.daos;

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

import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.RemoteEvent;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RemoteEvent> __insertionAdapterOfRemoteEvent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRemoteEvents;

  public EventDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemoteEvent = new EntityInsertionAdapter<RemoteEvent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 does not store a
        // literal 0 key. OR ABORT makes any constraint conflict throw and abort the statement.
        return "INSERT OR ABORT INTO `remoteEvents` (`id`,`event_timestamp`,`event_type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RemoteEvent entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTimestamp());
        // bindString expects a non-null event type.
        statement.bindString(3, entity.getEventType());
      }
    };
    this.__preparedStmtOfDeleteRemoteEvents = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM remoteEvents";
        return _query;
      }
    };
  }

  @Override
  public Object addRemoteEvent(final RemoteEvent remoteEvent,
      final Continuation<? super Unit> continuation) {
    // The true flag asks Room to run the callable with its transaction dispatcher. The suspending
    // call completes once the insert commits, or it rethrows the insert's exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
// With no active Sentry span, no child span is made and every later span step is skipped.
final ISpan _sentrySpan = Sentry.getSpan();
ISpan _sentryDbSpan;
if (_sentrySpan!= null) {
  _sentryDbSpan = _sentrySpan.startChild("db.sql.room", "de.melteza.antitheft.mobilesecuritycenter.history.repository.db.daos.EventDao");
} else {
  _sentryDbSpan = null;
}
        __db.beginTransaction();
        try {
          __insertionAdapterOfRemoteEvent.insert(remoteEvent);
          // The transaction is only marked successful after the insert returns. If the insert
          // throws, endTransaction rolls it back and the span is finished without an OK status.
          __db.setTransactionSuccessful();
          if (_sentryDbSpan!= null) {
            _sentryDbSpan.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        if (_sentryDbSpan!= null) {
          _sentryDbSpan.finish();
        }
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteRemoteEvents(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
final ISpan _sentrySpan = Sentry.getSpan();
ISpan _sentryDbSpan;
if (_sentrySpan!= null) {
  _sentryDbSpan = _sentrySpan.startChild("db.sql.room", "de.melteza.antitheft.mobilesecuritycenter.history.repository.db.daos.EventDao");
} else {
  _sentryDbSpan = null;
}
        // The shared statement is taken from its pool here and handed back in the outer finally,
        // so it is returned even when the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRemoteEvents.acquire();
        try {
          __db.beginTransaction();
          try {
            // There is no WHERE clause, so every row is removed. On an empty table the call simply
            // completes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            if (_sentryDbSpan!= null) {
              _sentryDbSpan.setStatus(SpanStatus.OK);
            }
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          if (_sentryDbSpan!= null) {
            _sentryDbSpan.finish();
          }
          }
        } finally {
          __preparedStmtOfDeleteRemoteEvents.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllRemoteEvents(final Continuation<? super List<RemoteEvent>> continuation) {
    final String _sql = "SELECT * FROM remoteEvents ORDER BY event_timestamp DESC";
    // The query has no placeholders, so zero bind arguments are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction. The cancellation signal ties the query
    // to coroutine cancellation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RemoteEvent>>() {
      @Override
      @NonNull
      public List<RemoteEvent> call() throws Exception {
final ISpan _sentrySpan = Sentry.getSpan();
ISpan _sentryDbSpan;
if (_sentrySpan!= null) {
  _sentryDbSpan = _sentrySpan.startChild("db.sql.room", "de.melteza.antitheft.mobilesecuritycenter.history.repository.db.daos.EventDao");
} else {
  _sentryDbSpan = null;
}
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index lookup throws if the result lacks that column. The lookups happen once,
          // before the row loop.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
          // The list is sized from the row count, and an empty table returns an empty list.
          final List<RemoteEvent> _result = new ArrayList<RemoteEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RemoteEvent _item;
            final int _tmpId;
            // The id is read as an int, matching the RemoteEvent constructor.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpEventType;
            _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            _item = new RemoteEvent(_tmpId,_tmpTimestamp,_tmpEventType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed first, then the span is finished, and then the query object is
          // released back to Room's pool.
          _cursor.close();
        if (_sentryDbSpan!= null) {
          _sentryDbSpan.finish();
        }
          _statement.release();
        }
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a plain long, int or String.
    return Collections.emptyList();
  }
}
