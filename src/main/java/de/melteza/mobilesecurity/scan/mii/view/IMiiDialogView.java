/*
 * Display changes the presenter can request from the dialog view.
 */
package de.melteza.mobilesecurity.scan.mii.view;

public interface IMiiDialogView {
    void dismissDialog();
    void showDoNotShowAgainOption();
    void hideTitle();
}
