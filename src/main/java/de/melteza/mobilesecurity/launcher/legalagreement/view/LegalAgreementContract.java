/*
 * Pairs the view and presenter of the legal agreement screen: the screen forwards clicks on the
 * EULA, the privacy policy, the tracking choice and the next button to Presenter, and the
 * presenter answers through View calls that show dialogs, progress, errors or the following
 * screen.
 */
package de.melteza.mobilesecurity.launcher.legalagreement.view;

import android.net.Uri;
import androidx.annotation.StringRes;

public interface LegalAgreementContract {
    /**
     * Callbacks the presenter uses to drive the legal agreement screen, including the progress
     * indicator and error and navigation outcomes.
     */
    interface View {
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

    /**
     * Actions the legal agreement screen forwards to its presenter.
     */
    interface Presenter {
        void onClickEula();

        void onClickPrivacyPolicy();

        /**
         * staging is a boxed Boolean, so callers may pass null as well as true or false.
         */
        void onClickNext(Uri uri, Boolean staging);

        void onClickTracking(final boolean activate);
    }
}
