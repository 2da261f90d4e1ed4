/*
 * Lets the user pick the update server region from a radio group and stores the choice in module
 * preferences. On view creation it inflates the layout, wires the group's change listener, then
 * checks the button that matches the stored value. The update_region_values array links the two
 * directions: index 0 is Automatic and indexes 1 to 9 map to the nine named regions in order. Both
 * methods rely on that order and on the array holding ten entries.
 */
package de.melteza.mobilesecurity.settings.serverregion.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.android.support.DaggerFragment;

import de.melteza.mobilesecurity.databinding.FragmentSettingsServerRegionBinding;
import de.melteza.mobilesecurity.submodulesupport.ModulePreferences;
import de.melteza.mobilesecurity2.R;

public class SubSettingsServerRegionFragment extends DaggerFragment {
    /**
     * Package-private so SubSettingsServerRegionFragment_MembersInjector can fill it; it must be
     * set before onCreateView runs.
     */
    ModulePreferences modulePreferences;

    private FragmentSettingsServerRegionBinding binding;

    public static SubSettingsServerRegionFragment newInstance() {
        return new SubSettingsServerRegionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentSettingsServerRegionBinding binding = FragmentSettingsServerRegionBinding.inflate(inflater, container, false);

        // Places the info icon on the left of the info text, with no top, right or bottom
        // drawable.
        binding.settingsServerRegionInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0);

        // Attached before showCurrentRegion, so the toggle there fires this listener and writes
        // the shown region back to preferences.
        binding.settingsServerRegionRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> setUpdateServerRegion(checkedId));

        // Stored before showCurrentRegion, which reads the field rather than the local variable.
        this.binding = binding;

        showCurrentRegion();

        return binding.getRoot();
    }

    private void showCurrentRegion() {
        String currentRegion = modulePreferences.getUpdateServerRegion();
        String[] regionValues = getResources().getStringArray(R.array.update_region_values);

        // A stored value that matches none of indexes 1 to 9, including the value at index 0,
        // falls through to Automatic. Through the listener, that stored value is then replaced
        // with regionValues[0].
        if (currentRegion.equals(regionValues[1])) {         // Africa
            binding.settingsServerRegionAfrica.toggle();
        } else if (currentRegion.equals(regionValues[2])) {  // Asia
            binding.settingsServerRegionAsia.toggle();
        } else if (currentRegion.equals(regionValues[3])) {  // China
            binding.settingsServerRegionChina.toggle();
        } else if (currentRegion.equals(regionValues[4])) {  // India
            binding.settingsServerRegionIndia.toggle();
        } else if (currentRegion.equals(regionValues[5])) {  // Japan
            binding.settingsServerRegionJapan.toggle();
        } else if (currentRegion.equals(regionValues[6])) {  // Australia
            binding.settingsServerRegionAustralia.toggle();
        } else if (currentRegion.equals(regionValues[7])) {  // Europe
            binding.settingsServerRegionEurope.toggle();
        } else if (currentRegion.equals(regionValues[8])) {  // North America
            binding.settingsServerRegionNorthAmerica.toggle();
        } else if (currentRegion.equals(regionValues[9])) {  // South America
            binding.settingsServerRegionSouthAmerica.toggle();
        } else {                                             // Automatic
            binding.settingsServerRegionAutomatic.toggle();
        }
    }

    private void setUpdateServerRegion(int checkedId) {
        String[] regionValues = getResources().getStringArray(R.array.update_region_values);

        String regionValue;
        // Maps a button id to an array index; for example, the Japan button picks regionValues[5].
        switch (checkedId) {
            case R.id.settings_server_region_africa:        // Africa
                regionValue = regionValues[1];
                break;
            case R.id.settings_server_region_asia:          // Asia
                regionValue = regionValues[2];
                break;
            case R.id.settings_server_region_china:         // China
                regionValue = regionValues[3];
                break;
            case R.id.settings_server_region_india:         // India
                regionValue = regionValues[4];
                break;
            case R.id.settings_server_region_japan:         // Japan
                regionValue = regionValues[5];
                break;
            case R.id.settings_server_region_australia:     // Australia
                regionValue = regionValues[6];
                break;
            case R.id.settings_server_region_europe:        // Europe
                regionValue = regionValues[7];
                break;
            case R.id.settings_server_region_north_america: // North America
                regionValue = regionValues[8];
                break;
            case R.id.settings_server_region_south_america: // South America
                regionValue = regionValues[9];
                break;
            // Covers the Automatic button and any unlisted id, such as -1 when the group's check
            // is cleared.
            default:                                        // Automatic
                regionValue = regionValues[0];
                break;
        }

        // Runs on every change, including the one that showCurrentRegion triggers during view
        // creation.
        modulePreferences.setUpdateServerRegion(regionValue);
    }
}
