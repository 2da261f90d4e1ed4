/*
 * Persists dialog choices in ScanPreferences: deny stores the inverted checkbox state as the show
 * flag and clears acceptance, and accept stops showing and sets acceptance.
 */
package de.melteza.mobilesecurity.scan.mii.view;

import de.melteza.mobilesecurity.flavor.FlavorDecider;
import de.melteza.mobilesecurity.scan.ScanPreferences;

public class MiiDialogInteractor implements IMiiDialogInteractor {

    private final ScanPreferences scanPreferences;

    public MiiDialogInteractor(ScanPreferences scanPreferences) {
        this.scanPreferences = scanPreferences;
    }

    @Override
    public void saveDeny(boolean isChecked) {
        // Example: checkbox ticked gives setShowMii(false), so the dialog stops appearing;
        // unticked keeps it shown.
        scanPreferences.setShowMii(!isChecked);
        // Outside the matching business flavor, any deny makes the checkbox option appear on later
        // showings.
        if (!FlavorDecider.isBusiness("download")) scanPreferences.setShowMiiCheckbox(true);
        scanPreferences.setMiiAccepted(false);
    }

    @Override
    public void saveAccept() {
        scanPreferences.setShowMii(false);
        scanPreferences.setMiiAccepted(true);
    }

    @Override
    public boolean isShowMiiWithCheckbox() {
        return scanPreferences.isShowMiiWithCheckbox();
    }
}
