/*
 * Binds the setup screen, whose views fall into two groups. The required ones are the title, the
 * description, the scroll container, and three switches with their summaries. The optional ones,
 * marked @Nullable, are the guidelines, an image, a nested launcher-logo binding, and the
 * signatures-update switch with its summary. inflate produces the view and passes it to bind,
 * which looks up each child in a fixed order. bind throws on the first required view that is
 * absent and stores null for any optional view it does not find. Callers must null-check the
 * optional fields before use.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.melteza.mobilesecurity2.R;

public final class FragmentSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Guideline centerGuideline;

  @NonNull
  public final TextView description;

  @Nullable
  public final AppCompatImageView image;

  @Nullable
  public final Guideline launcherGuideline;

  @Nullable
  public final Guideline launcherGuidelineEnd;

  @Nullable
  public final Guideline launcherGuidelineStart;

  /**
   * Holds a nested binding object rather than a raw view, built by LauncherLogoBinding.bind from
   * the child found under launcher_logo; null when that child is absent.
   */
  @Nullable
  public final LauncherLogoBinding launcherLogo;

  @NonNull
  public final ScrollView launcherSettingsLayout;

  @NonNull
  public final SwitchMaterial switchBatteryOptimisation;

  @NonNull
  public final SwitchMaterial switchOnInstallScan;

  @NonNull
  public final SwitchMaterial switchPeriodicScan;

  @Nullable
  public final SwitchMaterial switchSignaturesUpdateScan;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvBatteryOptimisationSummary;

  @NonNull
  public final TextView tvOnInstallScanSummary;

  @NonNull
  public final TextView tvPeriodicScanSummary;

  @Nullable
  public final TextView tvSignaturesUpdateScanSummary;

  private FragmentSetupBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline centerGuideline,
      @NonNull TextView description, @Nullable AppCompatImageView image,
      @Nullable Guideline launcherGuideline, @Nullable Guideline launcherGuidelineEnd,
      @Nullable Guideline launcherGuidelineStart, @Nullable LauncherLogoBinding launcherLogo,
      @NonNull ScrollView launcherSettingsLayout,
      @NonNull SwitchMaterial switchBatteryOptimisation,
      @NonNull SwitchMaterial switchOnInstallScan, @NonNull SwitchMaterial switchPeriodicScan,
      @Nullable SwitchMaterial switchSignaturesUpdateScan, @NonNull TextView title,
      @NonNull TextView tvBatteryOptimisationSummary, @NonNull TextView tvOnInstallScanSummary,
      @NonNull TextView tvPeriodicScanSummary,
      @Nullable TextView tvSignaturesUpdateScanSummary) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.description = description;
    this.image = image;
    this.launcherGuideline = launcherGuideline;
    this.launcherGuidelineEnd = launcherGuidelineEnd;
    this.launcherGuidelineStart = launcherGuidelineStart;
    this.launcherLogo = launcherLogo;
    this.launcherSettingsLayout = launcherSettingsLayout;
    this.switchBatteryOptimisation = switchBatteryOptimisation;
    this.switchOnInstallScan = switchOnInstallScan;
    this.switchPeriodicScan = switchPeriodicScan;
    this.switchSignaturesUpdateScan = switchSignaturesUpdateScan;
    this.title = title;
    this.tvBatteryOptimisationSummary = tvBatteryOptimisationSummary;
    this.tvOnInstallScanSummary = tvOnInstallScanSummary;
    this.tvPeriodicScanSummary = tvPeriodicScanSummary;
    this.tvSignaturesUpdateScanSummary = tvSignaturesUpdateScanSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so that the layout itself, not the parent, is bound. If
   * attachToParent is true, parent is used directly and must not be null.
   */
  @NonNull
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs eighteen lookups in field order. Only the required ones are followed by a break
   * check. Example: a layout lacking every optional view still binds, and the seven optional
   * fields are simply null.
   */
  @NonNull
  public static FragmentSetupBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below;
    // optional views may be null.
    int id;
    missingId: {
      // Optional lookups also assign id, but no break follows them. id is overwritten before the
      // next required check, so an optional view's id never ends up in the error message.
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The id constant comes from the androidx.biometric R class, and the title id below comes
      // from androidx.loader.R. The lookup uses only the integer value.
      id = androidx.biometric.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);

      id = R.id.launcherGuideline;
      Guideline launcherGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.launcherGuidelineEnd;
      Guideline launcherGuidelineEnd = ViewBindings.findChildViewById(rootView, id);

      id = R.id.launcherGuidelineStart;
      Guideline launcherGuidelineStart = ViewBindings.findChildViewById(rootView, id);

      id = R.id.launcher_logo;
      // Fetched as a plain View and wrapped only when found, so a missing logo leaves
      // launcherLogoBinding null instead of failing the whole bind.
      View launcherLogo = ViewBindings.findChildViewById(rootView, id);
      LauncherLogoBinding launcherLogoBinding;
      if (launcherLogo == null) {
        launcherLogoBinding = null;
      } else {
        launcherLogoBinding = LauncherLogoBinding.bind(launcherLogo);
      }

      id = R.id.launcher_settings_layout;
      ScrollView launcherSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (launcherSettingsLayout == null) {
        break missingId;
      }

      id = R.id.switch_battery_optimisation;
      SwitchMaterial switchBatteryOptimisation = ViewBindings.findChildViewById(rootView, id);
      if (switchBatteryOptimisation == null) {
        break missingId;
      }

      id = R.id.switch_on_install_scan;
      SwitchMaterial switchOnInstallScan = ViewBindings.findChildViewById(rootView, id);
      if (switchOnInstallScan == null) {
        break missingId;
      }

      id = R.id.switch_periodic_scan;
      SwitchMaterial switchPeriodicScan = ViewBindings.findChildViewById(rootView, id);
      if (switchPeriodicScan == null) {
        break missingId;
      }

      id = R.id.switch_signatures_update_scan;
      // No null check follows this lookup or the summary lookup at the end, so both stay optional
      // even though the other switches are required.
      SwitchMaterial switchSignaturesUpdateScan = ViewBindings.findChildViewById(rootView, id);

      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_battery_optimisation_summary;
      TextView tvBatteryOptimisationSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryOptimisationSummary == null) {
        break missingId;
      }

      id = R.id.tv_on_install_scan_summary;
      TextView tvOnInstallScanSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvOnInstallScanSummary == null) {
        break missingId;
      }

      id = R.id.tv_periodic_scan_summary;
      TextView tvPeriodicScanSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodicScanSummary == null) {
        break missingId;
      }

      id = R.id.tv_signatures_update_scan_summary;
      TextView tvSignaturesUpdateScanSummary = ViewBindings.findChildViewById(rootView, id);

      // The root is cast to ConstraintLayout; a root of any other class throws ClassCastException
      // here.
      return new FragmentSetupBinding((ConstraintLayout) rootView, centerGuideline, description,
          image, launcherGuideline, launcherGuidelineEnd, launcherGuidelineStart, launcherLogoBinding,
          launcherSettingsLayout, switchBatteryOptimisation, switchOnInstallScan, switchPeriodicScan,
          switchSignaturesUpdateScan, title, tvBatteryOptimisationSummary, tvOnInstallScanSummary,
          tvPeriodicScanSummary, tvSignaturesUpdateScanSummary);
    }
    // Example: if description is absent, the centerGuideline lookup has already run, id holds
    // R.id.description, and that resource name is reported. The later lookups are never performed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
