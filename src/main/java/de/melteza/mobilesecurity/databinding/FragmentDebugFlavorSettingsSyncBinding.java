/*
 * Wraps a layout of settings read-outs by finding its views once and holding each one in a final
 * field, so callers reach them without repeated id lookups. A caller either calls inflate, which
 * builds the view tree from the layout resource and hands the root to bind, or calls bind directly
 * on a tree that already exists. bind looks up every required child in a fixed order. If all are
 * found, it passes them to the private constructor. The first absent view ends the lookup with a
 * NullPointerException that names its resource. An instance holds no other state.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.mobilesecurity2.R;

/**
 * Holds the root ConstraintLayout plus five LinearLayout groups and 22 TextViews. Every reference
 * is final, so an instance keeps pointing at the views found when bind ran and never resolves them
 * again.
 */
public final class FragmentDebugFlavorSettingsSyncBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind obtains it by casting the view it was given, so it is the
   * same object the caller passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The LinearLayout fields are containers found by id. Like every other view field here, they are
   * non-null once construction succeeds, because bind reaches the constructor only after each
   * lookup has returned a view.
   */
  @NonNull
  public final LinearLayout llScanSettings;

  @NonNull
  public final LinearLayout llSignatureSettings;

  @NonNull
  public final LinearLayout llSimProtectionSettings;

  @NonNull
  public final LinearLayout llSyncSettings;

  @NonNull
  public final LinearLayout llWebProtectionSettings;

  @NonNull
  public final TextView tvMobileSyncEnabled;

  @NonNull
  public final TextView tvMobileSyncInterval;

  @NonNull
  public final TextView tvPeriodicScan;

  @NonNull
  public final TextView tvScanBatteryOnly;

  @NonNull
  public final TextView tvScanInterval;

  @NonNull
  public final TextView tvScanOnCharge;

  @NonNull
  public final TextView tvScanOnInstall;

  @NonNull
  public final TextView tvScanType;

  @NonNull
  public final TextView tvSignatureInterval;

  @NonNull
  public final TextView tvSignaturePeriodicWifiOnly;

  @NonNull
  public final TextView tvSimAlarmSoundEnabled;

  @NonNull
  public final TextView tvSimLocationEnabled;

  @NonNull
  public final TextView tvSimProtectionEnabled;

  /**
   * The tvTitle fields are looked up and checked exactly like the other TextViews, so a layout
   * that lacks any of them fails bind just as a missing value view would.
   */
  @NonNull
  public final TextView tvTitleScanSettings;

  @NonNull
  public final TextView tvTitleSignatureSettings;

  @NonNull
  public final TextView tvTitleSimProtectionSettings;

  @NonNull
  public final TextView tvTitleSyncSettings;

  @NonNull
  public final TextView tvTitleWebProtectionSettings;

  @NonNull
  public final TextView tvWebProtectionEnabled;

  @NonNull
  public final TextView tvWebProtectionEnabledWifiOnly;

  @NonNull
  public final TextView tvWifiSyncEnabled;

  @NonNull
  public final TextView tvWifiSyncInterval;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * found. The parameter order must match the argument order in bind's return statement. Many
   * parameters share a type, so a swap would still compile but would wire the wrong view to a
   * field.
   */
  private FragmentDebugFlavorSettingsSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llScanSettings, @NonNull LinearLayout llSignatureSettings,
      @NonNull LinearLayout llSimProtectionSettings, @NonNull LinearLayout llSyncSettings,
      @NonNull LinearLayout llWebProtectionSettings, @NonNull TextView tvMobileSyncEnabled,
      @NonNull TextView tvMobileSyncInterval, @NonNull TextView tvPeriodicScan,
      @NonNull TextView tvScanBatteryOnly, @NonNull TextView tvScanInterval,
      @NonNull TextView tvScanOnCharge, @NonNull TextView tvScanOnInstall,
      @NonNull TextView tvScanType, @NonNull TextView tvSignatureInterval,
      @NonNull TextView tvSignaturePeriodicWifiOnly, @NonNull TextView tvSimAlarmSoundEnabled,
      @NonNull TextView tvSimLocationEnabled, @NonNull TextView tvSimProtectionEnabled,
      @NonNull TextView tvTitleScanSettings, @NonNull TextView tvTitleSignatureSettings,
      @NonNull TextView tvTitleSimProtectionSettings, @NonNull TextView tvTitleSyncSettings,
      @NonNull TextView tvTitleWebProtectionSettings, @NonNull TextView tvWebProtectionEnabled,
      @NonNull TextView tvWebProtectionEnabledWifiOnly, @NonNull TextView tvWifiSyncEnabled,
      @NonNull TextView tvWifiSyncInterval) {
    this.rootView = rootView;
    this.llScanSettings = llScanSettings;
    this.llSignatureSettings = llSignatureSettings;
    this.llSimProtectionSettings = llSimProtectionSettings;
    this.llSyncSettings = llSyncSettings;
    this.llWebProtectionSettings = llWebProtectionSettings;
    this.tvMobileSyncEnabled = tvMobileSyncEnabled;
    this.tvMobileSyncInterval = tvMobileSyncInterval;
    this.tvPeriodicScan = tvPeriodicScan;
    this.tvScanBatteryOnly = tvScanBatteryOnly;
    this.tvScanInterval = tvScanInterval;
    this.tvScanOnCharge = tvScanOnCharge;
    this.tvScanOnInstall = tvScanOnInstall;
    this.tvScanType = tvScanType;
    this.tvSignatureInterval = tvSignatureInterval;
    this.tvSignaturePeriodicWifiOnly = tvSignaturePeriodicWifiOnly;
    this.tvSimAlarmSoundEnabled = tvSimAlarmSoundEnabled;
    this.tvSimLocationEnabled = tvSimLocationEnabled;
    this.tvSimProtectionEnabled = tvSimProtectionEnabled;
    this.tvTitleScanSettings = tvTitleScanSettings;
    this.tvTitleSignatureSettings = tvTitleSignatureSettings;
    this.tvTitleSimProtectionSettings = tvTitleSimProtectionSettings;
    this.tvTitleSyncSettings = tvTitleSyncSettings;
    this.tvTitleWebProtectionSettings = tvTitleWebProtectionSettings;
    this.tvWebProtectionEnabled = tvWebProtectionEnabled;
    this.tvWebProtectionEnabledWifiOnly = tvWebProtectionEnabledWifiOnly;
    this.tvWifiSyncEnabled = tvWifiSyncEnabled;
    this.tvWifiSyncInterval = tvWifiSyncInterval;
  }

  /**
   * Returns the view passed to bind, which is the outermost view of the layout. The return type is
   * narrowed to ConstraintLayout while still satisfying the ViewBinding contract.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null, because the view is then added with parent.addView and a null parent throws
   * NullPointerException. When it is false, parent may be null and the returned root stays
   * detached.
   */
  @NonNull
  public static FragmentDebugFlavorSettingsSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from the parent
    // without attaching it yet. Attachment, when requested, happens in the next step, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_debug_flavor_settings_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view under rootView and builds the binding. rootView must be a
   * ConstraintLayout, or the cast at the end throws ClassCastException after all lookups have
   * passed. A missing view throws NullPointerException instead of returning null, so callers never
   * receive a partly filled binding.
   */
  @NonNull
  public static FragmentDebugFlavorSettingsSyncBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block has one normal exit, the return at its end. Every break leaves the block
    // with id still set to the view that was not found, which is why the code after the block can
    // report that id.
    missingId: {
      // Lookups run in this order, and only the first failure is reported. For example, if
      // ll_scan_settings is found but ll_signature_settings is not, the second check breaks with
      // id equal to R.id.ll_signature_settings. Later views are then not searched, even if they
      // are missing too.
      id = R.id.ll_scan_settings;
      LinearLayout llScanSettings = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById returns null when no view under rootView carries the id. A view that has
      // the id but is of another class would instead fail the assignment with ClassCastException,
      // because the generic result is cast to the variable's type.
      if (llScanSettings == null) {
        break missingId;
      }

      id = R.id.ll_signature_settings;
      LinearLayout llSignatureSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSignatureSettings == null) {
        break missingId;
      }

      id = R.id.ll_sim_protection_settings;
      LinearLayout llSimProtectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSimProtectionSettings == null) {
        break missingId;
      }

      id = R.id.ll_sync_settings;
      LinearLayout llSyncSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSyncSettings == null) {
        break missingId;
      }

      id = R.id.ll_web_protection_settings;
      LinearLayout llWebProtectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (llWebProtectionSettings == null) {
        break missingId;
      }

      // From here the lookups are TextViews, each following the same set-id, find, break-on-null
      // pattern. Adding a view therefore means adding a field, a constructor parameter and a block
      // here, all in matching order.
      id = R.id.tv_mobile_sync_enabled;
      TextView tvMobileSyncEnabled = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileSyncEnabled == null) {
        break missingId;
      }

      id = R.id.tv_mobile_sync_interval;
      TextView tvMobileSyncInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileSyncInterval == null) {
        break missingId;
      }

      id = R.id.tv_periodic_scan;
      TextView tvPeriodicScan = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodicScan == null) {
        break missingId;
      }

      id = R.id.tv_scan_battery_only;
      TextView tvScanBatteryOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvScanBatteryOnly == null) {
        break missingId;
      }

      id = R.id.tv_scan_interval;
      TextView tvScanInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvScanInterval == null) {
        break missingId;
      }

      id = R.id.tv_scan_on_charge;
      TextView tvScanOnCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvScanOnCharge == null) {
        break missingId;
      }

      id = R.id.tv_scan_on_install;
      TextView tvScanOnInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvScanOnInstall == null) {
        break missingId;
      }

      id = R.id.tv_scan_type;
      TextView tvScanType = ViewBindings.findChildViewById(rootView, id);
      if (tvScanType == null) {
        break missingId;
      }

      id = R.id.tv_signature_interval;
      TextView tvSignatureInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureInterval == null) {
        break missingId;
      }

      id = R.id.tv_signature_periodic_wifi_only;
      TextView tvSignaturePeriodicWifiOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvSignaturePeriodicWifiOnly == null) {
        break missingId;
      }

      id = R.id.tv_sim_alarm_sound_enabled;
      TextView tvSimAlarmSoundEnabled = ViewBindings.findChildViewById(rootView, id);
      if (tvSimAlarmSoundEnabled == null) {
        break missingId;
      }

      id = R.id.tv_sim_location_enabled;
      TextView tvSimLocationEnabled = ViewBindings.findChildViewById(rootView, id);
      if (tvSimLocationEnabled == null) {
        break missingId;
      }

      id = R.id.tv_sim_protection_enabled;
      TextView tvSimProtectionEnabled = ViewBindings.findChildViewById(rootView, id);
      if (tvSimProtectionEnabled == null) {
        break missingId;
      }

      id = R.id.tv_title_scan_settings;
      TextView tvTitleScanSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleScanSettings == null) {
        break missingId;
      }

      id = R.id.tv_title_signature_settings;
      TextView tvTitleSignatureSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSignatureSettings == null) {
        break missingId;
      }

      id = R.id.tv_title_sim_protection_settings;
      TextView tvTitleSimProtectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSimProtectionSettings == null) {
        break missingId;
      }

      id = R.id.tv_title_sync_settings;
      TextView tvTitleSyncSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSyncSettings == null) {
        break missingId;
      }

      id = R.id.tv_title_web_protection_settings;
      TextView tvTitleWebProtectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWebProtectionSettings == null) {
        break missingId;
      }

      id = R.id.tv_web_protection_enabled;
      TextView tvWebProtectionEnabled = ViewBindings.findChildViewById(rootView, id);
      if (tvWebProtectionEnabled == null) {
        break missingId;
      }

      id = R.id.tv_web_protection_enabled_wifi_only;
      TextView tvWebProtectionEnabledWifiOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvWebProtectionEnabledWifiOnly == null) {
        break missingId;
      }

      id = R.id.tv_wifi_sync_enabled;
      TextView tvWifiSyncEnabled = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSyncEnabled == null) {
        break missingId;
      }

      id = R.id.tv_wifi_sync_interval;
      TextView tvWifiSyncInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSyncInterval == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded, so each argument is non-null. The cast of
      // rootView happens only here, after all the searches.
      return new FragmentDebugFlavorSettingsSyncBinding((ConstraintLayout) rootView, llScanSettings,
          llSignatureSettings, llSimProtectionSettings, llSyncSettings, llWebProtectionSettings,
          tvMobileSyncEnabled, tvMobileSyncInterval, tvPeriodicScan, tvScanBatteryOnly,
          tvScanInterval, tvScanOnCharge, tvScanOnInstall, tvScanType, tvSignatureInterval,
          tvSignaturePeriodicWifiOnly, tvSimAlarmSoundEnabled, tvSimLocationEnabled,
          tvSimProtectionEnabled, tvTitleScanSettings, tvTitleSignatureSettings,
          tvTitleSimProtectionSettings, tvTitleSyncSettings, tvTitleWebProtectionSettings,
          tvWebProtectionEnabled, tvWebProtectionEnabledWifiOnly, tvWifiSyncEnabled,
          tvWifiSyncInterval);
    }
    // Converts the integer id stored by the failed lookup into its full resource name, so the
    // message names the view rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception ends bind without a value and also propagates out of inflate. Its message is
    // the fixed prefix followed by the resource name from the previous line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
