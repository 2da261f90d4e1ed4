/*
 * Implements the app-control database. It supplies the open helper that creates, drops and
 * validates the protected-apps and ManagedProtectedApps tables, an invalidation tracker over those
 * two tables, the DAO-to-converter map and lazily created DAOs. f wraps an anonymous delegate in a
 * RoomOpenHelper and hands it to the helper built from config. The table names and columns in the
 * delegate must agree with the validation in g and with the tracker in e.
 */
package de.melteza.protection.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.melteza.protection.database.dao.ManagedProtectedAppDao;
import de.melteza.protection.database.dao.ManagedProtectedAppDao_Impl;
import de.melteza.protection.database.dao.ProtectedAppDao;
import de.melteza.protection.database.dao.ProtectedAppDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppControlDataBase_Impl extends AppControlDataBase {
  private volatile ProtectedAppDao protectedAppDao;

  private volatile ManagedProtectedAppDao managedProtectedAppDao;

  @Override
  protected SupportSQLiteOpenHelper f(DatabaseConfiguration config) {
    // Schema version 3 goes to the delegate. The first hash string after the delegate equals the
    // one written to room_master_table in a, so the two must change together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void a(SupportSQLiteDatabase db) {
        // The table name contains a hyphen, so it must stay backquoted in every statement. With
        // appPackageName as the primary key, the table holds one row per package.
        db.o("CREATE TABLE IF NOT EXISTS `protected-apps` (`appPackageName` TEXT NOT NULL, `isUnlocked` INTEGER NOT NULL, PRIMARY KEY(`appPackageName`))");
        // packageName is the only primary key column, so a second row for the same package
        // violates the key.
        db.o("CREATE TABLE IF NOT EXISTS `ManagedProtectedApps` (`packageName` TEXT NOT NULL, `hashcode` INTEGER NOT NULL, `name` TEXT NOT NULL, `isProtected` INTEGER NOT NULL, `isUnlocked` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
        db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this id even if the statement runs again.
        db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19ac45e6056b470df94b2a52eb2108f6')");
      }

      @Override
      public void b(SupportSQLiteDatabase db) {
        // Both tables are dropped before each entry of h, if h is not null, receives b(db).
        db.o("DROP TABLE IF EXISTS `protected-apps`");
        db.o("DROP TABLE IF EXISTS `ManagedProtectedApps`");
        if (AppControlDataBase_Impl.this.h != null) {
          int _size = AppControlDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppControlDataBase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(SupportSQLiteDatabase db) {
        // Calls a(db) on each entry of h and does nothing when h is null.
        if (AppControlDataBase_Impl.this.h != null) {
          int _size = AppControlDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppControlDataBase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase db) {
        // The open database is stored in a_4 and passed to t before any entry of h receives c(db).
        AppControlDataBase_Impl.this.a_4 = db;
        AppControlDataBase_Impl.this.t(db);
        if (AppControlDataBase_Impl.this.h != null) {
          int _size = AppControlDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppControlDataBase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void f(SupportSQLiteDatabase db) {
        // DBUtil.dropFtsSyncTriggers removes Room's full-text-search sync triggers from db.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase db) {
        // The expected columns use Room's TableInfo.Column arguments: name, SQL type, not-null,
        // primary-key position (1 for the key, 0 otherwise), default value and creation source.
        final HashMap<String, TableInfo.Column> _columnsProtectedApp = new HashMap<String, TableInfo.Column>(2);
        _columnsProtectedApp.put("appPackageName", new TableInfo.Column("appPackageName", "TEXT", true, 1, null, 1));
        _columnsProtectedApp.put("isUnlocked", new TableInfo.Column("isUnlocked", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProtectedApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProtectedApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProtectedApp = new TableInfo("protected-apps", _columnsProtectedApp, _foreignKeysProtectedApp, _indicesProtectedApp);
        final TableInfo _existingProtectedApp = TableInfo.read(db, "protected-apps");
        // Returns on the first mismatch, so a bad protected-apps table reports only that table.
        // For example, a stored table without isUnlocked yields false together with the expected
        // and found descriptions.
        if (! _infoProtectedApp.equals(_existingProtectedApp)) {
          return new RoomOpenHelper.ValidationResult(false, "protected-apps(de.melteza.protection.database.entities.ProtectedApp).\n"
                  + " Expected:\n" + _infoProtectedApp + "\n"
                  + " Found:\n" + _existingProtectedApp);
        }
        final HashMap<String, TableInfo.Column> _columnsManagedProtectedApp = new HashMap<String, TableInfo.Column>(5);
        _columnsManagedProtectedApp.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
        _columnsManagedProtectedApp.put("hashcode", new TableInfo.Column("hashcode", "INTEGER", true, 0, null, 1));
        _columnsManagedProtectedApp.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsManagedProtectedApp.put("isProtected", new TableInfo.Column("isProtected", "INTEGER", true, 0, null, 1));
        _columnsManagedProtectedApp.put("isUnlocked", new TableInfo.Column("isUnlocked", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysManagedProtectedApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesManagedProtectedApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoManagedProtectedApp = new TableInfo("ManagedProtectedApps", _columnsManagedProtectedApp, _foreignKeysManagedProtectedApp, _indicesManagedProtectedApp);
        final TableInfo _existingManagedProtectedApp = TableInfo.read(db, "ManagedProtectedApps");
        // Same comparison for ManagedProtectedApps, which has five non-null columns and
        // packageName at key position 1.
        if (!_infoManagedProtectedApp.equals(_existingManagedProtectedApp)) {
          return new RoomOpenHelper.ValidationResult(false, "ManagedProtectedApps(de.melteza.protection.database.entities.ManagedProtectedApp).\n Expected:\n"
            + _infoManagedProtectedApp + "\n Found:\n" + _existingManagedProtectedApp);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void e(SupportSQLiteDatabase db) {
      }
    },"19ac45e6056b470df94b2a52eb2108f6", "06a0109817edfd9ac2368262f866cccc");
    // The helper configuration is built from config.b, is named by config.c, uses the open
    // callback above, and is created through config.a.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.b);
    _sqliteConfigBuilder.name(config.c);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker e() {
    // There are no shadow tables or views, and the tracker watches the two named tables, whose
    // names must match the create statements.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "protected-apps","ManagedProtectedApps");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> m() {
    // Maps each DAO interface to the converter classes that its implementation reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    _typeConverters.put(ManagedProtectedAppDao.class, ManagedProtectedAppDao_Impl.getRequiredConverters());
    _typeConverters.put(ProtectedAppDao.class, ProtectedAppDao_Impl.getRequiredConverters());
    return _typeConverters;
  }

  @Override
  public ProtectedAppDao getProtectedAppDao() {
    // The volatile field lets the common path skip the lock. The null re-check inside the lock
    // stops two threads from creating two ProtectedAppDao_Impl instances.
    if (protectedAppDao != null) {
      return protectedAppDao;
    } else {
      synchronized(this) {
        if(protectedAppDao == null) {
          protectedAppDao = new ProtectedAppDao_Impl(this);
        }
        return protectedAppDao;
      }
    }
  }

  @Override
  public ManagedProtectedAppDao getManagedProtectedAppDao() {
    // Same lazy pattern for the managed DAO; it shares the lock on this with getProtectedAppDao.
    if (managedProtectedAppDao != null) {
      return managedProtectedAppDao;
    } else {
      synchronized(this) {
        if(managedProtectedAppDao == null) {
          managedProtectedAppDao = new ManagedProtectedAppDao_Impl(this);
        }
        return managedProtectedAppDao;
      }
    }
  }
}
