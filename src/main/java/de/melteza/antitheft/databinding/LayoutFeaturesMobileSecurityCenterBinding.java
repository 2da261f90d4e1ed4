package de.melteza.antitheft.databinding;

import de.melteza.antitheft.R;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * View binding for the security center features layout; once bind returns, every field holds a
 * non-null view.
 */
public final class LayoutFeaturesMobileSecurityCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutFeaturesMobileSecurityCenter;

  @NonNull
  public final Button buttonDisconnectMobileSecurityCenter;

  @NonNull
  public final Button buttonShowHistory;

  @NonNull
  public final SwitchMaterial switchActivateLowBatteryProtection;

  @NonNull
  public final SwitchMaterial switchAllowAlarm;

  @NonNull
  public final SwitchMaterial switchAllowLocation;

  @NonNull
  public final SwitchMaterial switchAllowRemoteLock;

  @NonNull
  public final SwitchMaterial switchAllowWipe;

  @NonNull
  public final TextView textViewAllowWipeDescription;

  @NonNull
  public final TextView textViewConnectionStatusDescription;

  private LayoutFeaturesMobileSecurityCenterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutFeaturesMobileSecurityCenter, @NonNull Button buttonDisconnectMobileSecurityCenter, @NonNull Button buttonShowHistory, @NonNull SwitchMaterial switchActivateLowBatteryProtection, @NonNull SwitchMaterial switchAllowAlarm, @NonNull SwitchMaterial switchAllowLocation, @NonNull SwitchMaterial switchAllowRemoteLock, @NonNull SwitchMaterial switchAllowWipe, @NonNull TextView textViewAllowWipeDescription, @NonNull TextView textViewConnectionStatusDescription) {
    this.rootView = rootView;
    this.layoutFeaturesMobileSecurityCenter = layoutFeaturesMobileSecurityCenter;
    this.buttonDisconnectMobileSecurityCenter = buttonDisconnectMobileSecurityCenter;
    this.buttonShowHistory = buttonShowHistory;
    this.switchActivateLowBatteryProtection = switchActivateLowBatteryProtection;
    this.switchAllowAlarm = switchAllowAlarm;
    this.switchAllowLocation = switchAllowLocation;
    this.switchAllowRemoteLock = switchAllowRemoteLock;
    this.switchAllowWipe = switchAllowWipe;
    this.textViewAllowWipeDescription = textViewAllowWipeDescription;
    this.textViewConnectionStatusDescription = textViewConnectionStatusDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeaturesMobileSecurityCenterBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out with id still holding that view's id, which the
    // exception below then names.
    missingId: {
      id = R.id.button_disconnect_mobile_security_center;
      // Views are looked up in order; binding stops at the first missing one, and later ones are
      // not checked.
      Button buttonDisconnectMobileSecurityCenter = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisconnectMobileSecurityCenter == null) {
        break missingId;
      }

      id = R.id.button_show_history;
      Button buttonShowHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowHistory == null) {
        break missingId;
      }

      id = R.id.switch_activate_low_battery_protection;
      SwitchMaterial switchActivateLowBatteryProtection = ViewBindings.findChildViewById(rootView, id);
      if (switchActivateLowBatteryProtection == null) {
        break missingId;
      }

      id = R.id.switch_allow_alarm;
      SwitchMaterial switchAllowAlarm = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowAlarm == null) {
        break missingId;
      }

      id = R.id.switch_allow_location;
      SwitchMaterial switchAllowLocation = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowLocation == null) {
        break missingId;
      }

      id = R.id.switch_allow_remote_lock;
      SwitchMaterial switchAllowRemoteLock = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowRemoteLock == null) {
        break missingId;
      }

      id = R.id.switch_allow_wipe;
      SwitchMaterial switchAllowWipe = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowWipe == null) {
        break missingId;
      }

      id = R.id.text_view_allow_wipe_description;
      TextView textViewAllowWipeDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewAllowWipeDescription == null) {
        break missingId;
      }

      id = R.id.text_view_connection_status_description;
      TextView textViewConnectionStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewConnectionStatusDescription == null) {
        break missingId;
      }

      // The root view is this layout itself, so it is cast instead of looked up; a root that is
      // not a LinearLayout throws ClassCastException.
      LinearLayout layoutFeaturesMobileSecurityCenter = (LinearLayout) rootView;

      return new LayoutFeaturesMobileSecurityCenterBinding((LinearLayout) rootView, layoutFeaturesMobileSecurityCenter, buttonDisconnectMobileSecurityCenter, buttonShowHistory, switchActivateLowBatteryProtection, switchAllowAlarm, switchAllowLocation, switchAllowRemoteLock, switchAllowWipe, textViewAllowWipeDescription, textViewConnectionStatusDescription);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
