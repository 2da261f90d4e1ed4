package de.melteza.mobilesecurity.changelog.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import de.melteza.mobilesecurity.changelog.ChangelogPojo;

import java.util.HashMap;

/**
 * Typed view of the arguments ChangelogDialog receives through navigation: the changelogs to
 * show.
 */
public class ChangelogDialogArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ChangelogDialogArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChangelogDialogArgs fromBundle(@NonNull Bundle bundle) {
    ChangelogDialogArgs __result = new ChangelogDialogArgs();
    bundle.setClassLoader(ChangelogDialogArgs.class.getClassLoader());
    if (bundle.containsKey("changelogs")) {
      ChangelogPojo[] changelogs;
      // The bundle yields a Parcelable[], which can't be cast to ChangelogPojo[], so the elements
      // are copied into a typed array; an element of another type throws ArrayStoreException.
      Parcelable[] __array = bundle.getParcelableArray("changelogs");
      if (__array != null) {
        changelogs = new ChangelogPojo[__array.length];
        System.arraycopy(__array, 0, changelogs, 0, __array.length);
      } else {
        changelogs = null;
      }
      // A key that is present but null is refused as well as a missing one.
      if (changelogs == null) {
        throw new IllegalArgumentException("Argument \"changelogs\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("changelogs", changelogs);
    } else {
      throw new IllegalArgumentException("Required argument \"changelogs\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ChangelogPojo[] getChangelogs() {
    // Never null, since fromBundle refuses a missing or null array.
    return (ChangelogPojo[]) arguments.get("changelogs");
  }
}
