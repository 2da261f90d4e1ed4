/*
 * Binds the scan dashboard layout: a ConstraintLayout root holding a ScanButton, a Guideline and a
 * RecyclerView, each resolved once in bind and exposed as a final field. inflate builds the tree
 * and hands it to bind, which throws with the resource name of the first absent id.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity.scan.scanbutton.ScanButton;
import de.melteza.mobilesecurity2.R;

public final class FragmentScanDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScanButton btnScan;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final RecyclerView recyclerViewActivityLog;

  private FragmentScanDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScanButton btnScan, @NonNull Guideline guideline2,
      @NonNull RecyclerView recyclerViewActivityLog) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.guideline2 = guideline2;
    this.recyclerViewActivityLog = recyclerViewActivityLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A shortcut that inflates with no parent, so the root's layout params come from no container
   * and nothing is attached.
   */
  @NonNull
  public static FragmentScanDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so bind receives the dashboard root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_scan_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanDashboardBinding bind(@NonNull View rootView) {
    // Lookups run in field order, so a missing btn_scan is reported before either of the other
    // views.
    int id;
    missingId: {
      id = R.id.btn_scan;
      ScanButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.recycler_view_activity_log;
      RecyclerView recyclerViewActivityLog = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewActivityLog == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentScanDashboardBinding((ConstraintLayout) rootView, btnScan, guideline2,
          recyclerViewActivityLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
