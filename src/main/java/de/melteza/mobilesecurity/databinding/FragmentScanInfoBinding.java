/*
 * Binds the scan info layout, a ScrollView root that holds a single MaterialTextView. inflate
 * creates the tree, and bind resolves tv_scan_info or throws with its resource name.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentScanInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialTextView tvScanInfo;

  private FragmentScanInfoBinding(@NonNull ScrollView rootView,
      @NonNull MaterialTextView tvScanInfo) {
    this.rootView = rootView;
    this.tvScanInfo = tvScanInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the ScrollView itself; attaching afterwards needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_scan_info;
      MaterialTextView tvScanInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvScanInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new FragmentScanInfoBinding((ScrollView) rootView, tvScanInfo);
    }
    // There is only one lookup, so this message can only name tv_scan_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
