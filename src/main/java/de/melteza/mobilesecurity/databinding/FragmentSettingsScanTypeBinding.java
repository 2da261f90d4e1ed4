/*
 * Binds the scan-type settings screen: an app-scan and a system-scan radio button, the RadioGroup
 * that holds them, and an info text. inflate produces the view and hands it to bind. bind fetches
 * the four children by id and throws with the name of the first absent one, so a binding it
 * returns has every field set.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

public final class FragmentSettingsScanTypeBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot; it is the ConstraintLayout that contains the
   * four bound children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton settingsScanTypeAppScan;

  @NonNull
  public final AppCompatTextView settingsScanTypeInfo;

  @NonNull
  public final RadioGroup settingsScanTypeRadioGroup;

  @NonNull
  public final AppCompatRadioButton settingsScanTypeSystemScan;

  private FragmentSettingsScanTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton settingsScanTypeAppScan,
      @NonNull AppCompatTextView settingsScanTypeInfo,
      @NonNull RadioGroup settingsScanTypeRadioGroup,
      @NonNull AppCompatRadioButton settingsScanTypeSystemScan) {
    this.rootView = rootView;
    this.settingsScanTypeAppScan = settingsScanTypeAppScan;
    this.settingsScanTypeInfo = settingsScanTypeInfo;
    this.settingsScanTypeRadioGroup = settingsScanTypeRadioGroup;
    this.settingsScanTypeSystemScan = settingsScanTypeSystemScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so that bind receives the inflated layout rather than the parent.
   * Attachment, when requested, is done afterwards with addView, which needs a non-null parent.
   */
  @NonNull
  public static FragmentSettingsScanTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_scan_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the four children in declaration order, setting id right before each lookup so that
   * after a break it identifies the absent view. Example: if only the system-scan button is
   * missing, three lookups pass, id becomes R.id.settings_scan_type_system_scan, and that resource
   * name appears in the thrown message.
   */
  @NonNull
  public static FragmentSettingsScanTypeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.settings_scan_type_app_scan;
      AppCompatRadioButton settingsScanTypeAppScan = ViewBindings.findChildViewById(rootView, id);
      if (settingsScanTypeAppScan == null) {
        break missingId;
      }

      id = R.id.settings_scan_type_info;
      AppCompatTextView settingsScanTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsScanTypeInfo == null) {
        break missingId;
      }

      id = R.id.settings_scan_type_radio_group;
      RadioGroup settingsScanTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsScanTypeRadioGroup == null) {
        break missingId;
      }

      id = R.id.settings_scan_type_system_scan;
      AppCompatRadioButton settingsScanTypeSystemScan = ViewBindings.findChildViewById(rootView, id);
      if (settingsScanTypeSystemScan == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other class fails this cast with
      // ClassCastException.
      return new FragmentSettingsScanTypeBinding((ConstraintLayout) rootView,
          settingsScanTypeAppScan, settingsScanTypeInfo, settingsScanTypeRadioGroup,
          settingsScanTypeSystemScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
