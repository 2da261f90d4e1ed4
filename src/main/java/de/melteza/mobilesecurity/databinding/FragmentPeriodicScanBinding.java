/*
 * Holds typed references to the periodic scan screen's switches, icons, row layouts and summary
 * texts, so callers can use them without repeated lookups. A caller gets an instance in one of two
 * ways: from inflate, which builds R.layout.fragment_periodic_scan and hands the result to bind,
 * or from bind directly on a view tree that already exists. bind looks up fourteen child views by
 * ID and passes them to the private constructor, so every public field of a returned instance is
 * non-null. If any ID is not found, no instance is created and bind throws instead.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

/**
 * Meets the ViewBinding contract by returning from getRoot the same ConstraintLayout that bind
 * received.
 */
public final class FragmentPeriodicScanBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached only through getRoot, which narrows the return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewBatterySaver;

  @NonNull
  public final AppCompatImageView imageViewCharging;

  @NonNull
  public final AppCompatImageView intervalIcon;

  @NonNull
  public final LinearLayout layoutBatterySaver;

  @NonNull
  public final LinearLayout layoutCharging;

  @NonNull
  public final LinearLayout layoutTextIntervalScan;

  @NonNull
  public final MaterialCardView layoutUpdateSwitch;

  @NonNull
  public final SwitchMaterial switchBatterySaver;

  @NonNull
  public final SwitchMaterial switchCharging;

  @NonNull
  public final SwitchMaterial switchEnablePeriodicScan;

  @NonNull
  public final MaterialTextView textViewBatterySummary;

  @NonNull
  public final MaterialTextView textViewChargingSummary;

  @NonNull
  public final MaterialTextView textViewIntervalSummaryScan;

  @NonNull
  public final MaterialTextView textViewIntervalTitleScan;

  /**
   * Private so that instances come only from bind, which has already null-checked each argument;
   * the constructor itself does no checks.
   */
  private FragmentPeriodicScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageViewBatterySaver,
      @NonNull AppCompatImageView imageViewCharging, @NonNull AppCompatImageView intervalIcon,
      @NonNull LinearLayout layoutBatterySaver, @NonNull LinearLayout layoutCharging,
      @NonNull LinearLayout layoutTextIntervalScan, @NonNull MaterialCardView layoutUpdateSwitch,
      @NonNull SwitchMaterial switchBatterySaver, @NonNull SwitchMaterial switchCharging,
      @NonNull SwitchMaterial switchEnablePeriodicScan,
      @NonNull MaterialTextView textViewBatterySummary,
      @NonNull MaterialTextView textViewChargingSummary,
      @NonNull MaterialTextView textViewIntervalSummaryScan,
      @NonNull MaterialTextView textViewIntervalTitleScan) {
    this.rootView = rootView;
    this.imageViewBatterySaver = imageViewBatterySaver;
    this.imageViewCharging = imageViewCharging;
    this.intervalIcon = intervalIcon;
    this.layoutBatterySaver = layoutBatterySaver;
    this.layoutCharging = layoutCharging;
    this.layoutTextIntervalScan = layoutTextIntervalScan;
    this.layoutUpdateSwitch = layoutUpdateSwitch;
    this.switchBatterySaver = switchBatterySaver;
    this.switchCharging = switchCharging;
    this.switchEnablePeriodicScan = switchEnablePeriodicScan;
    this.textViewBatterySummary = textViewBatterySummary;
    this.textViewChargingSummary = textViewChargingSummary;
    this.textViewIntervalSummaryScan = textViewIntervalSummaryScan;
    this.textViewIntervalTitleScan = textViewIntervalTitleScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object that was passed to bind, so this is the view to place in or return to the
    // hierarchy.
    return rootView;
  }

  @NonNull
  public static FragmentPeriodicScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the attach flag false, LayoutInflater returns the inflated ConstraintLayout itself and
    // uses parent, if given, only to build layout parameters; passing true would return parent,
    // which bind would then cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_periodic_scan, parent, false);
    // Attaching is done here, after inflation, instead; parent must be non-null whenever
    // attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any view is missing from the inflated layout, bind throws, so inflate never returns a
    // partly filled binding.
    return bind(root);
  }

  /**
   * Also accepts a view built elsewhere; rootView must be a ConstraintLayout, or the final cast
   * throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public static FragmentPeriodicScanBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the failing ID. Lookups run in a fixed order, so if both switch_charging and
    // text_view_battery_summary are missing, the message names only switch_charging.
    missingId: {
      id = R.id.image_view_battery_saver;
      // findChildViewById searches under rootView for the ID, and its generic result is cast to
      // the declared type. A view with this ID but another class therefore fails with
      // ClassCastException instead of reaching the null check.
      AppCompatImageView imageViewBatterySaver = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBatterySaver == null) {
        break missingId;
      }

      id = R.id.image_view_charging;
      AppCompatImageView imageViewCharging = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCharging == null) {
        break missingId;
      }

      id = R.id.interval_icon;
      AppCompatImageView intervalIcon = ViewBindings.findChildViewById(rootView, id);
      if (intervalIcon == null) {
        break missingId;
      }

      id = R.id.layout_battery_saver;
      LinearLayout layoutBatterySaver = ViewBindings.findChildViewById(rootView, id);
      if (layoutBatterySaver == null) {
        break missingId;
      }

      id = R.id.layout_charging;
      LinearLayout layoutCharging = ViewBindings.findChildViewById(rootView, id);
      if (layoutCharging == null) {
        break missingId;
      }

      id = R.id.layout_text_interval_scan;
      LinearLayout layoutTextIntervalScan = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextIntervalScan == null) {
        break missingId;
      }

      id = R.id.layout_update_switch;
      MaterialCardView layoutUpdateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateSwitch == null) {
        break missingId;
      }

      id = R.id.switch_battery_saver;
      SwitchMaterial switchBatterySaver = ViewBindings.findChildViewById(rootView, id);
      if (switchBatterySaver == null) {
        break missingId;
      }

      id = R.id.switch_charging;
      SwitchMaterial switchCharging = ViewBindings.findChildViewById(rootView, id);
      if (switchCharging == null) {
        break missingId;
      }

      id = R.id.switch_enable_periodic_scan;
      SwitchMaterial switchEnablePeriodicScan = ViewBindings.findChildViewById(rootView, id);
      if (switchEnablePeriodicScan == null) {
        break missingId;
      }

      id = R.id.text_view_battery_summary;
      MaterialTextView textViewBatterySummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewBatterySummary == null) {
        break missingId;
      }

      id = R.id.text_view_charging_summary;
      MaterialTextView textViewChargingSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewChargingSummary == null) {
        break missingId;
      }

      id = R.id.text_view_interval_summary_scan;
      MaterialTextView textViewIntervalSummaryScan = ViewBindings.findChildViewById(rootView, id);
      if (textViewIntervalSummaryScan == null) {
        break missingId;
      }

      id = R.id.text_view_interval_title_scan;
      MaterialTextView textViewIntervalTitleScan = ViewBindings.findChildViewById(rootView, id);
      if (textViewIntervalTitleScan == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new FragmentPeriodicScanBinding((ConstraintLayout) rootView, imageViewBatterySaver,
          imageViewCharging, intervalIcon, layoutBatterySaver, layoutCharging,
          layoutTextIntervalScan, layoutUpdateSwitch, switchBatterySaver, switchCharging,
          switchEnablePeriodicScan, textViewBatterySummary, textViewChargingSummary,
          textViewIntervalSummaryScan, textViewIntervalTitleScan);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry for the
    // message; an ID unknown to these resources makes it throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absence as a NullPointerException carrying the resource name, so a layout that
    // lacks a view fails at binding time rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
