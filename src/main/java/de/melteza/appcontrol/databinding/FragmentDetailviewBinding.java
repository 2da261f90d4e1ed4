/*
 * Gives typed, final references to the views of the fragment_detailview layout. inflate builds the
 * tree unattached and passes its root to bind. bind takes the root itself as detailViewContainer
 * and looks up the other twenty-three views by id in a fixed order. Every one is required: the
 * first absent id stops the lookups and becomes the message of a NullPointerException, and only
 * when all are present does the private constructor store them. Callers either inflate through
 * this class or call bind on a tree they inflated themselves.
 */
package de.melteza.appcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.appcontrol.R;

public final class FragmentDetailviewBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; the same object is also published as detailViewContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView appItemContainer;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonLockUnlockAccess;

  @NonNull
  public final MaterialButton buttonManagePermissions;

  /**
   * Not looked up: bind assigns the root cast to ConstraintLayout, so this is identical to what
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout detailViewContainer;

  @NonNull
  public final LinearLayout grantedPermissionSection;

  @NonNull
  public final AppCompatImageView imageViewAppIcon;

  @NonNull
  public final LinearLayoutCompat informationContainer;

  @NonNull
  public final LinearLayout notGrantedPermissionSection;

  @NonNull
  public final MaterialCardView permissionsSection;

  /**
   * bind only finds this view by id and configures nothing on it; the same holds for the list
   * below.
   */
  @NonNull
  public final RecyclerView recyclerViewGrantedPermissions;

  @NonNull
  public final RecyclerView recyclerViewNotGrantedPermissions;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView textViewDetailFragmentAppItemName;

  @NonNull
  public final TextView textViewDetailFragmentAppItemPackage;

  @NonNull
  public final MaterialTextView textViewGranted;

  @NonNull
  public final TextView textViewInstallationDate;

  @NonNull
  public final TextView textViewLastUpdate;

  @NonNull
  public final TextView textViewLastUpdateHeader;

  @NonNull
  public final MaterialTextView textViewNotGranted;

  @NonNull
  public final MaterialTextView textViewPermissions;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final LinearLayoutCompat wrapperInstallationDate;

  @NonNull
  public final LinearLayoutCompat wrapperLastUpdateDate;

  /**
   * Parameters come in the same alphabetical order as the fields. Many share a type, such as six
   * TextView, three MaterialTextView, three MaterialButton and three LinearLayoutCompat ones, so
   * swapping two of the same type still compiles. The order at the single call in bind must
   * therefore match this list exactly.
   */
  private FragmentDetailviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView appItemContainer, @NonNull MaterialButton buttonDelete,
      @NonNull MaterialButton buttonLockUnlockAccess,
      @NonNull MaterialButton buttonManagePermissions,
      @NonNull ConstraintLayout detailViewContainer, @NonNull LinearLayout grantedPermissionSection,
      @NonNull AppCompatImageView imageViewAppIcon,
      @NonNull LinearLayoutCompat informationContainer,
      @NonNull LinearLayout notGrantedPermissionSection,
      @NonNull MaterialCardView permissionsSection,
      @NonNull RecyclerView recyclerViewGrantedPermissions,
      @NonNull RecyclerView recyclerViewNotGrantedPermissions,
      @NonNull NestedScrollView scrollContainer,
      @NonNull TextView textViewDetailFragmentAppItemName,
      @NonNull TextView textViewDetailFragmentAppItemPackage,
      @NonNull MaterialTextView textViewGranted, @NonNull TextView textViewInstallationDate,
      @NonNull TextView textViewLastUpdate, @NonNull TextView textViewLastUpdateHeader,
      @NonNull MaterialTextView textViewNotGranted, @NonNull MaterialTextView textViewPermissions,
      @NonNull TextView textViewVersion, @NonNull LinearLayoutCompat wrapperInstallationDate,
      @NonNull LinearLayoutCompat wrapperLastUpdateDate) {
    this.rootView = rootView;
    this.appItemContainer = appItemContainer;
    this.buttonDelete = buttonDelete;
    this.buttonLockUnlockAccess = buttonLockUnlockAccess;
    this.buttonManagePermissions = buttonManagePermissions;
    this.detailViewContainer = detailViewContainer;
    this.grantedPermissionSection = grantedPermissionSection;
    this.imageViewAppIcon = imageViewAppIcon;
    this.informationContainer = informationContainer;
    this.notGrantedPermissionSection = notGrantedPermissionSection;
    this.permissionsSection = permissionsSection;
    this.recyclerViewGrantedPermissions = recyclerViewGrantedPermissions;
    this.recyclerViewNotGrantedPermissions = recyclerViewNotGrantedPermissions;
    this.scrollContainer = scrollContainer;
    this.textViewDetailFragmentAppItemName = textViewDetailFragmentAppItemName;
    this.textViewDetailFragmentAppItemPackage = textViewDetailFragmentAppItemPackage;
    this.textViewGranted = textViewGranted;
    this.textViewInstallationDate = textViewInstallationDate;
    this.textViewLastUpdate = textViewLastUpdate;
    this.textViewLastUpdateHeader = textViewLastUpdateHeader;
    this.textViewNotGranted = textViewNotGranted;
    this.textViewPermissions = textViewPermissions;
    this.textViewVersion = textViewVersion;
    this.wrapperInstallationDate = wrapperInstallationDate;
    this.wrapperLastUpdateDate = wrapperLastUpdateDate;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument overload exists here; pass null and false to inflate without a parent.
   */
  @NonNull
  public static FragmentDetailviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout root, not the parent, which is
    // what bind needs. The parent still lets layout params for the root be generated.
    View root = inflater.inflate(R.layout.fragment_detailview, parent, false);
    // Requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries these ids, including one inflated outside this class;
   * it does not inflate anything itself.
   */
  @NonNull
  public static FragmentDetailviewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id still holds the view that was
      // missing.
      id = R.id.app_item_container;
      MaterialCardView appItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (appItemContainer == null) {
        break missingId;
      }

      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_lock_unlock_access;
      MaterialButton buttonLockUnlockAccess = ViewBindings.findChildViewById(rootView, id);
      if (buttonLockUnlockAccess == null) {
        break missingId;
      }

      id = R.id.button_manage_permissions;
      MaterialButton buttonManagePermissions = ViewBindings.findChildViewById(rootView, id);
      if (buttonManagePermissions == null) {
        break missingId;
      }

      // Taken from the root, not searched for. The cast runs after the first four lookups succeed,
      // so a root of another type fails here with ClassCastException before the remaining views
      // are checked.
      ConstraintLayout detailViewContainer = (ConstraintLayout) rootView;

      id = R.id.granted_permission_section;
      LinearLayout grantedPermissionSection = ViewBindings.findChildViewById(rootView, id);
      if (grantedPermissionSection == null) {
        break missingId;
      }

      id = R.id.image_view_app_icon;
      AppCompatImageView imageViewAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAppIcon == null) {
        break missingId;
      }

      id = R.id.information_container;
      LinearLayoutCompat informationContainer = ViewBindings.findChildViewById(rootView, id);
      if (informationContainer == null) {
        break missingId;
      }

      id = R.id.not_granted_permission_section;
      LinearLayout notGrantedPermissionSection = ViewBindings.findChildViewById(rootView, id);
      if (notGrantedPermissionSection == null) {
        break missingId;
      }

      id = R.id.permissions_section;
      MaterialCardView permissionsSection = ViewBindings.findChildViewById(rootView, id);
      if (permissionsSection == null) {
        break missingId;
      }

      // Both RecyclerViews are checked like every other view; a missing one stops the bind just as
      // a missing TextView would.
      id = R.id.recycler_view_granted_permissions;
      RecyclerView recyclerViewGrantedPermissions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGrantedPermissions == null) {
        break missingId;
      }

      id = R.id.recycler_view_not_granted_permissions;
      RecyclerView recyclerViewNotGrantedPermissions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNotGrantedPermissions == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // Lookups continue in alphabetical id order. For example, if both text_view_version and
      // wrapper_installation_date are absent, the exception names text_view_version because it is
      // checked first.
      id = R.id.text_view_detail_fragment_app_item_name;
      TextView textViewDetailFragmentAppItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailFragmentAppItemName == null) {
        break missingId;
      }

      id = R.id.text_view_detail_fragment_app_item_package;
      TextView textViewDetailFragmentAppItemPackage = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailFragmentAppItemPackage == null) {
        break missingId;
      }

      id = R.id.text_view_granted;
      MaterialTextView textViewGranted = ViewBindings.findChildViewById(rootView, id);
      if (textViewGranted == null) {
        break missingId;
      }

      id = R.id.text_view_installation_date;
      TextView textViewInstallationDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewInstallationDate == null) {
        break missingId;
      }

      id = R.id.text_view_last_update;
      TextView textViewLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastUpdate == null) {
        break missingId;
      }

      // text_view_last_update and text_view_last_update_header are separate ids, each checked on
      // its own, so either one can be reported as missing.
      id = R.id.text_view_last_update_header;
      TextView textViewLastUpdateHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastUpdateHeader == null) {
        break missingId;
      }

      id = R.id.text_view_not_granted;
      MaterialTextView textViewNotGranted = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotGranted == null) {
        break missingId;
      }

      id = R.id.text_view_permissions;
      MaterialTextView textViewPermissions = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissions == null) {
        break missingId;
      }

      id = R.id.text_view_version;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // The two wrapper containers come last in the order, so they are reported only when every
      // earlier view was found.
      id = R.id.wrapper_installation_date;
      LinearLayoutCompat wrapperInstallationDate = ViewBindings.findChildViewById(rootView, id);
      if (wrapperInstallationDate == null) {
        break missingId;
      }

      // This is the last check; passing it means none of the twenty-three looked-up views is null.
      id = R.id.wrapper_last_update_date;
      LinearLayoutCompat wrapperLastUpdateDate = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLastUpdateDate == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as detailViewContainer, so both fields
      // refer to the same view.
      return new FragmentDetailviewBinding((ConstraintLayout) rootView, appItemContainer,
          buttonDelete, buttonLockUnlockAccess, buttonManagePermissions, detailViewContainer,
          grantedPermissionSection, imageViewAppIcon, informationContainer,
          notGrantedPermissionSection, permissionsSection, recyclerViewGrantedPermissions,
          recyclerViewNotGrantedPermissions, scrollContainer, textViewDetailFragmentAppItemName,
          textViewDetailFragmentAppItemPackage, textViewGranted, textViewInstallationDate,
          textViewLastUpdate, textViewLastUpdateHeader, textViewNotGranted, textViewPermissions,
          textViewVersion, wrapperInstallationDate, wrapperLastUpdateDate);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // missing id for the message instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
