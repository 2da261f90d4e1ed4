/*
 * Switches the app between named profiles stored in SQLite and keeps its preferences in step with
 * them. Each profile row names one configuration for each of five features: scan, app lock,
 * anti-theft, anti-phishing and call filter. apply first saves the live preferences into the
 * configurations of the profile being left. It then records the new profile and its configuration
 * names, reloads permission values and pushes each configuration row into preferences or handlers.
 * storePreferencesInProfile writes in the reverse direction for the tables picked by a
 * CONFIGURATION_ bit mask, and copyProfileSettings merges one configuration's rows into another's.
 * Every lookup goes through the configuration names held in preferences, so the order in which
 * those names change matters.
 */
package de.melteza.mobilesecurity.mms;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.mobile.crypto.Crypto;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.webprotection.WebProtectionHandler;

public class ProfileSelector {
  /**
   * Single-bit flags that storePreferencesInProfile tests with a bitwise AND, so they can be
   * combined with OR.
   */
  public static final int CONFIGURATION_COMMON = 1<<0;
  public static final int CONFIGURATION_APPLOCK = 1<<1;
  public static final int CONFIGURATION_ANTITHEFT = 1<<2;
  public static final int CONFIGURATION_ANTIPHISHING = 1<<3;
  /**
   * 0xf is 1|2|4|8, so it selects the common, app lock, anti-theft and anti-phishing flags but not
   * CONFIGURATION_CALLFILTER (16).
   */
  public static final int CONFIGURATION_MDM = 0xf;
  public static final int CONFIGURATION_CALLFILTER = 1<<4;
  /**
   * 31 is 1|2|4|8|16, every single-bit flag above.
   */
  public static final int CONFIGURATION_ALL = 31;
  /**
   * Same bit as CONFIGURATION_COMMON, and the common bit selects the scanconfig table.
   */
  public static final int CONFIGURATION_SCAN = CONFIGURATION_COMMON;
  Context context;
  /**
   * apply and the apply* helpers write through this instance; storePreferencesInProfile and
   * loadPermissions create their own.
   */
  MobileSecurityPreferences prefs;
  BasePreferences basePrefs;
  String profile;
  
  public ProfileSelector(Context context) {
    this.context = context;
    this.prefs = new MobileSecurityPreferences(context);
    this.basePrefs = new BasePreferences(context);
    this.profile = prefs.getProfile();
  }

  /**
   * Same as apply(newProfile, false), so no settings are copied from the Default configuration.
   */
  public boolean apply(String newProfile) {
    return apply(newProfile, false);
  }
  
  /**
   * Returns true only when a profiles row with this name exists. When none exists, no preference
   * is changed, though the widget caption is still refreshed. A null name is bound as the text
   * null and matches only a row with that literal name.
   */
  public boolean apply(String newProfile, boolean togglePrivateDefault) {
    SQLiteDatabase db = DatabaseHelper.getDatabase(context,
        "PS.apply");
    Cursor cursor = db
        .rawQuery(
            "SELECT scan_config, applock_config, antitheft_config, antiphishing_config, callfilter_config, type FROM profiles WHERE profile = ?",
            new String[] { String.valueOf(newProfile) });
    boolean applied = false;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        String newScanConfig = cursor.getString(cursor
            .getColumnIndex("scan_config"));
        String newApplockConfig = cursor.getString(cursor
            .getColumnIndex("applock_config"));
        String newAntiphishingConfig = cursor.getString(cursor
            .getColumnIndex("antiphishing_config"));
        String newAntitheftConfig = cursor.getString(cursor
            .getColumnIndex("antitheft_config"));
        String newCallfilterConfig = cursor.getString(cursor
            .getColumnIndex("callfilter_config"));
        
        // When the name is unchanged, saving and profile bookkeeping are skipped, and the stored
        // configurations overwrite the current preference values below.
        String oldProfile = prefs.getProfile();
        if(!oldProfile.equals(newProfile)) {
          // Must run before setProfile and before the setters at 75–79. storePreferencesInProfile
          // finds rows by the configuration names currently in preferences, so here it saves into
          // the profile being left. Run later, it would overwrite the new profile's rows.
          // CONFIGURATION_ALL makes it write all five tables.
          storePreferencesInProfile(db,CONFIGURATION_ALL); // store current preferences in active profile
          // getProfile still returns the old profile here, so the test concerns the profile being
          // left. In the four tables copyProfileSettings handles, the "Default" configuration's
          // settings are merged into the new antitheft configuration, and that target keeps its
          // own permissions.
          if(togglePrivateDefault && "Private".equals(prefs.getProfile())) {
            copyProfileSettings("Default", newAntitheftConfig, true);
          }
          this.prefs.setProfile(newProfile);
          // Read before the cursor is closed at 73.
          int type = cursor.getInt(cursor.getColumnIndex("type"));
          this.prefs.setProfileType(type);
          
        }
        // Closed early on this path; the isClosed check below prevents a second close.
        cursor.close();

        // The new names are stored first because loadPermissions and every later save look rows up
        // by these names.
        prefs.setScanConfig(newScanConfig);
        prefs.setApplockConfig(newApplockConfig);
        prefs.setAntiphishingConfig(newAntiphishingConfig);
        prefs.setAntitheftConfig(newAntitheftConfig);
        prefs.setCallfilterConfig(newCallfilterConfig);
        
        // A non-null db makes loadPermissions reuse this connection and leave it open.
        loadPermissions(context, db); // get permissions from profile and configurations
        // Each helper leaves preferences unchanged when its configuration has no row.
        applyScanConfiguration(db, newScanConfig);
        applyApplockConfiguration(db, newApplockConfig);
        applyAntitheftConfiguration(db, newAntitheftConfig);
        applyAntiphishingConfiguration(db,newAntiphishingConfig);
        applyCallfilterConfiguration(db,newCallfilterConfig);
        
        // Runs after the app lock values have been written to preferences.
        WatcherService.loadProtectedAppList(context, false);
        applied = true;
      }
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
      // Runs whenever the query returned a cursor, even if no profile row matched.
      de.melteza.mobilesecurity.intents.ProfileSelector.updateWidgetCaption(context, prefs);
    }
    DatabaseHelper.close("PS.apply");
    return applied;
  }
  
  /**
   * Overwrites the target configuration's row in four tables with the source configuration's
   * values: antitheftconfig, antiphishingconfig, scanconfig and callfilterconfig. applockconfig is
   * left as it is. The target keeps its id and configuration name. Permissions come from the
   * target when keepTargetPermissions is true and from the source otherwise. All other columns
   * come from the source.
   */
  public void copyProfileSettings(String sourceConfig, String targetConfig, boolean keepTargetPermissions) {
    SQLiteDatabase db = DatabaseHelper.getDatabase(context,
        "copyProfileSettings");
    
    // The two aliases cross-join source rows with target rows. MAX(target.id) folds the result
    // into one row that reuses the target's id, so INSERT OR REPLACE replaces the target row in
    // place rather than adding a new one.
    SQLiteStatement statement = db.compileStatement(
        // merge into antitheftconfig
        "INSERT OR REPLACE INTO antitheftconfig (id, configuration, permissions, locate, wipe, ring, mute, lock, setpwd, simlock, simlocate, password, phone, email)"
                          + " SELECT  MAX(target.id),  target.configuration, "
                          + (keepTargetPermissions?"target":"source") + ".permissions"
                          + ", source.locate"
                          + ", source.wipe"
                          + ", source.ring"
                          + ", source.mute"
                          + ", source.lock"
                          + ", source.setpwd"
                          + ", source.simlock"
                          + ", source.simlocate"
                          + ", source.password"
                          + ", source.phone"
                          + ", source.email"
                          + " FROM antitheftconfig source, antitheftconfig target WHERE source.configuration = ?"
                          + " AND target.configuration = ?;"
                          );
    // The first placeholder is the source name and the second is the target name. Swapping the
    // arguments would copy in the opposite direction.
    bindStrings(statement, sourceConfig, targetConfig);
    
    statement.executeInsert();
    
    statement = db.compileStatement(
        // merge into antiphishingconfig
        "INSERT OR REPLACE INTO antiphishingconfig (id, configuration, permissions, permit, block, enabled, wlanonly)"
                          + " SELECT MAX(target.id), target.configuration, "
                          + (keepTargetPermissions?"target":"source") + ".permissions"
                          + ", source.permit"
                          + ", source.block"
                          + ", source.enabled"
                          + ", source.wlanonly"
                          + " FROM antiphishingconfig source, antiphishingconfig target WHERE source.configuration = ?"
                          + " AND target.configuration = ?;"
                          );
    // Same binding order as above: source first, then target.
    bindStrings(statement, sourceConfig, targetConfig);
    statement.executeInsert();
    
    statement = db.compileStatement(
        // merge into scanconfig
        "INSERT OR REPLACE INTO scanconfig (id, configuration, permissions, autoscan, scanperiod, scantype, oninstall, batterysaver, pluggedonly, autoupdate, updateperiod, updateonlywlan)"
                          + " SELECT MAX(target.id), target.configuration, "
                          + (keepTargetPermissions?"target":"source") + ".permissions"
                          + ", source.autoscan"
                          + ", source.scanperiod"
                          + ", source.scantype"
                          + ", source.oninstall"
                          + ", source.batterysaver"
                          + ", source.pluggedonly"
                          + ", source.autoupdate"
                          + ", source.updateperiod"
                          + ", source.updateonlywlan"
                          + " FROM scanconfig source, scanconfig target WHERE source.configuration = ?"
                          + " AND target.configuration = ?;"
                          );
    bindStrings(statement, sourceConfig, targetConfig);
    
    statement.executeInsert();

    statement = db.compileStatement(
        // merge into callfilterconfig
        "INSERT OR REPLACE INTO callfilterconfig (id, configuration, permissions, incoming, outgoing, unknown)"
                          + " SELECT MAX(target.id), target.configuration, "
                          + (keepTargetPermissions?"target":"source") + ".permissions"
                          + ", source.incoming"
                          + ", source.outgoing"
                          + ", source.unknown"
                          + " FROM callfilterconfig source, callfilterconfig target WHERE source.configuration = ?"
                          + " AND target.configuration = ?;"
                          );
    bindStrings(statement, sourceConfig, targetConfig);
    statement.executeInsert();
    // Closes under the tag it opened with; only the four statements above ran in between.
    DatabaseHelper.close("copyProfileSettings");
  }

  /**
   * Copies the scanconfig row for this configuration into the base preferences. Only the first
   * matching row is used.
   */
  private void applyScanConfiguration(SQLiteDatabase db,
      String configuration) {
    Cursor cursor = db.rawQuery("SELECT * FROM scanconfig WHERE configuration = ?",
        new String[] { String.valueOf(configuration) });
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        // Flags are stored as integers, and only 1 reads as true; 0 or any other value reads as
        // false.
        boolean autoscan = cursor.getInt(cursor
            .getColumnIndex("autoscan")) == 1;
        int period = cursor.getInt(cursor.getColumnIndex("scanperiod"));
        int type = cursor.getInt(cursor.getColumnIndex("scantype"));
        boolean oninstall = cursor.getInt(cursor
            .getColumnIndex("oninstall")) == 1;
        boolean skiponbattery = cursor.getInt(cursor
            .getColumnIndex("batterysaver")) == 1;
        boolean pluggedonly = cursor.getInt(cursor
            .getColumnIndex("pluggedonly")) == 1;
        boolean autoupdate = cursor.getInt(cursor
            .getColumnIndex("autoupdate")) == 1;
        String updateperiod = cursor.getString(cursor
            .getColumnIndex("updateperiod"));
        boolean updateonlywlan = cursor.getInt(cursor
            .getColumnIndex("updateonlywlan")) == 1;

        basePrefs.setPeriodicScan(autoscan);
        // The integer period becomes text for the setter, for example 7 becomes "7". updateperiod
        // is already text and is passed on as read.
        basePrefs.setPeriodicScanInterval(period + "", context);
        basePrefs.setPeriodicScanType(type);
        basePrefs.setScanAppOnInstall(oninstall);
        basePrefs.setSkipOnBatteryLow(skiponbattery);
        basePrefs.setScanOnPowerConnected(pluggedonly);
        basePrefs.setPeriodicUpdate(autoupdate);
        basePrefs.setPeriodicUpdateInterval(updateperiod);
        basePrefs.setPeriodicUpdateWifiOnly(updateonlywlan);
      }
      cursor.close();
    }
  }

  /**
   * Loads the applockconfig row into preferences. Secret values are stored encrypted and are
   * decrypted here.
   */
  private void applyApplockConfiguration(SQLiteDatabase db,
      String configuration) {
    Cursor cursor = db.rawQuery(
        "SELECT * FROM applockconfig WHERE configuration = ?",
        new String[] { String.valueOf(configuration) });
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        boolean enabled = cursor.getInt(cursor.getColumnIndex("enabled")) == 1;
        boolean denyByDefault = cursor.getInt(cursor
            .getColumnIndex("denydefault")) == 1;
        boolean protectByDefault = cursor.getInt(cursor
            .getColumnIndex("protectdefault")) == 1;
        String password = cursor.getString(cursor
            .getColumnIndex("password"));
        String email = cursor.getString(cursor.getColumnIndex("email"));
        String question = cursor.getString(cursor
            .getColumnIndex("question"));
        String cQuestion = cursor.getString(cursor
            .getColumnIndex("customquestion"));
        String answer = cursor.getString(cursor.getColumnIndex("answer"));

        prefs.setAppProtectionActivated(enabled);
        prefs.setAppDeniedByDefault(denyByDefault);
        prefs.setAppProtectedByDefault(protectByDefault);
        
        // An empty result, a null result or the literal text null skips the setter, so the
        // previously stored app lock password remains.
        String decodedPassword=Crypto.decodeAndDecrypt(password);
        if (decodedPassword != null
            && !"null".equals(decodedPassword)
            && !"".equals(decodedPassword)) {
          prefs.setApplockPassword(decodedPassword);
        }
        // A null or empty email leaves the existing recovery email as it is; otherwise the email
        // is trimmed first.
        if (email != null && !"".equals(email))
          prefs.setAppProtectionEmail(email.trim());
        
        // Unlike password and email, both questions are written unconditionally, even when the
        // column is null.
        prefs.setAppProtectionQuestion(question);
        prefs.setAppProtectionCustomQuestion(cQuestion);
        // A non-empty answer is decrypted. A null or empty answer clears the preference to the
        // empty string rather than keeping the old answer.
        prefs.setAppProtectionAnswer(answer!=null && !"".equals(answer)?Crypto.decodeAndDecrypt(answer):"");
      }
      cursor.close();
    }
  }

  /**
   * Loads the antitheftconfig row into the remote-control and SIM-change preferences.
   */
  private void applyAntitheftConfiguration(SQLiteDatabase db,
      String configuration) {
    Cursor cursor = db.rawQuery("SELECT * FROM antitheftconfig WHERE configuration = ?",
        new String[] { String.valueOf(configuration) });
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        cursor.getInt(cursor.getColumnIndex("permissions"));
        boolean locate = cursor.getInt(cursor.getColumnIndex("locate")) == 1;
        boolean wipe = cursor.getInt(cursor.getColumnIndex("wipe")) == 1;
        boolean ring = cursor.getInt(cursor.getColumnIndex("ring")) == 1;
        boolean mute = cursor.getInt(cursor.getColumnIndex("mute")) == 1;
        boolean lock = cursor.getInt(cursor.getColumnIndex("lock")) == 1;
        boolean setpwd = cursor.getInt(cursor.getColumnIndex("setpwd")) == 1;
        boolean simlock = cursor.getInt(cursor.getColumnIndex("simlock")) == 1;
        boolean simlocate = cursor.getInt(cursor.getColumnIndex("simlocate")) == 1;
        String password = cursor.getString(cursor.getColumnIndex("password"));
        String email = cursor.getString(cursor.getColumnIndex("email"));        
        String sender = cursor.getString(cursor.getColumnIndex("phone"));

        prefs.setAllowRemoteLocate(locate);
        prefs.setAllowRemoteWipe(wipe);
        prefs.setAllowRemoteRing(ring);
        prefs.setAllowRemoteMute(mute);
        prefs.setAllowRemoteLock(lock);
        prefs.setAllowDevicePasswordSet(setpwd);
        prefs.setLockOnSimChange(simlock);
        prefs.setLocateOnSimChange(simlocate);
        // The email is trimmed, and null is passed through as null. The app lock method instead
        // skips an empty email.
        prefs.setEmailForLocation(email!=null?email.trim():null);
        prefs.setRemotePasswordResetSender(sender);
        // The stored password is decrypted only when it is present; otherwise the current
        // anti-theft password remains.
        if (password != null && !"null".equals(password)
            && !"".equals(password))
          prefs.setAntitheftPassword(Crypto.decodeAndDecrypt(password));
      }
      cursor.close();
    }
  }

  /**
   * The enabled flag goes to WebProtectionHandler rather than to a preference; only the WLAN-only
   * flag is stored in preferences.
   */
  private void applyAntiphishingConfiguration(SQLiteDatabase db, String configuration) {
    Cursor cursor = db.rawQuery("SELECT * FROM antiphishingconfig WHERE configuration = ?",
        new String[] { String.valueOf(configuration) });
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        cursor.getInt(cursor.getColumnIndex("permissions"));
        boolean enabled = cursor.getInt(cursor.getColumnIndex("enabled")) == 1;
        cursor.getInt(cursor.getColumnIndex("permit"));
        cursor.getInt(cursor.getColumnIndex("block"));
        boolean wlanOnly = cursor.getInt(cursor.getColumnIndex("wlanonly")) == 1;
        
        WebProtectionHandler handler = new WebProtectionHandler();
        if(enabled) handler.enableWebProtection(context);
        else handler.disableWebProtection(context);
        prefs.setWebshieldOnlyWlan(wlanOnly);
      }
      cursor.close();
    }
  }
  
  /**
   * The incoming and outgoing values are text columns and are handed to preferences unchanged.
   */
  private void applyCallfilterConfiguration(SQLiteDatabase db, String configuration) {
    Cursor cursor = db.rawQuery("SELECT * FROM callfilterconfig WHERE configuration = ?",
        new String[] { String.valueOf(configuration) });
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        cursor.getInt(cursor.getColumnIndex("permissions"));
        String incoming = cursor.getString(cursor.getColumnIndex("incoming"));
        String outgoing = cursor.getString(cursor.getColumnIndex("outgoing"));
        boolean unknown = cursor.getInt(cursor.getColumnIndex("unknown")) == 1;
        prefs.setBlockIncomingCalls(incoming);
        prefs.setBlockOutgoingCalls(outgoing);
        prefs.setAllowUnknownNumbers(unknown);
      }
      cursor.close();
    }
  }

  // binds each value as text, in order; a missing value is stored as the text null
  private static void bindStrings(SQLiteStatement statement, String... values) {
    for (int i = 0; i < values.length; i++) {
      statement.bindString(i + 1, String.valueOf(values[i]));
    }
  }

  /**
   * Writes the current preference values into the rows named by the configuration names currently
   * in preferences, one table for each bit set in mask. It creates fresh preference objects, uses
   * the caller's db and does not close it. Each statement selects Max(id) from the same table
   * filtered by configuration name, so INSERT OR REPLACE reuses that row's id and replaces the
   * row.
   */
  public void storePreferencesInProfile(SQLiteDatabase db, int mask) {
    MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);

    BasePreferences basePrefs = new BasePreferences(context);
    int permissions = prefs.getScanPermissions();
    int autoscan = basePrefs.isPeriodicScan() ? 1 : 0;
    int period = basePrefs.getPeriodicScanIntervalDays() ;
    int type = basePrefs.getPeriodicScanType();
    int oninstall = basePrefs.isScanAppOnInstall() ? 1 : 0;
    int skiponbattery = basePrefs.skipOnBatteryLow() ? 1 : 0;
    int pluggedonly = basePrefs.scanOnPowerConnected() ? 1 : 0;
    int autoupdate = basePrefs.isPeriodicUpdate() ? 1 : 0;
    String updateperiod = basePrefs.getPeriodicUpdateInterval();
    int updateonlywlan = basePrefs.isPeriodicUpdateWifiOnly() ? 1 : 0;

    // antitheft
    int antitheftpermissions = prefs.getAntitheftPermissions();
    String antitheftpassword = prefs.getAntitheftPassword();
    String email = prefs.getEmailForLocation();
    String sender = prefs.getRemotePasswordResetSender(); 
    
    int locate = prefs.getAllowRemoteLocate() ? 1 : 0;
    int wipe = prefs.getAllowRemoteWipe() ? 1 : 0;
    int ring = prefs.getAllowRemoteRing() ? 1 : 0;
    int mute = prefs.getAllowRemoteMute() ? 1 : 0;
    int lock = prefs.getAllowRemoteLock() ? 1 : 0;
    int setpwd = prefs.getAllowDevicePasswordSet() ? 1 : 0;
    int simlock = prefs.lockOnSimChange() ? 1 : 0;
    int simlocate = prefs.locateOnSimChange() ? 1 : 0;

    // antiphishing
    int antiphishingpermissions = prefs.getAntiphishingPermissions();
    int webshieldactivated = prefs.isWebshieldActivated() ? 1 : 0;
    int webshieldOnlyWlan = prefs.isWebshieldOnlyWlan()? 1 : 0;

    // AppLock
    int applockactivated = prefs.isAppProtectionActivated() ? 1 : 0;
    int applockpermissions = prefs.getApplockPermissions();
    String password = prefs.getApplockPassword();
    String recoveryEmail = prefs.getAppProtectionEmail();
    String question = prefs.getAppProtectionQuestion();
    String cQuestion = prefs.getAppProtectionCustomQuestion();
    String sQuestion = prefs.getAppProtectionAnswer();
    int denyByDefault = prefs.isAppDeniedByDefault() ? 1 : 0;
    int protectDefault = prefs.isAppProtectedByDefault() ? 1 : 0;
    
    //CallFilter
    int callFilterPermissions = prefs.getCallfilterPermissions();
    String blockIncoming = prefs.getBlockIncomingCalls();
    String blockOutgoing = prefs.getBlockOutgoingCalls();
    int allowUnknown = prefs.getAllowUnknownNumbers() ? 1 : 0;

    // There is no column list, so values must follow the table's column order. Numbers are
    // concatenated into the SQL and text values are bound. Example: a scan config named A with
    // update period "3" binds A, "3", A. The first A is stored in the configuration column and the
    // last fills the WHERE clause.
    String scanQuery = "INSERT OR REPLACE INTO scanconfig " + " SELECT Max(id), ?, "
        + permissions + ", " + autoscan + ", " + period + ", "
        + type + ", " + oninstall + ", " + skiponbattery + ", " + pluggedonly + ", " + autoupdate
        + ", ?, " + updateonlywlan + " FROM scanconfig WHERE configuration = ?;";
    String[] scanArgs = { prefs.getScanConfig(), updateperiod, prefs.getScanConfig() };

    String applockQuery = "INSERT OR REPLACE INTO applockconfig " + " SELECT Max(id), ?, "
        + applockpermissions + ", " + applockactivated + ", "
        + denyByDefault + ", " + protectDefault + ", ?, ?, ?, ?, ?"
        + " FROM applockconfig WHERE configuration = ?;";
    // Password and answer are encrypted with newlines removed. This happens for every call, even
    // when mask leaves out the app lock bit.
    String[] applockArgs = { prefs.getApplockConfig(),
        Crypto.encryptAndEncode(password).replaceAll("\n", ""),
        recoveryEmail, question, cQuestion,
        Crypto.encryptAndEncode(sQuestion).replaceAll("\n", ""),
        prefs.getApplockConfig() };

    // Bound order after the name: encrypted password, sender, email, then the name again for the
    // WHERE clause.
    String antitheftQuery = "INSERT OR REPLACE INTO antitheftconfig " + " SELECT Max(id), ?, "
        + antitheftpermissions + ", " + locate + ", "
        + wipe + ", " + ring + ", " + mute + ", " + lock + ", "
        + setpwd + ", " + simlock + ", " + simlocate + ", ?, ?, ?"
        + "  FROM antitheftconfig WHERE configuration = ?;";
    String[] antitheftArgs = { prefs.getAntitheftConfig(),
        Crypto.encryptAndEncode(antitheftpassword).replaceAll("\n",""), sender, email,
        prefs.getAntitheftConfig() };

    // The permit and block columns are filled with fixed string literals, not with preference
    // values. Only the name and WHERE placeholders are bound.
    String antiphishingQuery = "INSERT OR REPLACE INTO antiphishingconfig " + " SELECT Max(id), ?, "
        + antiphishingpermissions
        + ", "+ "'"+"reg:.*','cat:malware'," + webshieldactivated + ", "
        + webshieldOnlyWlan + ""
        + " FROM antiphishingconfig WHERE configuration = ?;";
    String[] antiphishingArgs = { prefs.getAntiphishingConfig(), prefs.getAntiphishingConfig() };

    // Incoming and outgoing are bound as text, and allowUnknown is concatenated as 0 or 1.
    String callfilterQuery = "INSERT OR REPLACE INTO callfilterconfig " + " SELECT Max(id), ?, " 
        + callFilterPermissions 
        + ", ?, ?, " + allowUnknown + "" 
        + " FROM callfilterconfig WHERE configuration = ?;";
    String[] callfilterArgs = { prefs.getCallfilterConfig(), blockIncoming, blockOutgoing,
        prefs.getCallfilterConfig() };
    
    // Example: a mask of 15 writes scan, app lock, anti-theft and anti-phishing but skips call
    // filter. A mask of 16 writes only the call filter table.
    if((mask & CONFIGURATION_COMMON) != 0) {
      SQLiteStatement statement = db.compileStatement(scanQuery);
      bindStrings(statement, scanArgs);
      statement.executeInsert();
    }
    
    if((mask & CONFIGURATION_APPLOCK) != 0) {
      SQLiteStatement statement = db.compileStatement(applockQuery);
      bindStrings(statement, applockArgs);
      statement.executeInsert();
    }
    
    if((mask & CONFIGURATION_ANTITHEFT) != 0) {
      SQLiteStatement statement = db.compileStatement(antitheftQuery);
      bindStrings(statement, antitheftArgs);
      statement.executeInsert();
    }
    
    if((mask & CONFIGURATION_ANTIPHISHING) != 0) {
      SQLiteStatement statement = db.compileStatement(antiphishingQuery);
      bindStrings(statement, antiphishingArgs);
      statement.executeInsert();
    }
    if((mask & CONFIGURATION_CALLFILTER) != 0) {
      SQLiteStatement statement = db.compileStatement(callfilterQuery);
      bindStrings(statement, callfilterArgs);
      statement.executeInsert();
    }
  }

  /**
   * Refreshes the stored permission values for the current profile and for each of the five
   * current configurations. When db is null it opens its own connection and closes it at the end;
   * otherwise it uses the caller's connection and leaves it open.
   */
  private static void loadPermissions(Context context, SQLiteDatabase db) {
    MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
    SQLiteDatabase localDb = null;
    if(db ==null) {
      localDb = DatabaseHelper.getDatabase(context,"loadPermissions");
    }
    else localDb = db;
    
    Cursor profileCursor = localDb.rawQuery(
        "SELECT permissions FROM profiles WHERE profile = ?",
        new String[] { prefs.getProfile() });
    if (profileCursor != null) {
      // The Teenager and Toddler profiles get fixed values whatever the row holds. Any other
      // profile gets the first row's permissions, or 0 when no row exists. The branch runs only
      // when the cursor is non-null.
      if("Teenager".equals(prefs.getProfile())) {
        prefs.setProfilePermissions(265);
      }
      else if("Toddler".equals(prefs.getProfile())) {
        prefs.setProfilePermissions(16);
      }
      else
        prefs.setProfilePermissions(profileCursor.moveToFirst() ? profileCursor
          .getInt(0) : 0);
      profileCursor.close();
    }
    
    // This lookup and the ones after it use the configuration names now in preferences. Inside
    // apply, these are the names just set, and a missing row stores 0.
    Cursor scanCursor = localDb.rawQuery(
        "SELECT permissions FROM scanconfig WHERE configuration = ?",
        new String[] { prefs.getScanConfig() });
    if (scanCursor != null) {
      prefs.setScanPermissions(scanCursor.moveToFirst() ? scanCursor
          .getInt(0) : 0);
      scanCursor.close();
    }
    
    Cursor applockCursor = localDb.rawQuery(
        "SELECT permissions FROM applockconfig WHERE configuration = ?",
        new String[] { prefs.getApplockConfig() });
    if (applockCursor != null) {
      prefs.setApplockPermissions(applockCursor.moveToFirst() ? applockCursor
          .getInt(0) : 0);
      applockCursor.close();
    }
    Cursor antitheftCursor = localDb.rawQuery(
        "SELECT permissions FROM antitheftconfig WHERE configuration = ?",
        new String[] { prefs.getAntitheftConfig() });
    if (antitheftCursor != null) {
      prefs.setAntitheftPermissions(antitheftCursor.moveToFirst() ? antitheftCursor
          .getInt(0) : 0);
      antitheftCursor.close();
    }
    Cursor antiphishingCursor = localDb.rawQuery(
        "SELECT permissions FROM antiphishingconfig WHERE configuration = ?",
        new String[] { prefs.getAntiphishingConfig() });
    if (antiphishingCursor != null) {
      prefs.setAntiphishingPermissions(antiphishingCursor.moveToFirst() ? antiphishingCursor
          .getInt(0) : 0);
      antiphishingCursor.close();
    }
    Cursor callfilterCursor = localDb.rawQuery(
        "SELECT permissions FROM callfilterconfig WHERE configuration = ?",
        new String[] { prefs.getCallfilterConfig() });
    if (callfilterCursor != null) {
      prefs.setCallfilterPermissions(callfilterCursor.moveToFirst() ? callfilterCursor
          .getInt(0) : 0);
      callfilterCursor.close();
    }
    // Closes only the connection this method opened itself.
    if(db==null) DatabaseHelper.close("loadPermissions");
  }
}
