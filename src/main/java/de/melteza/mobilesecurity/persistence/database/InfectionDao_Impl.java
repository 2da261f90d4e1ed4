/*
 * Stores app and file detection records in two SQLite tables, app_infection and file_infection,
 * which share one nine-column layout, and maps rows back to AppInfection and FileInfection objects
 * through Room. The constructor builds six statement adapters: an insert, a delete and an update
 * for each table. Each adapter holds its SQL text and copies entity fields into the numbered
 * placeholders. Each write method runs one adapter inside its own transaction. Each read runs a
 * SELECT and converts cursor rows into entities, either once on the calling thread or repeatedly
 * through LiveData whenever the watched table changes. Every database call is also wrapped in a
 * Sentry child span when Sentry reports an active span.
 */
package de.melteza.mobilesecurity.persistence.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.melteza.ikaruswrapper.scan.ScanType;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.FileInfection;
import de.melteza.mobilesecurity.scan.results.infection.ScanTypeConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * App and file records go through twin code paths that differ only in table name and entity type,
 * so any column change has to be made in both.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InfectionDao_Impl implements InfectionDao {
  // Shared by every adapter, transaction and query below, and its invalidation tracker drives the
  // LiveData getters.
  private final RoomDatabase __db;

  // Insert statement for app_infection; because of OR IGNORE, a row whose insert would break a
  // table constraint is dropped without raising an error.
  private final EntityInsertionAdapter<AppInfection> __insertionAdapterOfAppInfection;

  // Same insert as for app records, aimed at file_infection.
  private final EntityInsertionAdapter<FileInfection> __insertionAdapterOfFileInfection;

  // Delete statements match rows on path alone, so no other field of the passed entity is read.
  private final EntityDeletionOrUpdateAdapter<AppInfection> __deletionAdapterOfAppInfection;

  private final EntityDeletionOrUpdateAdapter<FileInfection> __deletionAdapterOfFileInfection;

  // Update statements rewrite all nine columns of the row found by path.
  private final EntityDeletionOrUpdateAdapter<AppInfection> __updateAdapterOfAppInfection;

  private final EntityDeletionOrUpdateAdapter<FileInfection> __updateAdapterOfFileInfection;

  // Builds each adapter once; createQuery supplies its SQL and bind fills its placeholders for
  // every entity later passed to insert or handle.
  public InfectionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppInfection = new EntityInsertionAdapter<AppInfection>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes the bind indexes used below: detection_name is 1, path is 3,
        // detected_by is 8 and first_found is 9.
        return "INSERT OR IGNORE INTO `app_infection` (`detection_name`,`detection_name_hash`,`path`,`category`,`malware`,`is_ignored`,`is_shown_to_user`,`detected_by`,`first_found`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final AppInfection value) {
        // Nullable text fields get an explicit bindNull so every placeholder index holds a value,
        // null or not.
        if (value.detectionName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.detectionName);
        }
        if (value.detectionNameHash == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.detectionNameHash);
        }
        // Path is bound without a null check, so callers must pass an entity whose path is
        // non-null.
        stmt.bindString(3, value.path);
        if (value.category == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.category);
        }
        // Booleans are stored as integers, with true as 1 and false as 0. The readers turn any
        // nonzero value back into true.
        final int _tmp;
        _tmp = value.isMalware() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIgnored() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isShownToUser() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        // The scan type is stored in detected_by as the integer ScanTypeConverter produces. A null
        // scan type skips the converter and is stored as SQL NULL.
        final Integer _tmp_3;
        if (value.getScanType() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = ScanTypeConverter.INSTANCE.toInt(value.getScanType());
        }
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        // firstFound is a primitive long, so this column is always bound with a number and never
        // NULL.
        stmt.bindLong(9, value.firstFound);
      }
    };
    this.__insertionAdapterOfFileInfection = new EntityInsertionAdapter<FileInfection>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same layout and binding order as the app_infection insert; only the table and the entity
        // type differ.
        return "INSERT OR IGNORE INTO `file_infection` (`detection_name`,`detection_name_hash`,`path`,`category`,`malware`,`is_ignored`,`is_shown_to_user`,`detected_by`,`first_found`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final FileInfection value) {
        if (value.detectionName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.detectionName);
        }
        if (value.detectionNameHash == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.detectionNameHash);
        }
        // As with app records, path must be non-null here because it is bound without a check.
        stmt.bindString(3, value.path);
        if (value.category == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.category);
        }
        final int _tmp;
        _tmp = value.isMalware() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIgnored() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isShownToUser() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final Integer _tmp_3;
        if (value.getScanType() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = ScanTypeConverter.INSTANCE.toInt(value.getScanType());
        }
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        stmt.bindLong(9, value.firstFound);
      }
    };
    this.__deletionAdapterOfAppInfection = new EntityDeletionOrUpdateAdapter<AppInfection>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the path is bound, at index 1, so the entity's other fields play no part in which
        // rows are deleted.
        return "DELETE FROM `app_infection` WHERE `path` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final AppInfection value) {
        // Path must be non-null for the delete to bind.
        stmt.bindString(1, value.path);
      }
    };
    this.__deletionAdapterOfFileInfection = new EntityDeletionOrUpdateAdapter<FileInfection>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same path-only delete, against file_infection.
        return "DELETE FROM `file_infection` WHERE `path` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final FileInfection value) {
        stmt.bindString(1, value.path);
      }
    };
    this.__updateAdapterOfAppInfection = new EntityDeletionOrUpdateAdapter<AppInfection>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Ten placeholders: nine for SET in the same order as the insert, and a tenth for WHERE.
        // OR REPLACE makes SQLite delete any other row that the new values would conflict with,
        // instead of failing the update.
        return "UPDATE OR REPLACE `app_infection` SET `detection_name` = ?,`detection_name_hash` = ?,`path` = ?,`category` = ?,`malware` = ?,`is_ignored` = ?,`is_shown_to_user` = ?,`detected_by` = ?,`first_found` = ? WHERE `path` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final AppInfection value) {
        if (value.detectionName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.detectionName);
        }
        if (value.detectionNameHash == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.detectionNameHash);
        }
        stmt.bindString(3, value.path);
        if (value.category == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.category);
        }
        final int _tmp;
        _tmp = value.isMalware() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIgnored() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isShownToUser() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final Integer _tmp_3;
        if (value.getScanType() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = ScanTypeConverter.INSTANCE.toInt(value.getScanType());
        }
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        stmt.bindLong(9, value.firstFound);
        // Path is bound from the same field twice, once as the new value at index 3 and once as
        // the WHERE key at index 10. An update therefore rewrites the row found by the entity's
        // current path and never moves it to another path. For example, an entity with path /a
        // changes only the row at /a, and that row keeps /a.
        stmt.bindString(10, value.path);
      }
    };
    this.__updateAdapterOfFileInfection = new EntityDeletionOrUpdateAdapter<FileInfection>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same ten-placeholder update as for app records, against file_infection.
        return "UPDATE OR REPLACE `file_infection` SET `detection_name` = ?,`detection_name_hash` = ?,`path` = ?,`category` = ?,`malware` = ?,`is_ignored` = ?,`is_shown_to_user` = ?,`detected_by` = ?,`first_found` = ? WHERE `path` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final FileInfection value) {
        if (value.detectionName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.detectionName);
        }
        if (value.detectionNameHash == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.detectionNameHash);
        }
        stmt.bindString(3, value.path);
        if (value.category == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.category);
        }
        final int _tmp;
        _tmp = value.isMalware() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIgnored() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isShownToUser() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final Integer _tmp_3;
        if (value.getScanType() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = ScanTypeConverter.INSTANCE.toInt(value.getScanType());
        }
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        stmt.bindLong(9, value.firstFound);
        // The WHERE key again comes from the entity's own path, so a file row's path cannot be
        // changed through this update.
        stmt.bindString(10, value.path);
      }
    };
  }

  // Opens a child span only when a parent span exists; every later span call checks for null, so
  // the insert works the same with or without tracing.
  @Override
  public void insert(final AppInfection infection) {
    final ISpan _db_transaction = Sentry.getSpan();
    ISpan _db_transaction_child = null;
    if (_db_transaction != null) {
      _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
    }
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful and the OK status are both skipped.
      // endTransaction in the finally block then rolls the transaction back.
      __insertionAdapterOfAppInfection.insert(infection);
      __db.setTransactionSuccessful();
      if (_db_transaction_child != null) {
        _db_transaction_child.setStatus(SpanStatus.OK);
      }
    } finally {
      // endTransaction commits only if the transaction was marked successful. The span is finished
      // after it, so the recorded time includes the commit or rollback.
      __db.endTransaction();
      if (_db_transaction_child != null) {
        _db_transaction_child.finish();
      }
    }
  }

  // Same transaction and span sequence as the app insert, writing to file_infection through its
  // own adapter.
  @Override
  public void insert(final FileInfection infection) {
    final ISpan _db_transaction = Sentry.getSpan();
    ISpan _db_transaction_child = null;
    if (_db_transaction != null) {
      _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileInfection.insert(infection);
      __db.setTransactionSuccessful();
      if (_db_transaction_child != null) {
        _db_transaction_child.setStatus(SpanStatus.OK);
      }
    } finally {
      __db.endTransaction();
      if (_db_transaction_child != null) {
        _db_transaction_child.finish();
      }
    }
  }

  // handle returns the count of deleted rows, which is ignored here, so removing an entity whose
  // path has no row is a silent no-op.
  @Override
  public void remove(final AppInfection infection) {
    final ISpan _db_transaction = Sentry.getSpan();
    ISpan _db_transaction_child = null;
    if (_db_transaction != null) {
      _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAppInfection.handle(infection);
      __db.setTransactionSuccessful();
      if (_db_transaction_child != null) {
        _db_transaction_child.setStatus(SpanStatus.OK);
      }
    } finally {
      __db.endTransaction();
      if (_db_transaction_child != null) {
        _db_transaction_child.finish();
      }
    }
  }

  // Same path-based delete inside a transaction, against file_infection.
  @Override
  public void remove(final FileInfection infection) {
    final ISpan _db_transaction = Sentry.getSpan();
    ISpan _db_transaction_child = null;
    if (_db_transaction != null) {
      _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFileInfection.handle(infection);
      __db.setTransactionSuccessful();
      if (_db_transaction_child != null) {
        _db_transaction_child.setStatus(SpanStatus.OK);
      }
    } finally {
      __db.endTransaction();
      if (_db_transaction_child != null) {
        _db_transaction_child.finish();
      }
    }
  }

  // Rows are found by path. If no row has that path, nothing is written and no error is raised.
  @Override
  public void update(final AppInfection infection) {
    final ISpan _db_transaction = Sentry.getSpan();
    ISpan _db_transaction_child = null;
    if (_db_transaction != null) {
      _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAppInfection.handle(infection);
      __db.setTransactionSuccessful();
      if (_db_transaction_child != null) {
        _db_transaction_child.setStatus(SpanStatus.OK);
      }
    } finally {
      __db.endTransaction();
      if (_db_transaction_child != null) {
        _db_transaction_child.finish();
      }
    }
  }

  // Same path-keyed update, against file_infection.
  @Override
  public void update(final FileInfection infection) {
    final ISpan _db_transaction = Sentry.getSpan();
    ISpan _db_transaction_child = null;
    if (_db_transaction != null) {
      _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFileInfection.handle(infection);
      __db.setTransactionSuccessful();
      if (_db_transaction_child != null) {
        _db_transaction_child.setStatus(SpanStatus.OK);
      }
    } finally {
      __db.endTransaction();
      if (_db_transaction_child != null) {
        _db_transaction_child.finish();
      }
    }
  }

  // Reads the whole table on the calling thread, sorted by detection_name. SQLite sorts NULL names
  // before all others in ascending order. An empty table yields an empty list rather than null.
  @Override
  public List<AppInfection> getAppInfections() {
    final ISpan _db_transaction = Sentry.getSpan();
    ISpan _db_transaction_child = null;
    if (_db_transaction != null) {
      _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
    }
    final String _sql = "SELECT * from app_infection ORDER BY detection_name ASC";
    // A pooled query object with zero arguments; the finally block must release it after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so once started the query runs to the end.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of producing misread rows.
      final int _cursorIndexOfDetectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "detection_name");
      final int _cursorIndexOfDetectionNameHash = CursorUtil.getColumnIndexOrThrow(_cursor, "detection_name_hash");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfMalware = CursorUtil.getColumnIndexOrThrow(_cursor, "malware");
      final int _cursorIndexOfIsIgnored = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ignored");
      final int _cursorIndexOfIsShownToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown_to_user");
      // The scan type comes from the detected_by column, the same one the writers fill at bind
      // index 8.
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "detected_by");
      final int _cursorIndexOfFirstFound = CursorUtil.getColumnIndexOrThrow(_cursor, "first_found");
      // Sized from the cursor's row count so the list does not grow during the loop.
      final List<AppInfection> _result = new ArrayList<AppInfection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppInfection _item;
        final String _tmpDetectionName;
        // These null checks mirror the nullable binds in the writers. Path is read without one
        // because it is always written as a string.
        if (_cursor.isNull(_cursorIndexOfDetectionName)) {
          _tmpDetectionName = null;
        } else {
          _tmpDetectionName = _cursor.getString(_cursorIndexOfDetectionName);
        }
        final String _tmpDetectionNameHash;
        if (_cursor.isNull(_cursorIndexOfDetectionNameHash)) {
          _tmpDetectionNameHash = null;
        } else {
          _tmpDetectionNameHash = _cursor.getString(_cursorIndexOfDetectionNameHash);
        }
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final boolean _tmpMalware;
        final int _tmp;
        // Any nonzero integer reads as true: a stored 1 or 2 becomes true, and only 0 becomes
        // false.
        _tmp = _cursor.getInt(_cursorIndexOfMalware);
        _tmpMalware = _tmp != 0;
        final boolean _tmpIgnored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsIgnored);
        _tmpIgnored = _tmp_1 != 0;
        final boolean _tmpIsShownToUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShownToUser);
        _tmpIsShownToUser = _tmp_2 != 0;
        final ScanType _tmpScanType;
        final Integer _tmp_3;
        // A NULL detected_by skips the converter and yields a null scan type, the reverse of how
        // the writers store one.
        if (_cursor.isNull(_cursorIndexOfScanType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfScanType);
        }
        _tmpScanType = _tmp_3 == null ? null : ScanTypeConverter.INSTANCE.toScanType(_tmp_3);
        final long _tmpFirstFound;
        _tmpFirstFound = _cursor.getLong(_cursorIndexOfFirstFound);
        // All nine values are passed by position, so this order must match the AppInfection
        // constructor's parameters.
        _item = new AppInfection(_tmpDetectionName,_tmpDetectionNameHash,_tmpPath,_tmpCategory,_tmpMalware,_tmpIgnored,_tmpIsShownToUser,_tmpScanType,_tmpFirstFound);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This read finishes the span without setting a status. Cleanup closes the cursor, then
      // finishes the span, then returns the query object to its pool.
      _cursor.close();
      if (_db_transaction_child != null) {
        _db_transaction_child.finish();
      }
      _statement.release();
    }
  }

  // Returns at once without querying. The callable runs on Room's background executor while the
  // LiveData is observed, and runs again each time the invalidation tracker sees a write to
  // app_infection.
  @Override
  public LiveData<List<AppInfection>> getLiveDataAppInfections() {
    final String _sql = "SELECT * from app_infection ORDER BY detection_name ASC";
    // Acquired once and shared by every run of the callable below, so it is released only in
    // finalize, never after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means each run is not wrapped in a transaction. Only app_infection is
    // watched, so writes to file_infection do not trigger a re-run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"app_infection"}, false, new Callable<List<AppInfection>>() {
      @Override
      @Nullable
      public List<AppInfection> call() throws Exception {
        // The span is looked up at run time on the executor thread, so whether a child span is
        // opened depends on the span active there, not on the caller's span.
        final ISpan _db_transaction = Sentry.getSpan();
        ISpan _db_transaction_child = null;
        if (_db_transaction != null) {
          _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
        }
        // Unlike the blocking getter, this path makes no suspending-transaction assertion before
        // querying.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDetectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "detection_name");
          final int _cursorIndexOfDetectionNameHash = CursorUtil.getColumnIndexOrThrow(_cursor, "detection_name_hash");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfMalware = CursorUtil.getColumnIndexOrThrow(_cursor, "malware");
          final int _cursorIndexOfIsIgnored = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ignored");
          final int _cursorIndexOfIsShownToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown_to_user");
          final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "detected_by");
          final int _cursorIndexOfFirstFound = CursorUtil.getColumnIndexOrThrow(_cursor, "first_found");
          // Row mapping below is identical to getAppInfections, including null handling and the
          // nonzero-is-true rule.
          final List<AppInfection> _result = new ArrayList<AppInfection>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppInfection _item;
            final String _tmpDetectionName;
            if (_cursor.isNull(_cursorIndexOfDetectionName)) {
              _tmpDetectionName = null;
            } else {
              _tmpDetectionName = _cursor.getString(_cursorIndexOfDetectionName);
            }
            final String _tmpDetectionNameHash;
            if (_cursor.isNull(_cursorIndexOfDetectionNameHash)) {
              _tmpDetectionNameHash = null;
            } else {
              _tmpDetectionNameHash = _cursor.getString(_cursorIndexOfDetectionNameHash);
            }
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final boolean _tmpMalware;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMalware);
            _tmpMalware = _tmp != 0;
            final boolean _tmpIgnored;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsIgnored);
            _tmpIgnored = _tmp_1 != 0;
            final boolean _tmpIsShownToUser;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsShownToUser);
            _tmpIsShownToUser = _tmp_2 != 0;
            final ScanType _tmpScanType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfScanType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfScanType);
            }
            _tmpScanType = _tmp_3 == null ? null : ScanTypeConverter.INSTANCE.toScanType(_tmp_3);
            final long _tmpFirstFound;
            _tmpFirstFound = _cursor.getLong(_cursorIndexOfFirstFound);
            _item = new AppInfection(_tmpDetectionName,_tmpDetectionNameHash,_tmpPath,_tmpCategory,_tmpMalware,_tmpIgnored,_tmpIsShownToUser,_tmpScanType,_tmpFirstFound);
            _result.add(_item);
          }
          // Each run builds a fresh list, which the LiveData then hands to its observers.
          return _result;
        } finally {
          // The cursor is closed on every run, but the shared query object stays open for later
          // runs.
          _cursor.close();
          if (_db_transaction_child != null) {
            _db_transaction_child.finish();
          }
        }
      }

      // Frees the shared query object only when the callable itself is garbage-collected, since
      // any later invalidation may still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same synchronous read as getAppInfections, but over file_infection and building FileInfection
  // objects.
  @Override
  public List<FileInfection> getFileInfections() {
    final ISpan _db_transaction = Sentry.getSpan();
    ISpan _db_transaction_child = null;
    if (_db_transaction != null) {
      _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
    }
    final String _sql = "SELECT * from file_infection ORDER BY detection_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Must not be called on a thread where blocking disk access is forbidden, since the query runs
    // before this method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDetectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "detection_name");
      final int _cursorIndexOfDetectionNameHash = CursorUtil.getColumnIndexOrThrow(_cursor, "detection_name_hash");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfMalware = CursorUtil.getColumnIndexOrThrow(_cursor, "malware");
      final int _cursorIndexOfIsIgnored = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ignored");
      final int _cursorIndexOfIsShownToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown_to_user");
      final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "detected_by");
      final int _cursorIndexOfFirstFound = CursorUtil.getColumnIndexOrThrow(_cursor, "first_found");
      final List<FileInfection> _result = new ArrayList<FileInfection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInfection _item;
        final String _tmpDetectionName;
        if (_cursor.isNull(_cursorIndexOfDetectionName)) {
          _tmpDetectionName = null;
        } else {
          _tmpDetectionName = _cursor.getString(_cursorIndexOfDetectionName);
        }
        final String _tmpDetectionNameHash;
        if (_cursor.isNull(_cursorIndexOfDetectionNameHash)) {
          _tmpDetectionNameHash = null;
        } else {
          _tmpDetectionNameHash = _cursor.getString(_cursorIndexOfDetectionNameHash);
        }
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final boolean _tmpMalware;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMalware);
        _tmpMalware = _tmp != 0;
        final boolean _tmpIgnored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsIgnored);
        _tmpIgnored = _tmp_1 != 0;
        final boolean _tmpIsShownToUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShownToUser);
        _tmpIsShownToUser = _tmp_2 != 0;
        final ScanType _tmpScanType;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfScanType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfScanType);
        }
        // Null detected_by stays a null scan type, as in the app read.
        _tmpScanType = _tmp_3 == null ? null : ScanTypeConverter.INSTANCE.toScanType(_tmp_3);
        final long _tmpFirstFound;
        _tmpFirstFound = _cursor.getLong(_cursorIndexOfFirstFound);
        // FileInfection receives the same nine values in the same order as AppInfection.
        _item = new FileInfection(_tmpDetectionName,_tmpDetectionNameHash,_tmpPath,_tmpCategory,_tmpMalware,_tmpIgnored,_tmpIsShownToUser,_tmpScanType,_tmpFirstFound);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the app read: cursor, span, then releasing the pooled query object.
      _cursor.close();
      if (_db_transaction_child != null) {
        _db_transaction_child.finish();
      }
      _statement.release();
    }
  }

  // Observable counterpart of getFileInfections. It watches only file_infection, so app_infection
  // writes never re-run this query.
  @Override
  public LiveData<List<FileInfection>> getLiveDataFileInfections() {
    final String _sql = "SELECT * from file_infection ORDER BY detection_name ASC";
    // Kept for the LiveData's lifetime and freed in finalize below, as in the app version.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_infection"}, false, new Callable<List<FileInfection>>() {
      @Override
      @Nullable
      public List<FileInfection> call() throws Exception {
        final ISpan _db_transaction = Sentry.getSpan();
        ISpan _db_transaction_child = null;
        if (_db_transaction != null) {
          _db_transaction_child = _db_transaction.startChild("db.sql.room", "de.melteza.mobilesecurity.persistence.database.InfectionDao");
        }
        // Each re-run opens a new cursor on the shared query object, with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDetectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "detection_name");
          final int _cursorIndexOfDetectionNameHash = CursorUtil.getColumnIndexOrThrow(_cursor, "detection_name_hash");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfMalware = CursorUtil.getColumnIndexOrThrow(_cursor, "malware");
          final int _cursorIndexOfIsIgnored = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ignored");
          final int _cursorIndexOfIsShownToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown_to_user");
          final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "detected_by");
          final int _cursorIndexOfFirstFound = CursorUtil.getColumnIndexOrThrow(_cursor, "first_found");
          final List<FileInfection> _result = new ArrayList<FileInfection>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FileInfection _item;
            final String _tmpDetectionName;
            if (_cursor.isNull(_cursorIndexOfDetectionName)) {
              _tmpDetectionName = null;
            } else {
              _tmpDetectionName = _cursor.getString(_cursorIndexOfDetectionName);
            }
            final String _tmpDetectionNameHash;
            if (_cursor.isNull(_cursorIndexOfDetectionNameHash)) {
              _tmpDetectionNameHash = null;
            } else {
              _tmpDetectionNameHash = _cursor.getString(_cursorIndexOfDetectionNameHash);
            }
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final boolean _tmpMalware;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMalware);
            _tmpMalware = _tmp != 0;
            final boolean _tmpIgnored;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsIgnored);
            _tmpIgnored = _tmp_1 != 0;
            final boolean _tmpIsShownToUser;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsShownToUser);
            _tmpIsShownToUser = _tmp_2 != 0;
            final ScanType _tmpScanType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfScanType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfScanType);
            }
            _tmpScanType = _tmp_3 == null ? null : ScanTypeConverter.INSTANCE.toScanType(_tmp_3);
            final long _tmpFirstFound;
            _tmpFirstFound = _cursor.getLong(_cursorIndexOfFirstFound);
            _item = new FileInfection(_tmpDetectionName,_tmpDetectionNameHash,_tmpPath,_tmpCategory,_tmpMalware,_tmpIgnored,_tmpIsShownToUser,_tmpScanType,_tmpFirstFound);
            _result.add(_item);
          }
          // A new list per run, sorted by detection_name with NULL names first.
          return _result;
        } finally {
          _cursor.close();
          if (_db_transaction_child != null) {
            _db_transaction_child.finish();
          }
        }
      }

      // Releases the shared query object once the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty, so no converter instances need to be supplied to the database. ScanTypeConverter is
  // used directly through its INSTANCE in the bind and read code.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
