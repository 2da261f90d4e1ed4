package de.melteza.mobilesecurity.util;

import android.content.Context;

import de.melteza.mobilesecurity.information.advancedlogging.view.SubInformationAdvancedSupportPresenter;

/**
 * The older settings' support helpers. Sending the log is the current support screen's job: the
 * log is encrypted and offered to the apps that can send it, as that screen does.
 */
public class SupportUtil {

    public static void sendEncryptedLog(Context context) {
        SubInformationAdvancedSupportPresenter presenter = new SubInformationAdvancedSupportPresenter(null);
        // The send intent starts only if encryption reports success; on failure nothing more
        // happens.
        if (presenter.encryptLog(context)) {
            presenter.startSendLogIntent(context);
        }
    }
}
