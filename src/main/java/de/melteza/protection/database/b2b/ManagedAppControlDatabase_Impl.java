package de.melteza.protection.database.b2b;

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

import de.melteza.protection.database.b2b.daos.ManagedProtectedAppsDao;
import de.melteza.protection.database.b2b.daos.ManagedProtectedAppsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of ManagedAppControlDatabase for schema version 1 with the table ManagedProtectedApps.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ManagedAppControlDatabase_Impl extends ManagedAppControlDatabase {
  // Assigned once under the lock in managedProtectedAppsDao and read without it; volatile makes
  // the finished DAO visible to threads that take the unlocked fast path.
  private volatile ManagedProtectedAppsDao _managedProtectedAppsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1 is given to the delegate; the first string passed after the delegate must
    // equal the identity hash written in createAllTables, or the identity check fails on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // packageName is the primary key, so a package can appear at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ManagedProtectedApps` (`packageName` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id with INSERT OR REPLACE keeps room_master_table at a single row. This hash and
        // the one passed to RoomOpenHelper must change together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '634bdd0506e1a0f0e9651e3da6bd4639')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ManagedProtectedApps`");
        // Read into a local once so the null check and the loop use the same list.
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
        // Assigned before the invalidation tracker is initialised and before user callbacks run,
        // so both already see the open database.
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
        // Expected shape is one non-null TEXT column at primary-key position 1, with no foreign
        // keys and no indices. Any difference from what TableInfo.read reports fails validation,
        // and both descriptions go into the message.
        final HashMap<String, TableInfo.Column> _columnsManagedProtectedApp = new HashMap<String, TableInfo.Column>(1);
        _columnsManagedProtectedApp.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysManagedProtectedApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesManagedProtectedApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoManagedProtectedApp = new TableInfo("ManagedProtectedApps", _columnsManagedProtectedApp, _foreignKeysManagedProtectedApp, _indicesManagedProtectedApp);
        final TableInfo _existingManagedProtectedApp = TableInfo.read(db, "ManagedProtectedApps");
        if (!_infoManagedProtectedApp.equals(_existingManagedProtectedApp)) {
          return new RoomOpenHelper.ValidationResult(false, "ManagedProtectedApps(de.melteza.protection.database.b2b.entities.ManagedProtectedApp).\n"
                  + " Expected:\n" + _infoManagedProtectedApp + "\n"
                  + " Found:\n" + _existingManagedProtectedApp);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "634bdd0506e1a0f0e9651e3da6bd4639", "4f0236fe674ea02dbdeb786ed6f8e770");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only ManagedProtectedApps is observed, so only changes to it invalidate dependent queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ManagedProtectedApps");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ManagedProtectedApps`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the deleted pages leave the WAL file. VACUUM is skipped while
      // an outer transaction is still open because SQLite rejects VACUUM inside a transaction.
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
    _typeConvertersMap.put(ManagedProtectedAppsDao.class, ManagedProtectedAppsDao_Impl.getRequiredConverters());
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
  public ManagedProtectedAppsDao managedProtectedAppsDao() {
    // Double-checked locking. Once the DAO exists, the fast path avoids the lock. The second null
    // check inside the lock stops two racing threads from each building a DAO.
    if (_managedProtectedAppsDao != null) {
      return _managedProtectedAppsDao;
    } else {
      synchronized(this) {
        if(_managedProtectedAppsDao == null) {
          _managedProtectedAppsDao = new ManagedProtectedAppsDao_Impl(this);
        }
        return _managedProtectedAppsDao;
      }
    }
  }
}
