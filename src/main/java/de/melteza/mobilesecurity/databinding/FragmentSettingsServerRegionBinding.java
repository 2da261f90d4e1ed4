/*
 * Holds typed references to the views of the server region settings layout: ten region radio
 * buttons, one RadioGroup and one info text view, all under a ConstraintLayout root. Callers
 * either call inflate, which builds R.layout.fragment_settings_server_region and then runs bind,
 * or call bind directly on a view tree they already have. bind looks up all twelve required IDs
 * and calls the private constructor only when every lookup is non-null, so each public field
 * refers to a real view for the object's whole life. A missing view makes bind throw rather than
 * return a partly filled object.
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

public final class FragmentSettingsServerRegionBinding implements ViewBinding {
  /**
   * The Java representation of the <code>R.layout.fragment_settings_server_region.xml</code> layout
   * file.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with ID <code>R.id.settings_server_region_africa</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionAfrica;

  /**
   * The view with ID <code>R.id.settings_server_region_asia</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionAsia;

  /**
   * The view with ID <code>R.id.settings_server_region_australia</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionAustralia;

  /**
   * The view with ID <code>R.id.settings_server_region_automatic</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionAutomatic;

  /**
   * The view with ID <code>R.id.settings_server_region_china</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionChina;

  /**
   * The view with ID <code>R.id.settings_server_region_europe</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionEurope;

  /**
   * The view with ID <code>R.id.settings_server_region_india</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionIndia;

  /**
   * The view with ID <code>R.id.settings_server_region_info</code>.
   */
  @NonNull
  public final AppCompatTextView settingsServerRegionInfo;

  /**
   * The view with ID <code>R.id.settings_server_region_japan</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionJapan;

  /**
   * The view with ID <code>R.id.settings_server_region_north_america</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionNorthAmerica;

  /**
   * The view with ID <code>R.id.settings_server_region_radio_group</code>.
   */
  @NonNull
  public final RadioGroup settingsServerRegionRadioGroup;

  /**
   * The view with ID <code>R.id.settings_server_region_south_america</code>.
   */
  @NonNull
  public final AppCompatRadioButton settingsServerRegionSouthAmerica;

  private FragmentSettingsServerRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton settingsServerRegionAfrica,
      @NonNull AppCompatRadioButton settingsServerRegionAsia,
      @NonNull AppCompatRadioButton settingsServerRegionAustralia,
      @NonNull AppCompatRadioButton settingsServerRegionAutomatic,
      @NonNull AppCompatRadioButton settingsServerRegionChina,
      @NonNull AppCompatRadioButton settingsServerRegionEurope,
      @NonNull AppCompatRadioButton settingsServerRegionIndia,
      @NonNull AppCompatTextView settingsServerRegionInfo,
      @NonNull AppCompatRadioButton settingsServerRegionJapan,
      @NonNull AppCompatRadioButton settingsServerRegionNorthAmerica,
      @NonNull RadioGroup settingsServerRegionRadioGroup,
      @NonNull AppCompatRadioButton settingsServerRegionSouthAmerica) {
    this.rootView = rootView;
    this.settingsServerRegionAfrica = settingsServerRegionAfrica;
    this.settingsServerRegionAsia = settingsServerRegionAsia;
    this.settingsServerRegionAustralia = settingsServerRegionAustralia;
    this.settingsServerRegionAutomatic = settingsServerRegionAutomatic;
    this.settingsServerRegionChina = settingsServerRegionChina;
    this.settingsServerRegionEurope = settingsServerRegionEurope;
    this.settingsServerRegionIndia = settingsServerRegionIndia;
    this.settingsServerRegionInfo = settingsServerRegionInfo;
    this.settingsServerRegionJapan = settingsServerRegionJapan;
    this.settingsServerRegionNorthAmerica = settingsServerRegionNorthAmerica;
    this.settingsServerRegionRadioGroup = settingsServerRegionRadioGroup;
    this.settingsServerRegionSouthAmerica = settingsServerRegionSouthAmerica;
  }

  /**
   * Returns the same root view that was passed to bind, already cast to ConstraintLayout, on every
   * call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsServerRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent without
    // attaching, so the returned view is the layout's own root; with true, LayoutInflater would
    // return parent instead and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_settings_server_region, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsServerRegionBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID of the
    // lookup that failed; each step assigns id before searching.
    int id;
    // Every null lookup breaks out of this block, and the block's only other exit is the return,
    // so the code after it runs only when a required view is missing.
    missingId: {
      id = R.id.settings_server_region_africa;
      // findChildViewById searches the views below rootView and yields null when none has this ID;
      // the result is cast to the declared type at assignment, so a view of another class with
      // this ID fails with ClassCastException. Lookups run in this fixed order and stop at the
      // first miss: if both china and japan are absent, africa through automatic pass, the china
      // lookup breaks with id set to settings_server_region_china, and japan is never checked.
      AppCompatRadioButton settingsServerRegionAfrica = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionAfrica == null) {
        break missingId;
      }

      id = R.id.settings_server_region_asia;
      AppCompatRadioButton settingsServerRegionAsia = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionAsia == null) {
        break missingId;
      }

      id = R.id.settings_server_region_australia;
      AppCompatRadioButton settingsServerRegionAustralia = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionAustralia == null) {
        break missingId;
      }

      id = R.id.settings_server_region_automatic;
      AppCompatRadioButton settingsServerRegionAutomatic = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionAutomatic == null) {
        break missingId;
      }

      id = R.id.settings_server_region_china;
      AppCompatRadioButton settingsServerRegionChina = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionChina == null) {
        break missingId;
      }

      id = R.id.settings_server_region_europe;
      AppCompatRadioButton settingsServerRegionEurope = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionEurope == null) {
        break missingId;
      }

      id = R.id.settings_server_region_india;
      AppCompatRadioButton settingsServerRegionIndia = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionIndia == null) {
        break missingId;
      }

      id = R.id.settings_server_region_info;
      AppCompatTextView settingsServerRegionInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionInfo == null) {
        break missingId;
      }

      id = R.id.settings_server_region_japan;
      AppCompatRadioButton settingsServerRegionJapan = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionJapan == null) {
        break missingId;
      }

      id = R.id.settings_server_region_north_america;
      AppCompatRadioButton settingsServerRegionNorthAmerica = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionNorthAmerica == null) {
        break missingId;
      }

      id = R.id.settings_server_region_radio_group;
      RadioGroup settingsServerRegionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionRadioGroup == null) {
        break missingId;
      }

      id = R.id.settings_server_region_south_america;
      AppCompatRadioButton settingsServerRegionSouthAmerica = ViewBindings.findChildViewById(rootView, id);
      if (settingsServerRegionSouthAmerica == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // even after all twelve children were found.
      return new FragmentSettingsServerRegionBinding((ConstraintLayout) rootView,
          settingsServerRegionAfrica, settingsServerRegionAsia, settingsServerRegionAustralia,
          settingsServerRegionAutomatic, settingsServerRegionChina, settingsServerRegionEurope,
          settingsServerRegionIndia, settingsServerRegionInfo, settingsServerRegionJapan,
          settingsServerRegionNorthAmerica, settingsServerRegionRadioGroup,
          settingsServerRegionSouthAmerica);
    }
    // getResourceName turns the integer ID into its package:type/entry form, ending in
    // id/settings_server_region_china in the example above, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no binding at all when the layout lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
