package de.melteza.mobilesecurity.submodulesupport;

import android.content.SharedPreferences;

/**
 * Class used to collect UpdateManager specific helper and utility functions.
 */
public class SubmoduleUtils {
  public static void setUpUpdateManagerEventListener() {
    // Each call attaches a new listener object to the module.
    de.melteza.um.Module.attachEventListener(new UpdateManagerEventListener());
  }

  public static void setOemOptionPartnerToGoogleFreemium(SharedPreferences prefs) {
    // Overwrites any earlier partner value; the write is applied asynchronously.
    prefs.edit().putString("OEMOPTION_PARTNER", "google-freemium").apply();
  }
}
