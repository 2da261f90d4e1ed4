package de.melteza.mobilesecurity.database.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import de.melteza.logging.Log;

import java.util.ArrayList;

public class SqliteMaster {
    /**
     * Bookkeeping tables that SQLite keeps for AUTOINCREMENT and Android keeps for the locale;
     * getTableNames skips both, and hasAutoIncrement queries sqlite_sequence directly.
     */
    private static String SQLITE_SEQUENCE = "sqlite_sequence";
    private static String ANDROID_METADATA = "android_metadata";

    /**
     * Lists only rows of type 'table', so views and indexes are left out; the two bookkeeping
     * names are matched case-insensitively, and a null cursor yields an empty list.
     */
    private static ArrayList<String> getTableNames(SQLiteDatabase db) {
        Cursor tq = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", new String[]{});
        ArrayList<String> tableNames = new ArrayList<String>();

        if (tq != null) {
            while (tq.moveToNext()) {
                String tableName = tq.getString(0);
                if (!SQLITE_SEQUENCE.equalsIgnoreCase(tableName)
                        && !ANDROID_METADATA.equalsIgnoreCase(tableName)) {
                    tableNames.add(tableName);
                }
            }
            tq.close();
        }

        return tableNames;
    }

    /**
     * True when at least one sqlite_master table row has this name. The = comparison uses SQLite's
     * default binary matching, so "Eula" would not find a table named eula.
     */
    public static boolean isTableCreated(SQLiteDatabase db, String name) {
        boolean exists = false;
        Cursor tq = db.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name});

        if (tq != null) {
            exists = tq.moveToNext();
            tq.close();
        }

        return exists;
    }

    /**
     * SQLite keeps one sqlite_sequence row per AUTOINCREMENT table that has received rows, so
     * exactly one matching row counts as autoincrement.
     */
    private static boolean hasAutoIncrement(SQLiteDatabase db, String name) {
        boolean exists = false;
        Cursor aq = db.rawQuery("SELECT * FROM " + SQLITE_SEQUENCE + " WHERE name = ?",
                new String[]{name});

        if (aq != null) {
            if (aq.getCount() == 1) {
                exists = true;
            }
            aq.close();
        }

        return exists;
    }

    public static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        boolean found = false;
        Cursor tq = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);

        if (tq != null) {
            if (columnName != null) {
                while ((found == false) && tq.moveToNext()) {
                    found = columnName.equalsIgnoreCase(tq.getString(1));
                }
            }
            tq.close();
        }

        return found;
    }

    private static TableDefinition getTableDefinition(SQLiteDatabase db, String name) {
        // Read once per table; only primary key columns receive this flag.
        boolean autoIncrement = hasAutoIncrement(db, name);

        // table_info rows hold cid, name, type, notnull, dflt_value and pk at indexes 0 to 5,
        // which the reads below rely on.
        Cursor q1 = db.rawQuery("PRAGMA table_info(" + name + ")", new String[]{});
        TableDefinition table = new TableDefinition(name);

        if (q1 != null) {
            while (q1.moveToNext()) {
                String columnName = q1.getString(1);
                String type = q1.getString(2);
                boolean nullable = (q1.getInt(3) == 0);
                // pk is the column's position within the primary key, so with a composite key only
                // its first column equals 1 here.
                boolean primaryKey = (q1.getInt(5) == 1);
                boolean autoInc = false;
                if (primaryKey) {
                    autoInc = autoIncrement;
                }
                String def = q1.getString(4);
                // Declared types are normalized so they compare with schema definitions: "INT"
                // becomes Type.INTEGER ("integer"), "bool" becomes "boolean", and any other type
                // passes through unchanged.
                String t = type;
                if ("bool".equalsIgnoreCase(t)) {
                    t = Type.BOOLEAN;
                }
                if ("int".equalsIgnoreCase(t)) {
                    t = Type.INTEGER;
                }
                if ("long".equalsIgnoreCase(t)) {
                    t = Type.INTEGER;
                }

                ColumnDefinition column = new ColumnDefinition(columnName, t, nullable, primaryKey, autoInc, def);
                table.append(column);
            }
            q1.close();
        }

        return table;
    }

    /**
     * Each table in subSet needs a same-named table in superSet that equals it; extra superSet
     * tables are ignored, and an empty subSet gives true.
     */
    public static boolean isTableSubSet(ArrayList<TableDefinition> subSet, ArrayList<TableDefinition> superSet) {
        for (TableDefinition tableDefSub : subSet) {
            boolean found = false;

            for (TableDefinition tableDefSuper : superSet) {
                if (tableDefSub.getName().toLowerCase().equalsIgnoreCase(tableDefSuper.getName())) {
                    if (!tableDefSub.equals(tableDefSuper)) {
                        return false;
                    }
                    found = true;
                }
            }

            if (!found) {
                return false;
            }
        }

        return true;
    }

    public static ArrayList<TableDefinition> getTables(SQLiteDatabase db) {
        ArrayList<TableDefinition> tables = new ArrayList<TableDefinition>();

        for (String table : getTableNames(db)) {
            TableDefinition table2 = getTableDefinition(db, table);
            tables.add(table2);
        }

        return tables;
    }

    /**
     * Goes through getTableNames, so sqlite_sequence and android_metadata survive.
     */
    public static void dropAllTables(SQLiteDatabase db) {
        for (String table : getTableNames(db)) {
            db.execSQL("DROP TABLE IF EXISTS " + table + ";");
        }
    }

    /**
     * The column SQL comes from the Schema definition, so a name that is not in that definition
     * adds nothing; a column the database already has is left alone.
     */
    public static void addColumn(SQLiteDatabase db, String tableName, String columnName) {
        TableDefinition tableDef = Schema.getTableDefinition(tableName);

        for (ColumnDefinition colDef : tableDef.getColumns()) {
            if (colDef.getName().equalsIgnoreCase(columnName)) {
                if (!hasColumn(db, tableName, columnName)) {
                    db.execSQL("ALTER TABLE " + tableName + " ADD " + colDef.getSql() + ";");
                }
            }
        }
    }

    /**
     * The live table must be a prefix of tableDef. Example: live (id, name) and target (id, name,
     * age) gives one ALTER TABLE ... ADD age. Any mismatch within the prefix throws before any
     * ALTER runs, and extra live columns beyond the target are ignored.
     */
    public static void extendTable(SQLiteDatabase db, String tableName, TableDefinition tableDef) {
        TableDefinition backupDef = getTableDefinition(db, tableName);

        if (!tableName.equalsIgnoreCase(tableDef.getName())) {
            throw new RuntimeException("Cannot append columns: table names do not match.");
        }

        for (int i = 0; i < tableDef.getColumns().size(); i++) {
            if (i < backupDef.getColumns().size()) {
                ColumnDefinition c1 = backupDef.getColumns().get(i);
                ColumnDefinition c2 = tableDef.getColumns().get(i);
                if (!c1.equals(c2)) {
                    throw new RuntimeException("Cannot append columns: first columns differ already.");
                }
            } else {
                db.execSQL("ALTER TABLE " + tableName + " ADD " + tableDef.getColumns().get(i).getSql() + ";");
            }
        }
    }

    public static void migrateTable(SQLiteDatabase db, String tableName, TableDefinition tableDef) {
        // Must be read before the rename, after which tableName refers to the new table.
        TableDefinition backupDef = getTableDefinition(db, tableName);
        String fields1 = null;
        String fields2 = null;

        if (!tableName.equalsIgnoreCase(tableDef.getName())) {
            throw new RuntimeException("Cannot append columns: table names do not match.");
        }

        //backup old
        db.execSQL("DROP TABLE IF EXISTS tmp_migrate;");
        // A leftover tmp_migrate is dropped first so the rename cannot collide with it.
        db.execSQL("ALTER TABLE " + tableName + " RENAME TO tmp_migrate;");

        //create migrated
        db.execSQL(tableDef.getSql(true));

        //restore old
        for (ColumnDefinition cNew : tableDef.getColumns()) {
            // fields1 lists target columns and fields2 the matching SELECT expressions in the same
            // order. Example: old (id, name), new (id, name, flag default 0) gives INSERT INTO t
            // (id,name,flag) SELECT id,name,0 FROM tmp_migrate. A column counts as kept only when
            // containsColumn finds an equal definition.
            if (backupDef.containsColumn(cNew)) {
                if (fields2 == null) {
                    fields2 = cNew.getName();
                } else {
                    fields2 += "," + cNew.getName();
                }

                if (fields1 == null) {
                    fields1 = cNew.getName();
                } else {
                    fields1 += "," + cNew.getName();
                }
            } else {
                // The default text is placed into the SELECT as a literal expression; new columns
                // without a default are left out of the copy.
                if (!TextUtils.isEmpty(cNew.getDefaultValue())) {
                    //set default
                    if (fields2 == null) {
                        fields2 = cNew.getDefaultValue();
                    } else {
                        fields2 += "," + cNew.getDefaultValue();
                    }

                    if (fields1 == null) {
                        fields1 = cNew.getName();
                    } else {
                        fields1 += "," + cNew.getName();
                    }
                }
            }
        }

        //execute
        db.execSQL("INSERT INTO " + tableName +
                " (" + fields1 + ")" +
                " SELECT " + fields2 +
                " FROM tmp_migrate;");

        //drop backup temporary table
        db.execSQL("DROP TABLE tmp_migrate;");
    }

    /**
     * Live tables that Schema does not define are never touched; a table that differs in anything
     * other than appended columns makes extendTable throw.
     */
    public static void extendSchemaAndTables(SQLiteDatabase db) {
        // A copy, so the loop does not iterate Schema's own list.
        ArrayList<TableDefinition> refSet = new ArrayList<TableDefinition>(Schema.getTableDefinitions());
        ArrayList<TableDefinition> tables = getTables(db);

        for (TableDefinition refTbl : refSet) {
            boolean found = false;

            for (TableDefinition table : tables) {
                if (refTbl.getName().toLowerCase().equalsIgnoreCase(table.getName())) {
                    if (!refTbl.equals(table)) {
                        Log.debug("extendSchemaAndTables: extend table " + table.getName(), SqliteMaster.class.getName());
                        // The target passed here is the Schema definition refTbl.
                        extendTable(db, table.getName(), refTbl);
                    }
                    found = true;
                }
            }

            // Created from the definition Schema returns by name, using IF NOT EXISTS.
            if (!found) {
                Log.debug("extendSchemaAndTables: create table " + refTbl.getName(), SqliteMaster.class.getName());
                TableDefinition table = Schema.getTableDefinition(refTbl.getName());
                db.execSQL(table.getSql(true));
            }
        }
    }
}
