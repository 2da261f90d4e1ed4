/*
 * Fills the server-region settings fragment from the inflated layout with its radio group, the ten
 * region radio buttons including the automatic choice, and the info text. Unbind clears the same
 * twelve fields. No click or check listener is set here, so unbind has no listener to remove.
 */
package de.melteza.mobilesecurity.settings.serverregion.view;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melteza.mobilesecurity2.R;

public class SubSettingsServerRegionFragment_ViewBinding implements Unbinder {
  private SubSettingsServerRegionFragment target;

  public SubSettingsServerRegionFragment_ViewBinding(SubSettingsServerRegionFragment target,
      View source) {
    this.target = target;

    // The group and each button are bound separately, so the fragment can reach a given region's
    // button directly as well as through the group.
    target.radioGroup = Utils.c(source, R.id.settings_server_region_radio_group, "field 'radioGroup'", RadioGroup.class);
    // Every button lookup passes its layout id, a description naming the field, and
    // AppCompatRadioButton as the expected class. Adding a region needs a matching line here and
    // another in unbind.
    target.rbAutomatic = Utils.c(source, R.id.settings_server_region_automatic, "field 'rbAutomatic'", AppCompatRadioButton.class);
    target.rbAfrica = Utils.c(source, R.id.settings_server_region_africa, "field 'rbAfrica'", AppCompatRadioButton.class);
    target.rbAsia = Utils.c(source, R.id.settings_server_region_asia, "field 'rbAsia'", AppCompatRadioButton.class);
    target.rbChina = Utils.c(source, R.id.settings_server_region_china, "field 'rbChina'", AppCompatRadioButton.class);
    target.rbIndia = Utils.c(source, R.id.settings_server_region_india, "field 'rbIndia'", AppCompatRadioButton.class);
    target.rbJapan = Utils.c(source, R.id.settings_server_region_japan, "field 'rbJapan'", AppCompatRadioButton.class);
    target.rbAustralia = Utils.c(source, R.id.settings_server_region_australia, "field 'rbAustralia'", AppCompatRadioButton.class);
    target.rbEurope = Utils.c(source, R.id.settings_server_region_europe, "field 'rbEurope'", AppCompatRadioButton.class);
    target.rbNorthAmerica = Utils.c(source, R.id.settings_server_region_north_america, "field 'rbNorthAmerica'", AppCompatRadioButton.class);
    target.rbSouthAmerica = Utils.c(source, R.id.settings_server_region_south_america, "field 'rbSouthAmerica'", AppCompatRadioButton.class);
    target.info = Utils.c(source, R.id.settings_server_region_info, "field 'info'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SubSettingsServerRegionFragment target = this.target;
    // Fields are cleared through the local copy after the binding's own reference has been
    // dropped.
    this.target = null;

    target.radioGroup = null;
    target.rbAutomatic = null;
    target.rbAfrica = null;
    target.rbAsia = null;
    target.rbChina = null;
    target.rbIndia = null;
    target.rbJapan = null;
    target.rbAustralia = null;
    target.rbEurope = null;
    target.rbNorthAmerica = null;
    target.rbSouthAmerica = null;
    target.info = null;
  }
}
