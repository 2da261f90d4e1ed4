/*
 * Reads the registration dialog's navigation arguments back out of a Bundle. fromBundle is the
 * only place that builds an instance; it copies the registration mode into a private map and falls
 * back to 0 when the key is absent. Every instance it returns therefore has the mode set, and
 * getRegistrationMode, equals, hashCode and toString can read it.
 */
package de.melteza.mobilesecurity.launcher.registration;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RegistrationDialogArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private RegistrationDialogArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RegistrationDialogArgs fromBundle(@NonNull Bundle bundle) {
    RegistrationDialogArgs __result = new RegistrationDialogArgs();
    // Bundle uses its class loader when it unpacks parcelled contents, so the loader is set before
    // the first lookup.
    bundle.setClassLoader(RegistrationDialogArgs.class.getClassLoader());
    if (bundle.containsKey("registrationMode")) {
      int registrationMode = bundle.getInt("registrationMode");
      __result.arguments.put("registrationMode", registrationMode);
    } else {
      __result.arguments.put("registrationMode", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getRegistrationMode() {
    return (int) arguments.get("registrationMode");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RegistrationDialogArgs that = (RegistrationDialogArgs) object;
    if (arguments.containsKey("registrationMode") != that.arguments.containsKey("registrationMode")) {
      return false;
    }
    if (getRegistrationMode() != that.getRegistrationMode()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a mode of 2 the hash is 31 * 1 + 2 = 33.
    result = 31 * result + getRegistrationMode();
    return result;
  }

  @Override
  public String toString() {
    return "RegistrationDialogArgs{"
        + "registrationMode=" + getRegistrationMode()
        + "}";
  }
}
