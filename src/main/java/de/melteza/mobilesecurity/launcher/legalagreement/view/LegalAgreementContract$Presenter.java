package de.melteza.mobilesecurity.launcher.legalagreement.view;

import android.net.Uri;

/**
 * Actions the legal agreement screen forwards to its presenter.
 */
public interface LegalAgreementContract$Presenter {
    void onClickEula();

    void onClickPrivacyPolicy();

    void onClickNext(Uri uri, Boolean staging);

    void onClickTracking(final boolean activate);
}
