/*
 * Holds typed references to the views of one layout whose root is a ConstraintLayout: five text
 * views, four buttons, a check box and a text input field. inflate builds the view tree from the
 * layout resource and passes its root to bind, which looks up each child by id and constructs an
 * instance only when every one is found. Callers may also call bind on a tree they already have;
 * both paths end in the same private constructor, so no field of a returned instance is null.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentDebugAntiTheftBinding implements ViewBinding {
  /**
   * The top of the tree the binding was made from. It is private and exposed through getRoot, and
   * it is typed as ConstraintLayout because bind casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView antiTheftDeviceLockDescription;

  @NonNull
  public final MaterialTextView antiTheftTriggerHeader;

  @NonNull
  public final MaterialButton btnSimulateLowBattery;

  @NonNull
  public final MaterialButton btnTriggerDeviceLockScreen;

  @NonNull
  public final MaterialButton btnTriggerSimCardProtection;

  @NonNull
  public final MaterialButton buttonDeleteFbToken;

  @NonNull
  public final CheckBox cbLowBatteryInterval;

  @NonNull
  public final TextInputEditText editTextPushToken;

  @NonNull
  public final MaterialTextView textViewPushSettings;

  @NonNull
  public final MaterialTextView textViewPushToken;

  @NonNull
  public final MaterialTextView tvTimeIntervalHeader;

  /**
   * Private, so instances come only from bind after all eleven lookups have succeeded; the
   * constructor itself only stores the references and checks nothing.
   */
  private FragmentDebugAntiTheftBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView antiTheftDeviceLockDescription,
      @NonNull MaterialTextView antiTheftTriggerHeader,
      @NonNull MaterialButton btnSimulateLowBattery,
      @NonNull MaterialButton btnTriggerDeviceLockScreen,
      @NonNull MaterialButton btnTriggerSimCardProtection,
      @NonNull MaterialButton buttonDeleteFbToken, @NonNull CheckBox cbLowBatteryInterval,
      @NonNull TextInputEditText editTextPushToken, @NonNull MaterialTextView textViewPushSettings,
      @NonNull MaterialTextView textViewPushToken,
      @NonNull MaterialTextView tvTimeIntervalHeader) {
    this.rootView = rootView;
    this.antiTheftDeviceLockDescription = antiTheftDeviceLockDescription;
    this.antiTheftTriggerHeader = antiTheftTriggerHeader;
    this.btnSimulateLowBattery = btnSimulateLowBattery;
    this.btnTriggerDeviceLockScreen = btnTriggerDeviceLockScreen;
    this.btnTriggerSimCardProtection = btnTriggerSimCardProtection;
    this.buttonDeleteFbToken = buttonDeleteFbToken;
    this.cbLowBatteryInterval = cbLowBatteryInterval;
    this.editTextPushToken = editTextPushToken;
    this.textViewPushSettings = textViewPushSettings;
    this.textViewPushToken = textViewPushToken;
    this.tvTimeIntervalHeader = tvTimeIntervalHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugAntiTheftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the inflater use parent to build layout params
    // for the root, while leaving the decision to attach to the check below.
    View root = inflater.inflate(R.layout.fragment_debug_anti_theft, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugAntiTheftBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first missing view. For example, if
      // btn_simulate_low_battery is absent, the two views before it were found, the eight after it
      // are never searched, and the message names only that id.
      id = R.id.anti_theft_device_lock_description;
      // findChildViewById searches beneath the root rather than the root itself, so a root that is
      // not a ViewGroup makes this first lookup fail.
      MaterialTextView antiTheftDeviceLockDescription = ViewBindings.findChildViewById(rootView, id);
      if (antiTheftDeviceLockDescription == null) {
        break missingId;
      }

      id = R.id.anti_theft_trigger_header;
      MaterialTextView antiTheftTriggerHeader = ViewBindings.findChildViewById(rootView, id);
      if (antiTheftTriggerHeader == null) {
        break missingId;
      }

      id = R.id.btn_simulate_low_battery;
      MaterialButton btnSimulateLowBattery = ViewBindings.findChildViewById(rootView, id);
      if (btnSimulateLowBattery == null) {
        break missingId;
      }

      id = R.id.btn_trigger_device_lock_screen;
      MaterialButton btnTriggerDeviceLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnTriggerDeviceLockScreen == null) {
        break missingId;
      }

      id = R.id.btn_trigger_sim_card_protection;
      MaterialButton btnTriggerSimCardProtection = ViewBindings.findChildViewById(rootView, id);
      if (btnTriggerSimCardProtection == null) {
        break missingId;
      }

      id = R.id.button_delete_fb_token;
      MaterialButton buttonDeleteFbToken = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteFbToken == null) {
        break missingId;
      }

      id = R.id.cb_low_battery_interval;
      CheckBox cbLowBatteryInterval = ViewBindings.findChildViewById(rootView, id);
      if (cbLowBatteryInterval == null) {
        break missingId;
      }

      id = R.id.edit_text_push_token;
      TextInputEditText editTextPushToken = ViewBindings.findChildViewById(rootView, id);
      if (editTextPushToken == null) {
        break missingId;
      }

      id = R.id.text_view_push_settings;
      MaterialTextView textViewPushSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewPushSettings == null) {
        break missingId;
      }

      id = R.id.text_view_push_token;
      MaterialTextView textViewPushToken = ViewBindings.findChildViewById(rootView, id);
      if (textViewPushToken == null) {
        break missingId;
      }

      id = R.id.tv_time_interval_header;
      MaterialTextView tvTimeIntervalHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeIntervalHeader == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the cast then requires the root to be a
      // ConstraintLayout, and any other root type throws ClassCastException.
      return new FragmentDebugAntiTheftBinding((ConstraintLayout) rootView,
          antiTheftDeviceLockDescription, antiTheftTriggerHeader, btnSimulateLowBattery,
          btnTriggerDeviceLockScreen, btnTriggerSimCardProtection, buttonDeleteFbToken,
          cbLowBatteryInterval, editTextPushToken, textViewPushSettings, textViewPushToken,
          tvTimeIntervalHeader);
    }
    // getResourceName returns the full name with package, type and entry, so the message
    // identifies the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
