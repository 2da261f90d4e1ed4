package de.melteza.protection.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import de.melteza.appcontrol.R;

import java.util.HashMap;

/**
 * Navigation directions out of the app list; the detail action carries the package name under the
 * key AppDetailFragmentArgs reads back.
 */
public class AppControlFragmentDirections {
  @NonNull
  public static ActionAppControlFragmentToAppDetailFragment actionAppControlFragmentToAppDetailFragment(@Nullable final String packageName) {
    return new ActionAppControlFragmentToAppDetailFragment(packageName);
  }

  public static class ActionAppControlFragmentToAppDetailFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionAppControlFragmentToAppDetailFragment(@Nullable final String packageName) {
      this.arguments.put("packageName", packageName);
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("packageName")) {
        String packageName = (String) this.arguments.get("packageName");
        __result.putString("packageName", packageName);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_appControlFragment_to_appDetailFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPackageName() {
      return (String) this.arguments.get("packageName");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAppControlFragmentToAppDetailFragment that = (ActionAppControlFragmentToAppDetailFragment) object;
      if (getPackageName() != null ? !getPackageName().equals(that.getPackageName()) : that.getPackageName() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPackageName() != null ? getPackageName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAppControlFragmentToAppDetailFragment(actionId=" + getActionId() + "){"
          + "packageName=" + getPackageName()
          + "}";
    }
  }
}
