/*
 * Binds the license-on-hold dialog layout, a ConstraintLayout root with four text views, to typed
 * fields. Both inflate overloads end in bind, which looks up each text view by id and throws
 * NullPointerException naming the first one missing. As a result every field of a built instance
 * is non-null.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class FragmentDialogLicenseOnHoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLicenseOnHoldContactSupport;

  @NonNull
  public final TextView tvLicenseTransferSupportNumber;

  @NonNull
  public final TextView tvLicenseTransferSupportNumberTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentDialogLicenseOnHoldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLicenseOnHoldContactSupport,
      @NonNull TextView tvLicenseTransferSupportNumber,
      @NonNull TextView tvLicenseTransferSupportNumberTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvLicenseOnHoldContactSupport = tvLicenseOnHoldContactSupport;
    this.tvLicenseTransferSupportNumber = tvLicenseTransferSupportNumber;
    this.tvLicenseTransferSupportNumberTitle = tvLicenseTransferSupportNumberTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLicenseOnHoldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is not attached and gets no layout parameters from a
    // parent; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogLicenseOnHoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; if attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dialog_license_on_hold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLicenseOnHoldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The check order decides which id is reported. If both tv_title and the support number view
    // are absent, the support number is checked first, so its id reaches the error.
    missingId: {
      id = R.id.tv_license_on_hold_contact_support;
      TextView tvLicenseOnHoldContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseOnHoldContactSupport == null) {
        break missingId;
      }

      id = R.id.tv_license_transfer_support_number;
      TextView tvLicenseTransferSupportNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseTransferSupportNumber == null) {
        break missingId;
      }

      id = R.id.tv_license_transfer_support_number_title;
      TextView tvLicenseTransferSupportNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseTransferSupportNumberTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only once all four text views have been found.
      return new FragmentDialogLicenseOnHoldBinding((ConstraintLayout) rootView,
          tvLicenseOnHoldContactSupport, tvLicenseTransferSupportNumber,
          tvLicenseTransferSupportNumberTitle, tvTitle);
    }
    // Reached only through a break, with id still holding the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
