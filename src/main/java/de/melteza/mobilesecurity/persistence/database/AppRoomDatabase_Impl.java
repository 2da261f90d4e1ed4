package de.melteza.mobilesecurity.persistence.database;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  // Built lazily under the database's lock in getInfectionDao; volatile for the first check, which
  // runs without the lock.
  private volatile InfectionDao _infectionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The two strings passed at the end are the schema identity. Room compares them with the one
    // stored in room_master_table and rejects a database whose identity differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Both infection tables share one layout. path is the primary key, so each path holds at
        // most one row per table; category and detected_by may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `app_infection` (`detection_name` TEXT NOT NULL, `detection_name_hash` TEXT NOT NULL, `path` TEXT NOT NULL, `category` TEXT, `malware` INTEGER NOT NULL, `is_ignored` INTEGER NOT NULL, `is_shown_to_user` INTEGER NOT NULL, `detected_by` INTEGER, `first_found` INTEGER NOT NULL, PRIMARY KEY(`path`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_infection` (`detection_name` TEXT NOT NULL, `detection_name_hash` TEXT NOT NULL, `path` TEXT NOT NULL, `category` TEXT, `malware` INTEGER NOT NULL, `is_ignored` INTEGER NOT NULL, `is_shown_to_user` INTEGER NOT NULL, `detected_by` INTEGER, `first_found` INTEGER NOT NULL, PRIMARY KEY(`path`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Replaces the single identity row, so running table creation again never adds a second
        // one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b770248ffe203f5cd2f67d5884f9ca9d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs on a destructive migration; the callbacks are told only after both tables are gone.
        db.execSQL("DROP TABLE IF EXISTS `app_infection`");
        db.execSQL("DROP TABLE IF EXISTS `file_infection`");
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
        // The database is stored before the invalidation tracker and the callbacks run, so they
        // can already use it.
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
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The expected layout must match the CREATE statements above column by column. The fourth
        // argument is the primary key position: 1 for path, 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsAppInfection = new HashMap<String, TableInfo.Column>(9);
        _columnsAppInfection.put("detection_name", new TableInfo.Column("detection_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfection.put("detection_name_hash", new TableInfo.Column("detection_name_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfection.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfection.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfection.put("malware", new TableInfo.Column("malware", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfection.put("is_ignored", new TableInfo.Column("is_ignored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfection.put("is_shown_to_user", new TableInfo.Column("is_shown_to_user", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfection.put("detected_by", new TableInfo.Column("detected_by", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfection.put("first_found", new TableInfo.Column("first_found", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppInfection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppInfection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppInfection = new TableInfo("app_infection", _columnsAppInfection, _foreignKeysAppInfection, _indicesAppInfection);
        final TableInfo _existingAppInfection = TableInfo.read(db, "app_infection");
        // A mismatch returns false with both layouts in the message, and Room then refuses to open
        // the database.
        if (!_infoAppInfection.equals(_existingAppInfection)) {
          return new RoomOpenHelper.ValidationResult(false, "app_infection(de.melteza.mobilesecurity.scan.results.infection.AppInfection).\n"
                  + " Expected:\n" + _infoAppInfection + "\n"
                  + " Found:\n" + _existingAppInfection);
        }
        final HashMap<String, TableInfo.Column> _columnsFileInfection = new HashMap<String, TableInfo.Column>(9);
        _columnsFileInfection.put("detection_name", new TableInfo.Column("detection_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfection.put("detection_name_hash", new TableInfo.Column("detection_name_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfection.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfection.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfection.put("malware", new TableInfo.Column("malware", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfection.put("is_ignored", new TableInfo.Column("is_ignored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfection.put("is_shown_to_user", new TableInfo.Column("is_shown_to_user", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfection.put("detected_by", new TableInfo.Column("detected_by", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfection.put("first_found", new TableInfo.Column("first_found", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileInfection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileInfection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileInfection = new TableInfo("file_infection", _columnsFileInfection, _foreignKeysFileInfection, _indicesFileInfection);
        final TableInfo _existingFileInfection = TableInfo.read(db, "file_infection");
        if (!_infoFileInfection.equals(_existingFileInfection)) {
          return new RoomOpenHelper.ValidationResult(false, "file_infection(de.melteza.mobilesecurity.scan.results.infection.FileInfection).\n"
                  + " Expected:\n" + _infoFileInfection + "\n"
                  + " Found:\n" + _existingFileInfection);
        }
        // Only reached when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b770248ffe203f5cd2f67d5884f9ca9d", "b770248ffe203f5cd2f67d5884f9ca9d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The two tables watched for changes; LiveData queries on them run again whenever either one
    // changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_infection","file_infection");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, since the deletes and the
    // VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both tables are emptied in one transaction, so a failure leaves both untouched.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_infection`");
      _db.execSQL("DELETE FROM `file_infection`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint first writes the log back into the database file, so the VACUUM that
      // follows can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM can't run inside a transaction, so it is skipped while a caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InfectionDao.class, InfectionDao_Impl.getRequiredConverters());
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
  public InfectionDao getInfectionDao() {
    // Only a caller that finds no DAO takes the lock and builds one; later callers return the
    // cached instance.
    if (_infectionDao != null) {
      return _infectionDao;
    } else {
      synchronized(this) {
        if(_infectionDao == null) {
          _infectionDao = new InfectionDao_Impl(this);
        }
        return _infectionDao;
      }
    }
  }
}
