package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.melteza.mobilesecurity2.R;

/**
 * Binding for activity_file_infection_dialog: the empty full-screen host behind the file infection
 * alert.
 */
public final class ActivityFileInfectionDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityFileInfectionDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileInfectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView, and a null parent
    // with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_file_infection_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileInfectionDialogBinding bind(@NonNull View rootView) {
    // No child views are looked up. The only requirement is a FrameLayout root, otherwise a
    // ClassCastException is thrown.
    return new ActivityFileInfectionDialogBinding((FrameLayout) rootView);
  }
}
