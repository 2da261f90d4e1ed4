/*
 * Builds the navigation request that moves from the login-type selection screen to the
 * registration dialog, carrying an optional integer registration mode. A caller gets an action
 * from the static factory and may chain setRegistrationMode before handing it to navigation, which
 * reads getActionId and getArguments. The mode is kept in a private map until getArguments copies
 * it into a Bundle under the same key that RegistrationDialogArgs reads back.
 */
package de.melteza.mobilesecurity.launcher.logintypeselection.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.melteza.mobilesecurity2.R;

import java.util.HashMap;

public class LoginTypeSelectionFragmentDirections {
  @NonNull
  public static ActionLoginTypeToRegistrationDialog actionLoginTypeToRegistrationDialog() {
    return new ActionLoginTypeToRegistrationDialog();
  }

  public static class ActionLoginTypeToRegistrationDialog implements NavDirections {
    /**
     * Holds only arguments set explicitly; an absent key means the caller chose no mode.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLoginTypeToRegistrationDialog setRegistrationMode(int registrationMode) {
      this.arguments.put("registrationMode", registrationMode);
      return this;
    }

    private ActionLoginTypeToRegistrationDialog() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset mode is written as 0, so the Bundle always carries the key, and
      // RegistrationDialogArgs.fromBundle also falls back to 0, so both sides agree.
      if (arguments.containsKey("registrationMode")) {
        int registrationMode = (int) arguments.get("registrationMode");
        __result.putInt("registrationMode", registrationMode);
      } else {
        __result.putInt("registrationMode", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_login_type_to_registration_dialog;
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
      ActionLoginTypeToRegistrationDialog that = (ActionLoginTypeToRegistrationDialog) object;
      // Two actions differ when one has the mode set and the other does not, before their values
      // are compared.
      if (arguments.containsKey("registrationMode") != that.arguments.containsKey("registrationMode")) {
        return false;
      }
      if (getRegistrationMode() != that.getRegistrationMode()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getRegistrationMode();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginTypeToRegistrationDialog(actionId=" + getActionId() + "){"
          + "registrationMode=" + getRegistrationMode()
          + "}";
    }
  }
}
