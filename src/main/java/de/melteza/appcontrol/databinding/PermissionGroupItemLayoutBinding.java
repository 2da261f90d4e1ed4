/*
 * Gives typed access to the icon, the two text views and the root container of one list item
 * layout. inflate() builds R.layout.permission_group_item_layout and passes the root to bind().
 * bind() checks the three child views in order and throws, naming the first id it cannot find. If
 * all three are found, it creates the binding, with the root serving as both rootView and
 * layoutPermissionGroupContainer.
 */
package de.melteza.appcontrol.databinding;

import de.melteza.appcontrol.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;


public final class PermissionGroupItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewPermissionGroup;

  /**
   * This is the root view itself, the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout layoutPermissionGroupContainer;

  @NonNull
  public final MaterialTextView textViewPermissionGroupHeader;

  @NonNull
  public final MaterialTextView textViewPermissionGroupSummary;

  private PermissionGroupItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageViewPermissionGroup,
      @NonNull ConstraintLayout layoutPermissionGroupContainer,
      @NonNull MaterialTextView textViewPermissionGroupHeader,
      @NonNull MaterialTextView textViewPermissionGroupSummary) {
    this.rootView = rootView;
    this.imageViewPermissionGroup = imageViewPermissionGroup;
    this.layoutPermissionGroupContainer = layoutPermissionGroupContainer;
    this.textViewPermissionGroupHeader = textViewPermissionGroupHeader;
    this.textViewPermissionGroupSummary = textViewPermissionGroupSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null. Inflation never attaches on its own; the
   * view is added with addView only on request.
   */
  @NonNull
  public static PermissionGroupItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.permission_group_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that holds all three child ids. Otherwise bind() throws
   * instead of returning.
   */
  @NonNull
  public static PermissionGroupItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_permission_group;
      AppCompatImageView imageViewPermissionGroup = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPermissionGroup == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so id still holds the image view's id. A root that is not a
      // ConstraintLayout throws a ClassCastException here.
      ConstraintLayout layoutPermissionGroupContainer = (ConstraintLayout) rootView;

      id = R.id.text_view_permission_group_header;
      MaterialTextView textViewPermissionGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionGroupHeader == null) {
        break missingId;
      }

      id = R.id.text_view_permission_group_summary;
      MaterialTextView textViewPermissionGroupSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionGroupSummary == null) {
        break missingId;
      }

      return new PermissionGroupItemLayoutBinding((ConstraintLayout) rootView,
          imageViewPermissionGroup, layoutPermissionGroupContainer, textViewPermissionGroupHeader,
          textViewPermissionGroupSummary);
    }
    // id names the first lookup that returned null. For example, a missing summary view produces a
    // message ending in "id/text_view_permission_group_summary".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
