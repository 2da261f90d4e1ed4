package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

/**
 * Binding for activity_side_load: the host of the side-load graph.
 */
public final class ActivitySideLoadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivitySideLoadBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySideLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. The root's layout_ attributes are not applied until the view is
    // attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySideLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent builds the layout params, and attaching happens only through addView below.
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_side_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySideLoadBinding bind(@NonNull View rootView) {
    int id = R.id.nav_host_fragment;
    // The nav host is required. If it is missing, a NullPointerException naming the resource id is
    // thrown.
    FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
    if (navHostFragment == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The layout's root must be a FrameLayout, otherwise a ClassCastException is thrown.
    return new ActivitySideLoadBinding((FrameLayout) rootView, navHostFragment);
  }
}
