package de.melteza.protection.database.b2c;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.melteza.protection.database.b2c.daos.ProtectedAppsDao;
import de.melteza.protection.database.b2c.daos.ProtectedAppsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppControlDatabase for schema version 4 with the table protected-apps.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppControlDatabase_Impl extends AppControlDatabase {
  // Assigned once under the lock in protectedAppsDao and read without it; volatile makes the
  // finished DAO visible to threads on the unlocked fast path.
  private volatile ProtectedAppsDao _protectedAppsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 4 is given to the delegate; the first string passed after the delegate must
    // equal the identity hash inserted in createAllTables, or opening fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The table name contains a hyphen, so it must stay backtick-quoted in every statement.
        // isUnlocked is stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `protected-apps` (`appPackageName` TEXT NOT NULL, `isUnlocked` INTEGER NOT NULL, PRIMARY KEY(`appPackageName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id with INSERT OR REPLACE keeps a single row. This hash and the one passed to
        // RoomOpenHelper must change together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd36c414bea6f5ca65302b0645bc0be9d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `protected-apps`");
        // Read into a local once so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Assigned before the invalidation tracker and user callbacks run, so they all see the
        // opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected shape: appPackageName is non-null TEXT at primary-key position 1, and
        // isUnlocked is non-null INTEGER outside the key. There are no foreign keys or indices,
        // and any mismatch fails validation.
        final HashMap<String, TableInfo.Column> _columnsProtectedApp = new HashMap<String, TableInfo.Column>(2);
        _columnsProtectedApp.put("appPackageName", new TableInfo.Column("appPackageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProtectedApp.put("isUnlocked", new TableInfo.Column("isUnlocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProtectedApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProtectedApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProtectedApp = new TableInfo("protected-apps", _columnsProtectedApp, _foreignKeysProtectedApp, _indicesProtectedApp);
        final TableInfo _existingProtectedApp = TableInfo.read(db, "protected-apps");
        if (!_infoProtectedApp.equals(_existingProtectedApp)) {
          return new RoomOpenHelper.ValidationResult(false, "protected-apps(de.melteza.protection.database.b2c.entities.ProtectedApp).\n"
                  + " Expected:\n" + _infoProtectedApp + "\n"
                  + " Found:\n" + _existingProtectedApp);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d36c414bea6f5ca65302b0645bc0be9d", "70e06c3caf0f1e5f64fc3d5df7d70c95");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only protected-apps is observed, so writes to it invalidate dependent queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "protected-apps");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `protected-apps`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint follows endTransaction so freed pages leave the WAL file. VACUUM is skipped
      // inside an outer transaction, where SQLite rejects it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProtectedAppsDao.class, ProtectedAppsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ProtectedAppsDao protectedAppsDao() {
    // Double-checked locking. The second null check under the lock prevents two threads from each
    // creating a DAO.
    if (_protectedAppsDao != null) {
      return _protectedAppsDao;
    } else {
      synchronized(this) {
        if(_protectedAppsDao == null) {
          _protectedAppsDao = new ProtectedAppsDao_Impl(this);
        }
        return _protectedAppsDao;
      }
    }
  }
}
