/*
 * Stores an app-lock policy received as an App object in the local database. write() upserts one
 * applockconfig row for the policy's profile id. It then passes the same database handle to
 * writeApps(), which replaces that profile's protectedapps rows. Each item becomes a set of
 * lockmode bit flags that depends on the configured mode. Failures are logged, not thrown.
 */
package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.mobile.crypto.Crypto;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.activities.applock.LockedApp;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.App;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.app.Config;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.app.Item;
import de.melteza.um.utils.RC4Coding;

public class AppProxy {
    App app;
    Context context;

    public AppProxy(Context context, App app) {
        this.app = app;
        this.context = context;
    }

    public void write() {
        if (app == null) return;
        Integer profileId = app.getProfileId();
        int configuration = 512;

        boolean enabled = app.getConfig().getEnabled();
        String password = app.getConfig().getPassword();
        String email = app.getConfig().getPasswordRecoveryMail();
        Integer mode = app.getConfig().getMode();

        // The password arrives RC4-encoded. It is decoded with the fixed key and re-encrypted with
        // Crypto.encryptAndEncode, so the stored text differs from the received text. A null
        // password stays null and is written as SQL null.
        if (password != null) {
            RC4Coding rc4 = new RC4Coding();
            password = rc4.Decode(password, -1603027033);
            password = Crypto.encryptAndEncode(password);
        }

        // SELECT MAX(id) reuses the id of the row whose configuration matches the profile, so
        // INSERT OR REPLACE overwrites that row instead of adding a second one. With no matching
        // row the aggregate still yields one row, with a null id. Text values are quoted through
        // sqlEscapeString.
        String sql = "INSERT OR REPLACE INTO applockconfig SELECT MAX(id), "
                + "'"
                + profileId
                + "', "
                + configuration
                + ", "
                + (enabled ? 1 : 0)
                + ", "
                + mode
                + ", 0"
                + ", "
                + (password == null ? "null"
                : DatabaseUtils.sqlEscapeString(password))
                + ","
                + (email == null ? "null"
                : DatabaseUtils.sqlEscapeString(email))
                + ", 1"
                + ", null,"
                + " null"
                + " FROM applockconfig WHERE configuration = '"
                + profileId + "'";

        SQLiteDatabase db = DatabaseHelper.getDatabase(context, "AP.write");

        try {
            SQLiteStatement st = db.compileStatement(sql);
            st.executeInsert();

            // writeApps sits inside the same try, so it is skipped when the config insert throws.
            // It must run before the close below because it uses db.
            writeApps(db);
        } catch (Exception e) {
            Log.error("Statement " + sql + " caused an exception",this.getClass().getName());
        }
        // Closes under the same tag that was used to open the database, on both the success and
        // the exception path.
        DatabaseHelper.close("AP.write");

    }

    public void writeApps(SQLiteDatabase db) {

        String profile = "" + app.getProfileId();
        // inverse of the configured mode
        Integer lockMode = 1-app.getConfig().getMode();
        String sql = "INSERT INTO protectedapps (configuration,name,identifier,permissions,lockmode,hashcode) VALUES (?,?,?,?,?,?)";
        SQLiteStatement statement = db.compileStatement(sql);

        // Every existing row for the profile is deleted first, so the item list fully replaces the
        // previous one. A null or empty list leaves the profile with no protected apps.
        db.execSQL("DELETE FROM protectedapps WHERE configuration = ?", new String[]{profile});

        if (app.getItems() != null) {
            for (Item a : app.getItems()) {
                if(a == null)continue;
                boolean locked = a.getProtected();
                Integer hashcode = a.getHashCode();
                Integer appLockMode = 0;
                // In whitelist mode, protected items get LOCKED and all others get DENIED.
                // Otherwise every item gets GRANTED, and protected items also get LOCKED.
                if(lockMode == Config.Modes.WHITELIST) {
                    if(locked) {
                        appLockMode = appLockMode | LockedApp.LOCKED;
                    } else {
                        appLockMode = appLockMode | LockedApp.DENIED;
                    }
                } else {
                    if(locked) {
                        appLockMode = appLockMode | LockedApp.LOCKED;
                        appLockMode = appLockMode | LockedApp.GRANTED;
                    } else {
                        appLockMode = appLockMode | LockedApp.GRANTED;
                    }
                }
                // The bindings are overwritten on each pass, so one compiled statement serves
                // every row. A failing item is logged and skipped, and the remaining items are
                // still inserted.
                try {
                    statement.bindString(1, "" + profile);
                    statement.bindString(2, a.getName());
                    statement.bindString(3, a.getIdentifier());
                    statement.bindLong(4, LockedApp.ALLOW_REQUEST);
                    statement.bindLong(5, appLockMode);
                    if (hashcode == null) statement.bindNull(6);
                    else
                        statement.bindLong(6, hashcode);
                    statement.executeInsert();
                } catch (Exception e) {
                    Log.error("Statement " + sql + " caused an exception" + e,this.getClass().getName());
                }
            }
        }
    }
}
