/*
 * Binds the fragment_compose layout, a ConstraintLayout root holding one ComposeView, to typed
 * fields. inflate creates the tree and hands it to bind. bind requires the compose_view child and
 * throws with its resource name if that child is absent.
 */
package de.melteza.appcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.appcontrol.R;

public final class FragmentComposeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required: bind throws rather than build a binding without it.
   */
  @NonNull
  public final ComposeView composeView;

  private FragmentComposeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and attached afterwards, so bind gets the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentComposeBinding((ConstraintLayout) rootView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
