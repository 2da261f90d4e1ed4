package de.melteza.mobilesecurity.database;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;

/**
 * A database wrapping class.
 */
public abstract class Database {

  private SQLiteOpenHelper m_openHelper;
  private Context m_context;

  /**
   * Package visible context getter.
   * 
   * @return Context, initially passed to the database upon creation.
   */
  protected Context getContext() {
    return m_context;
  }

  /**
   * Creates the helper lazily on first use. It is not synchronized, so concurrent first calls may
   * each build a helper.
   */
  public SQLiteOpenHelper getOpenHelper() {
    if (m_openHelper == null) {
      Context context = m_context;

      // If creating the package context fails, the original context is kept and the helper is
      // still built.
      try {
        context = m_context.createPackageContext(m_context.getPackageName(), Context.CONTEXT_INCLUDE_CODE);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();

      }

      // The application context keeps the helper from holding a shorter-lived context. Version
      // changes route to onUpgrade below.
      m_openHelper = new SQLiteOpenHelper(context.getApplicationContext(), getDatabaseName(), null, getDatabaseVersion()) {

        @Override
        public void onCreate(SQLiteDatabase db) {
          Database.this.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          Database.this.onUpgrade(db, oldVersion, newVersion);
        }
      };
    }

    return m_openHelper;
  }

  /**
   * The constructor. Extending classes should call this constructor and receive a valid Context.
   * 
   * @param context Context.
   */
  public Database(Context context) {
    m_context = context;
  }

  /**
   * Should be called when the database is created.
   * 
   * @param db {@link SQLiteDatabase}, for table creation.
   */
  protected void onCreate(SQLiteDatabase db) {
    // Runs on a fresh database only. Every table is created from its generated code in array
    // order.
    Table[] tables = getTables();

    for (Table table : tables) {
      SQLiteStatement statement = db.compileStatement(table.generateCreateCode());

      statement.execute();
      statement.close();
    }
  }

  /**
   * Utility method, fetch a read-only db.
   * 
   * @return {@link SQLiteDatabase}
   */
  public SQLiteDatabase getReadableDatabase() {
    return getOpenHelper().getReadableDatabase();
  }

  /**
   * Utility method, fetch a writable db.
   * 
   * @return {@link SQLiteDatabase}
   */
  public SQLiteDatabase getWritableDatabase() {
    return getOpenHelper().getWritableDatabase();
  }

  /**
   * Called when the database needs to be upgraded.
   * 
   * @param db {@link SQLiteDatabase}, for creating/altering tables.
   * @param oldVersion Old version number.
   * @param newVersion New, upgraded version number.
   */
  protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The upgrade only adds things: missing tables are created and missing columns appended.
    // Existing columns are never dropped, renamed or retyped, so old data survives.
    for (Table table : getTables()) {
      String tableName = table.getName();

      // An empty result means the table does not exist yet, so it gets full create code.
      Cursor cursor = db.query("sqlite_master", null, " type = 'table' and name = ?", new String[] { tableName }, null, null, null);
      Column[] columns = table.getColumns();

      if (!cursor.moveToNext()) {
        db.execSQL(table.generateCreateCode());
      } else {
        // table exists, check if all current columns exist
        HashMap<String, Column> newColumns = new HashMap<String, Column>(columns.length);

        for (Column column : columns) {
          newColumns.put(column.getName(), column);
        }

        Cursor existingColumns = db.rawQuery(String.format("PRAGMA table_info(%s);", tableName), null);

        while (existingColumns.moveToNext()) {
          newColumns.remove(existingColumns.getString(1));
        }

        existingColumns.close();

        // The constraint text is appended as-is. SQLite rejects an added column that is NOT NULL
        // without a non-null default.
        for (Column column : newColumns.values()) {
          db.execSQL(String.format("ALTER TABLE %s add %s %s %s", tableName, column.getName(), column.getFieldType(),
              column.getConstraints()));
        }
      }

      cursor.close();
    }
  }

  /**
   * Returns the database tables to be created for this database. These can be any list of {@link de.melteza.mobilesecurity.database.Table}.
   * 
   * @return Array of {@link de.melteza.mobilesecurity.database.Table}, which can be used.
   */
  protected abstract Table[] getTables();

  /**
   * The methods allows the extending class to specify its database name.
   * 
   * @return String name of the database to be created/used.
   */
  protected abstract String getDatabaseName();

  /**
   * Set the target database file version.
   * 
   * @return int database version.
   */
  protected abstract int getDatabaseVersion();

}
