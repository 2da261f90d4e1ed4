package de.melteza.mobilesecurity.launcher.legalagreement.view;

import androidx.annotation.StringRes;

/**
 * Callbacks the presenter uses to drive the legal agreement screen, including the progress
 * indicator and error and navigation outcomes.
 */
public interface LegalAgreementContract$View {
    void showProgress(boolean show);

    void showCustomLogin();

    void showErrorSnackBar(@StringRes int textId);

    void showLoginTypeSelection();

    void showContactSupport();

    void showFirstScreen();

    void showMyGDataDialog(String url);

    void showTrackingDialog();

    void showEulaDialog();

    void showPrivacyDialog();

    void onTrackingActivated(boolean active);
}
