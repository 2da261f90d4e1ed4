/*
 * Binds the sideload scan layout, a ConstraintLayout root with one ScanButton, and exposes that
 * button as btnScan. It uses the same btn_scan id that FragmentScanDashboardBinding looks up. In
 * this layout that id must sit on a ScanButton for bind to succeed.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity.scan.scanbutton.ScanButton;
import de.melteza.mobilesecurity2.R;

public final class FragmentScanSideloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScanButton btnScan;

  private FragmentScanSideloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScanButton btnScan) {
    this.rootView = rootView;
    this.btnScan = btnScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanSideloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root rather than the parent;
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scan_sideload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanSideloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_scan;
      ScanButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentScanSideloadBinding((ConstraintLayout) rootView, btnScan);
    }
    // btn_scan is the only name that can appear in this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
