/*
 * Maps dialog events to interactor storage calls and view changes. Each of accept and deny saves
 * first and then asks the view to dismiss. onStart decides visibility of the title and the
 * do-not-show-again option from the three launch flags plus the stored checkbox preference.
 */
package de.melteza.mobilesecurity.scan.mii.view;

public class MiiDialogPresenter implements IMiiDialogPresenter {

    private final IMiiDialogView view;
    private final IMiiDialogInteractor interactor;

    public MiiDialogPresenter(final IMiiDialogView view, final IMiiDialogInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void onDeny(final boolean isChecked) {
        interactor.saveDeny(isChecked);
        view.dismissDialog();
    }

    @Override
    public void onAccept() {
        interactor.saveAccept();
        view.dismissDialog();
    }

    @Override
    public void onStart(final boolean isInformationScreen, final boolean isDisplayTitle, final boolean isDisplayShowAgainCheckbox) {
        // The title is hidden on information screens, or when the caller turned it off.
        if (isInformationScreen || !isDisplayTitle) {
            view.hideTitle();
        }

        if (shouldDisplayShowAgainOption(isInformationScreen, isDisplayShowAgainCheckbox)) {
            view.showDoNotShowAgainOption();
        }
    }

    /**
     * Example: not an information screen, the argument is false and the stored preference is true
     * gives true, so the option appears; any information screen gives false.
     */
    private boolean shouldDisplayShowAgainOption(final boolean isInformationScreen, final boolean isDisplayShowAgainCheckbox) {
        return !isInformationScreen && (interactor.isShowMiiWithCheckbox() || isDisplayShowAgainCheckbox);
    }
}
