/*
 * Keeps the local profiles table and the per-configuration settings tables in line with a given
 * list of profiles, and reads the stored profiles back as settings objects. write first deletes
 * every profiles row and every row of five config tables whose key is neither a built-in name nor
 * a listed profile id. It then upserts one profiles row per listed profile. When the web portal is
 * enabled, a profile of the private type is stored under the key 'Private' instead of its id. read
 * is static and uses a database the caller opened, while write opens and closes its own.
 */
package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.webportal.android.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ProfileProxy {

  List<Profile> profiles;
  Context context;

  public ProfileProxy(Context context, List<Profile> profiles) {
    this.profiles = profiles;
    this.context = context;
  }

  public void write() {
    SQLiteDatabase dbWriter = DatabaseHelper.getDatabase(context, "PP.write");
    // The two keep-lists differ in one built-in: profiles keep 'Private' and config tables keep
    // 'Default'. For ids 5 and 9 the profile list becomes 'Private', 'Toddler',
    // 'Teenager','5','9'.
    StringBuilder profileWhere = new StringBuilder("'Private', 'Toddler', 'Teenager'");
    StringBuilder configWhere = new StringBuilder("'Default', 'Toddler', 'Teenager'");

    if (profiles != null) {
      for (Profile profile : profiles) {
        // A private profile under an enabled portal adds nothing, because its row is keyed
        // 'Private', which is already kept.
        if (!(new Preferences(context).isWebPortalEnabled() && (profile.getType() == Profile.Types.PRIVATE))) {

          Long profileId = profile.getId();
          profileWhere.append(",'").append(profileId).append("'");
          configWhere.append(",'").append(profileId).append("'");
        }
      }
    }
    String toExclude = "(" + profileWhere.toString() + ")";
    String configExclude = "(" + configWhere.toString() + ")";


    // Deletion runs before the upserts. With a null or empty list, only built-in rows survive.
    dbWriter.execSQL("DELETE FROM profiles WHERE profile NOT IN " + toExclude);
    dbWriter.execSQL("DELETE FROM scanconfig WHERE configuration NOT IN " + configExclude);
    dbWriter.execSQL("DELETE FROM callfilterconfig WHERE configuration NOT IN " + configExclude);
    dbWriter.execSQL("DELETE FROM antiphishingconfig WHERE configuration NOT IN " + configExclude);
    dbWriter.execSQL("DELETE FROM antitheftconfig WHERE configuration NOT IN " + configExclude);
    dbWriter.execSQL("DELETE FROM applockconfig WHERE configuration NOT IN " + configExclude);
    // A null list is treated as empty, so only the deletions take effect.
    for (Profile profile : profiles != null ? profiles : new ArrayList<Profile>()) {
      String name = profile.getName();
      Integer type = profile.getType();
      String pKey = profile.getId().toString();
      // This mirrors the check above, so the key used here matches the key that was kept from
      // deletion.
      if (type.equals(Profile.Types.PRIVATE) && new Preferences(context).isWebPortalEnabled()) {
        pKey = "Private";
      }
      Integer enabled = 6399;
      // MAX(id) without GROUP BY always returns one row: the existing id for this key, or NULL
      // when there is none. INSERT OR REPLACE therefore overwrites that profile's row or adds a
      // new one. The six trailing key columns link the profile to config rows of the same key.
      String insertScanConfig = "INSERT OR REPLACE INTO profiles " +
          "SELECT MAX(id), '" + pKey + "', " + type + ", " + (name == null ? "null" : DatabaseUtils.sqlEscapeString(name)) + ", " + enabled + ", '" + pKey + "', '" + pKey + "', '" + pKey + "', '" + pKey + "', '" + pKey + "', '" + pKey + "'" +
          " FROM profiles " +
          "WHERE profile = '" + pKey + "'";
      try {
        SQLiteStatement insertScanDB = dbWriter.compileStatement(insertScanConfig);
        insertScanDB.executeInsert();
      } catch (Exception ice) {
        Log.error("Statement " + insertScanConfig + " caused an exception", this.getClass().getName());
      }

    }
    // The tag matches the one passed to getDatabase above.
    DatabaseHelper.close("PP.write");
  }

  /**
   * Each returned profile is marked enabled whatever is stored. The key is parsed as a long, so
   * the excluded built-in names never reach Long.parseLong.
   */
  public static ArrayList<de.melteza.mobilesecurity.mms.json.base.commonsettings.Profile> read(SQLiteDatabase dbReader) {
    ArrayList<de.melteza.mobilesecurity.mms.json.base.commonsettings.Profile> retVal = new ArrayList<de.melteza.mobilesecurity.mms.json.base.commonsettings.Profile>();
    Cursor scanCursor = dbReader.rawQuery("SELECT profile, name, type FROM profiles WHERE profile NOT IN ('Private', 'Toddler', 'Teenager')", new String[]{});
    if (scanCursor != null) {
      while (scanCursor.moveToNext()) {
        retVal.add(new de.melteza.mobilesecurity.mms.json.base.commonsettings.Profile().withEnabled(true).withId(
            Long.parseLong(scanCursor.getString(scanCursor.getColumnIndex("profile")))
        ).withName(
            scanCursor.getString(scanCursor.getColumnIndex("name"))
        ).withType(
            (int) scanCursor.getLong(scanCursor.getColumnIndex("type"))
        ));
      }
      scanCursor.close();
    }
    return retVal;
  }
}
