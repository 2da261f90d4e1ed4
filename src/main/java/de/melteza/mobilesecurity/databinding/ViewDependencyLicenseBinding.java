/*
 * Binds the view_dependency_license layout, a LinearLayout with an intro text and a license link
 * text. inflate creates the root detached, adds it to the parent only when asked, then passes it
 * to bind. bind resolves both children by id and throws a NullPointerException that names the
 * first one not found.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class ViewDependencyLicenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dependencyLicenseIntro;

  @NonNull
  public final TextView dependencyLicenseLicenseLink;

  private ViewDependencyLicenseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dependencyLicenseIntro, @NonNull TextView dependencyLicenseLicenseLink) {
    this.rootView = rootView;
    this.dependencyLicenseIntro = dependencyLicenseIntro;
    this.dependencyLicenseLicenseLink = dependencyLicenseLicenseLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDependencyLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, the inflater never attaches the view itself, so the root is not
    // added twice when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dependency_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDependencyLicenseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The intro is checked first, so when both children are missing the message names the intro
      // id.
      id = R.id.dependency_license_intro;
      TextView dependencyLicenseIntro = ViewBindings.findChildViewById(rootView, id);
      if (dependencyLicenseIntro == null) {
        break missingId;
      }

      id = R.id.dependency_license_license_link;
      TextView dependencyLicenseLicenseLink = ViewBindings.findChildViewById(rootView, id);
      if (dependencyLicenseLicenseLink == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new ViewDependencyLicenseBinding((LinearLayout) rootView, dependencyLicenseIntro,
          dependencyLicenseLicenseLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
