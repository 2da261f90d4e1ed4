package de.melteza.mobilesecurity.base.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed view of the arguments SpannableTextFragment receives through navigation: the raw
 * resource it shows.
 */
public class SpannableTextFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private SpannableTextFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SpannableTextFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SpannableTextFragmentArgs __result = new SpannableTextFragmentArgs();
    // Set before reading so values held in the bundle can be unparcelled.
    bundle.setClassLoader(SpannableTextFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("resId")) {
      int resId = bundle.getInt("resId");
      __result.arguments.put("resId", resId);
    } else {
      // resId has no default, so a navigation without it fails here instead of showing an empty
      // screen.
      throw new IllegalArgumentException("Required argument \"resId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getResId() {
    // Unboxes the Integer that fromBundle always stores.
    return (int) arguments.get("resId");
  }
}
