/*
 * Builds the navigation action that takes a resource id and a title from the information screen to
 * the spannable-text screen. The static factory creates an ActionInformationToSpannableText, which
 * keeps both arguments in one map. The navigation framework reads the destination from getActionId
 * and the values from getArguments, and the typed getters read that same map.
 */
package de.melteza.mobilesecurity.information.main.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.melteza.mobilesecurity2.R;

import java.util.HashMap;

public class InformationFragmentDirections {
  @NonNull
  public static ActionInformationToSpannableText actionInformationToSpannableText(final int resId, @NonNull final String title) {
    return new ActionInformationToSpannableText(resId, title);
  }

  public static class ActionInformationToSpannableText implements NavDirections {
    /**
     * Raw map keyed by argument name. The constructor always fills both keys, so the casts in the
     * getters, and the int unboxing in getResId, always find a value.
     */
    private final HashMap arguments = new HashMap();

    private ActionInformationToSpannableText(final int resId, @NonNull final String title) {
      this.arguments.put("resId", resId);
      // resId is stored before this check, but a null title throws before the object is returned,
      // so no instance ever holds a null title.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }

      this.arguments.put("title", title);
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Copies each map entry into a new Bundle under the same key names, so the receiving screen
      // must read "resId" as an int and "title" as a string.
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("resId")) {
        int resId = (int) this.arguments.get("resId");
        __result.putInt("resId", resId);
      }

      if (this.arguments.containsKey("title")) {
        String title = (String) this.arguments.get("title");
        __result.putString("title", title);
      }

      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_information_to_spannable_text;
    }

    @SuppressWarnings("unchecked")
    public int getResId() {
      return (int) this.arguments.get("resId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) this.arguments.get("title");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionInformationToSpannableText that = (ActionInformationToSpannableText) object;
      if (arguments.containsKey("resId") != that.arguments.containsKey("resId")) {
        return false;
      }
      if (getResId() != that.getResId()) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the fields that equals compares, using multiplier 31. For resId 2, a null title and
      // action id a, the steps give 33, then 1023, then 31713 + a.
      int result = 1;
      result = 31 * result + getResId();
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInformationToSpannableText(actionId=" + getActionId() + "){"
          + "resId=" + getResId()
          + ", title=" + getTitle()
          + "}";
    }
  }
}
