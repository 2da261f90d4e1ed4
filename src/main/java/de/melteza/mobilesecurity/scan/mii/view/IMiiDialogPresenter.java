/*
 * Entry points the dialog view calls for its start, accept and deny events.
 */
package de.melteza.mobilesecurity.scan.mii.view;

public interface IMiiDialogPresenter {
    void onDeny(final boolean isChecked);
    void onAccept();
    void onStart(final boolean isInformationScreen, final boolean showTitle, final boolean showAgainCheckboxEnabled);
}
