package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

/**
 * Binding for activity_file_access: the toolbar above the file permission graph's host.
 */
public final class ActivityFileAccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFileAccessBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's layout_ attributes do not become layout params
    // here. Attaching the view later supplies them.
    return bind(inflater.inflate(R.layout.activity_file_access, null, false));
  }

  @NonNull
  public static ActivityFileAccessBinding bind(@NonNull View rootView) {
    int id = R.id.toolbar;
    // The toolbar is required. If it is missing, a NullPointerException naming the resource id is
    // thrown.
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The layout's root must be a LinearLayout. Any other root throws ClassCastException.
    return new ActivityFileAccessBinding((LinearLayout) rootView, toolbar);
  }
}
