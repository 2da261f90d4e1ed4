/*
 * Storage operations the dialog presenter calls for deny, accept and checkbox lookup.
 */
package de.melteza.mobilesecurity.scan.mii.view;

public interface IMiiDialogInteractor {
    void saveDeny(final boolean isChecked);
    void saveAccept();
    boolean isShowMiiWithCheckbox();
}
