/*
 * Writes an AntiTheft settings object into the antitheftconfig table. write() re-encodes the
 * password, splits two action bitmasks into 0/1 columns and runs one INSERT OR REPLACE built as
 * SQL text. The constructor only stores its arguments, and each write() call opens and closes the
 * database itself.
 */
package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.mobile.crypto.Crypto;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.AntiTheft;
import de.melteza.um.utils.RC4Coding;

public class AntiTheftProxy {

    AntiTheft antiTheft;
    Context context;

    public AntiTheftProxy(Context context, AntiTheft antiTheft) {
        this.antiTheft = antiTheft;
        this.context = context;
    }

    public void write() {
        if (antiTheft == null) return;
        Integer profileId = antiTheft.getProfileId();
        Integer configuration = 65536;
        String password = antiTheft.getPassword();
        String email = antiTheft.getMail();
        String phone = antiTheft.getPhone();

        // A present password is decoded with RC4Coding and a fixed key, then passed through
        // Crypto.encryptAndEncode, and that result is what gets stored.
        if (password != null) {
            RC4Coding rc4 = new RC4Coding();
            password = rc4.Decode(password, -1603027033);
            password = Crypto.encryptAndEncode(password);
        }
        boolean locate;
        boolean wipe;
        boolean alarm;
        boolean mute;
        boolean lock;
        boolean changePassword;

        // The & operator unboxes both masks, so a null mask throws NullPointerException before any
        // database work; for example, a mask with only the LOCATE and LOCK bits yields locate and
        // lock as 1 and the rest as 0.
        Integer actions = antiTheft.getCommonAction();
        locate = (actions & AntiTheft.CommonActions.LOCATE) > 0;
        wipe = (actions & AntiTheft.CommonActions.WIPE) > 0;
        alarm = (actions & AntiTheft.CommonActions.ALARM) > 0;
        mute = (actions & AntiTheft.CommonActions.MUTE) > 0;
        lock = (actions & AntiTheft.CommonActions.LOCK) > 0;
        changePassword = (actions & AntiTheft.CommonActions.SET_PASSWORD) > 0;

        Integer simActions = antiTheft.getSimChangeAction();
        boolean lockSim = (simActions & AntiTheft.SimChangeActions.LOCK) > 0;
        boolean locateSim = (simActions & AntiTheft.SimChangeActions.LOCATE) > 0;

        // An aggregate SELECT without GROUP BY always yields one row, in which MAX(id) is the id
        // of the row whose configuration equals the profile id, or NULL if there is none, so a
        // matching row's id is reused. The values must follow the table's column order, and a null
        // password, phone or mail becomes SQL null.
        String sql = "INSERT OR REPLACE INTO antitheftconfig SELECT MAX(id), "
                + "'"
                + profileId
                + "', "
                + configuration
                + ", "
                + (locate ? 1 : 0)
                + ", "
                + (wipe ? 1 : 0)
                + ", "
                + (alarm ? 1 : 0)
                + ", "
                + (mute ? 1 : 0)
                + ", "
                + (lock ? 1 : 0)
                + ", "
                + (changePassword ? 1 : 0)
                + ", "
                + (lockSim ? 1 : 0)
                + ", "
                + (locateSim ? 1 : 0)
                + (password == null ? ",null," : "," + DatabaseUtils.sqlEscapeString(password) + ",")
                + (phone == null ? "null," : DatabaseUtils.sqlEscapeString(phone) + ",")
                + (email == null ? "null"
                : DatabaseUtils.sqlEscapeString(email))
                + " FROM antitheftconfig WHERE configuration = '"
                + profileId + "'";

        SQLiteDatabase db = DatabaseHelper.getDatabase(context, "ATP.write");

        // Failures are only logged, not rethrown, so the close below still runs and callers cannot
        // tell whether the row was written.
        try {
            SQLiteStatement st = db.compileStatement(sql);
            st.executeInsert();
        } catch (Exception e) {
            Log.error("Statement " + sql + " caused an exception",this.getClass().getName());
        }

        DatabaseHelper.close("ATP.write");
    }
}
