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

import com.google.android.material.card.MaterialCardView;

import de.melteza.mobilesecurity2.R;

public final class ViewDependencyBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Holds the same object as rootView, since bind takes it from the root rather than from an id
   * lookup.
   */
  @NonNull
  public final MaterialCardView dependencyLicenseCardview;

  @NonNull
  public final TextView dependencyLicenseCopyright;

  /**
   * Typed as a LinearLayout, so callers get ViewGroup methods such as addView on it without a
   * cast.
   */
  @NonNull
  public final LinearLayout dependencyLicenseLicenseContainer;

  @NonNull
  public final TextView dependencyLicenseProject;

  @NonNull
  public final TextView dependencyLicenseVersion;

  private ViewDependencyBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView dependencyLicenseCardview,
      @NonNull TextView dependencyLicenseCopyright,
      @NonNull LinearLayout dependencyLicenseLicenseContainer,
      @NonNull TextView dependencyLicenseProject, @NonNull TextView dependencyLicenseVersion) {
    this.rootView = rootView;
    this.dependencyLicenseCardview = dependencyLicenseCardview;
    this.dependencyLicenseCopyright = dependencyLicenseCopyright;
    this.dependencyLicenseLicenseContainer = dependencyLicenseLicenseContainer;
    this.dependencyLicenseProject = dependencyLicenseProject;
    this.dependencyLicenseVersion = dependencyLicenseVersion;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDependencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while still letting the parent supply
    // layout params; the addView below then attaches it only when attachToParent is set.
    View root = inflater.inflate(R.layout.view_dependency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDependencyBinding bind(@NonNull View rootView) {
    // The card view is the root itself.
    MaterialCardView dependencyLicenseCardview = (MaterialCardView) rootView;

    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dependency_license_copyright;
      TextView dependencyLicenseCopyright = ViewBindings.findChildViewById(rootView, id);
      if (dependencyLicenseCopyright == null) {
        break missingId;
      }

      id = R.id.dependency_license_license_container;
      LinearLayout dependencyLicenseLicenseContainer = ViewBindings.findChildViewById(rootView, id);
      if (dependencyLicenseLicenseContainer == null) {
        break missingId;
      }

      id = R.id.dependency_license_project;
      TextView dependencyLicenseProject = ViewBindings.findChildViewById(rootView, id);
      if (dependencyLicenseProject == null) {
        break missingId;
      }

      id = R.id.dependency_license_version;
      TextView dependencyLicenseVersion = ViewBindings.findChildViewById(rootView, id);
      if (dependencyLicenseVersion == null) {
        break missingId;
      }

      return new ViewDependencyBinding((MaterialCardView) rootView, dependencyLicenseCardview,
          dependencyLicenseCopyright, dependencyLicenseLicenseContainer, dependencyLicenseProject,
          dependencyLicenseVersion);
    }
    // Reached only through a break; id then holds the failed lookup, and getResourceName turns it
    // into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
