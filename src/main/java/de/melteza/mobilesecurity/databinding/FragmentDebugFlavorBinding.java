/*
 * Binds four views of a layout whose root is a ScrollView: a button, a linear layout and two text
 * views. inflate builds the tree and passes it to bind, which fetches each view by id in order and
 * builds an instance only when all are present, otherwise throwing with the first missing id.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class FragmentDebugFlavorBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the received view to that type; getRoot returns it with
   * that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSendAppList;

  @NonNull
  public final LinearLayout llDetailedRootState;

  @NonNull
  public final TextView tvRootedState;

  @NonNull
  public final TextView tvTitleRootInformation;

  private FragmentDebugFlavorBinding(@NonNull ScrollView rootView, @NonNull Button btnSendAppList,
      @NonNull LinearLayout llDetailedRootState, @NonNull TextView tvRootedState,
      @NonNull TextView tvTitleRootInformation) {
    this.rootView = rootView;
    this.btnSendAppList = btnSendAppList;
    this.llDetailedRootState = llDetailedRootState;
    this.tvRootedState = tvRootedState;
    this.tvTitleRootInformation = tvTitleRootInformation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugFlavorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_debug_flavor, parent, false);
    // With attachToParent true the root is added to parent here, so parent must not be null; with
    // false, parent only informs the root's layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugFlavorBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // A ScrollView holds a single direct child, so each lookup in effect searches that child's
    // subtree.
    missingId: {
      id = R.id.btn_send_app_list;
      Button btnSendAppList = ViewBindings.findChildViewById(rootView, id);
      if (btnSendAppList == null) {
        break missingId;
      }

      id = R.id.ll_detailed_root_state;
      LinearLayout llDetailedRootState = ViewBindings.findChildViewById(rootView, id);
      if (llDetailedRootState == null) {
        break missingId;
      }

      id = R.id.tv_rooted_state;
      TextView tvRootedState = ViewBindings.findChildViewById(rootView, id);
      if (tvRootedState == null) {
        break missingId;
      }

      id = R.id.tv_title_root_information;
      TextView tvTitleRootInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRootInformation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, even when all four
      // children were found.
      return new FragmentDebugFlavorBinding((ScrollView) rootView, btnSendAppList,
          llDetailedRootState, tvRootedState, tvTitleRootInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
