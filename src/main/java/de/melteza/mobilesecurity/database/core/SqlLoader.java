/*
 * Reads an SQL script from the app assets or from a file path and runs its INSERT, UPDATE and
 * DELETE statements one by one on the shared connection from DatabaseHelper.
 */
package de.melteza.mobilesecurity.database.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.melteza.logging.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SqlLoader {

    private static String INSERT = "INSERT";
    private static String DELETE = "DELETE";
    private static String UPDATE = "UPDATE";

    Context context = null;

    public SqlLoader(Context caller) {
        context = caller;
    }

    /**
     * sqlScript is a path inside the APK assets, opened through the AssetManager.
     */
    public void loadAssetFile(String sqlScript) throws IOException {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context, this.getClass().getName());

        InputStream is = context.getAssets().open(sqlScript);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);

        readNexecuteSQL(db, reader);

        DatabaseHelper.close(this.getClass().getName());

        reader.close();
    }

    public void loadFile(String sqlScript) throws IOException {
        SQLiteDatabase db = DatabaseHelper.getDatabase(context, this.getClass().getName());

        File file = new File(sqlScript);
        FileInputStream fIn = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fIn);
        BufferedReader reader = new BufferedReader(isr);
        // finally closes the reader and logs completion even when a statement throws.
        try {
            readNexecuteSQL(db, reader);
        } finally {
            reader.close();
            DatabaseHelper.close(this.getClass().getName());
        }
    }

    /**
     * Lines are trimmed and joined with single spaces until the joined text ends with ';' and
     * starts, in any case, with INSERT, UPDATE or DELETE; for example, 'insert into t' followed by
     * 'values (1);' runs as 'insert into t values (1);'.
     */
    private void readNexecuteSQL(SQLiteDatabase db, BufferedReader reader) throws IOException {
        String line = reader.readLine();
        String command = null;

        while (line != null) {
            if (command != null) {
                line = command + " " + line.trim();
            }

            command = line.trim();
            String upper = command.toUpperCase();

            if (command.trim().endsWith(";") &&
                    (upper.startsWith(DELETE) || upper.startsWith(UPDATE) || upper.startsWith(INSERT))
            ) {
                Log.debug("Executing: " + command, this.getClass().getName());

                db.compileStatement(command).executeInsert();

                command = null;
            }

            line = reader.readLine();
        }
    }
}
