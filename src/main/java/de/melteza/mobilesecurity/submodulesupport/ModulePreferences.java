/*
 * Key-value store handed to the update module. Every put and most gets use the app's default
 * SharedPreferences, but a few keys are answered from SecurePreferences or CorePreferences
 * instead. getInt redirects TRIAL_STATE and GENERATION, and getString redirects USERNAME,
 * AV_FREE_USER, AV_FREE_PASSWORD and DEVICE_ID. For those keys a value written through a put
 * method is stored, but these getters never return it.
 */
package de.melteza.mobilesecurity.submodulesupport;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.um.interfaces.Preferences;

/**
 * Implementation of {@link Preferences} to provide access to the app's and UpdateManager's
 * {@link SharedPreferences} from UpdateManager. It allows for the app to keep using its own
 * {@link SharedPreferences} while still being able to share the desired information with
 * UpdateManager.
 */
public class ModulePreferences implements Preferences {
  private final SharedPreferences prefs;
  private final Context context;

  /**
   * Constructs this class.
   *
   * @param context {@link Context} that is needed to access to the default Preferences.
   */
  public ModulePreferences(Context context) {
    // Backing store for every key that is not redirected.
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    this.context = context;
  }

  @Override public void putBoolean(String key, boolean b) {
    // apply writes to disk in the background but updates the in-memory map at once, so a following
    // get already sees the new value.
    prefs.edit().putBoolean(key, b).apply();
  }

  @Override public boolean getBoolean(String key, boolean b) {
    return prefs.getBoolean(key, b);
  }

  @Override public void putInt(String key, int i) {
    prefs.edit().putInt(key, i).apply();
  }

  @Override public int getInt(String key, int i) {
    if ("TRIAL_STATE".equals(key)) {
      // Returns the enum constant's ordinal, so reordering the account-state constants changes the
      // number the update module receives.
      return SecurePreferences.getInstance(context).getAccountState().ordinal();
    }
    if ("GENERATION".equals(key)) {
      return new CorePreferences(context).getVersionGeneration();
    }

    return prefs.getInt(key, i);
  }

  @Override public void putLong(String key, long l) {
    prefs.edit().putLong(key, l).apply();
  }

  @Override public long getLong(String key, long l) {
    return prefs.getLong(key, l);
  }

  @Override public void putFloat(String key, float v) {
    prefs.edit().putFloat(key, v).apply();
  }

  @Override public float getFloat(String key, float v) {
    return prefs.getFloat(key, v);
  }

  @Override public void putString(String key, String s) {
    prefs.edit().putString(key, s).apply();
  }

  @Override public String getString(String key, String s) {
    // Fetched on every call, even when the key turns out not to be one of the redirected ones.
    SecurePreferences securePreferences = SecurePreferences.getInstance(context);

    if ("USERNAME".equals(key)) {
      return securePreferences.getAccountName();
    }
    if ("AV_FREE_USER".equals(key)) {
      return new CorePreferences(context).getAvFreeAccountName();
    }
    if ("AV_FREE_PASSWORD".equals(key)) {
      return new CorePreferences(context).getAvFreeAccountPassword();
    }
    if ("DEVICE_ID".equals(key)) {
      return securePreferences.getTrialId();
    }

    // Any other key falls back to the default preferences, returning the caller's default when the
    // key is absent.
    return prefs.getString(key, s);
  }

  public String getUpdateServerRegion() {
    return getString("UPDATE_SERVER_REGION", "");
  }

  public void setUpdateServerRegion(String updateServerRegion) {
    putString("UPDATE_SERVER_REGION", updateServerRegion);
  }

  @Override public boolean isChinaOGPartner() {
    // Both flags are fixed to false here, whatever is stored in the preferences.
    return false;
  }

  @Override public boolean isDebugMode() {
    return false;
  }
}
