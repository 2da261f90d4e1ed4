/*
 * Builds the purchase screen's encrypted login address and passes it to the attached view. The
 * email and customer ID go through the LoginEncryptor, and the result is appended to a
 * caller-supplied prefix. After detachView clears the view, logins still encrypt but deliver
 * nothing.
 */
package de.melteza.mobilesecurity.purchase.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.melteza.mobilesecurity.purchase.LoginEncryptor;

public class PurchasePresenter implements PurchaseContract.Presenter{
    @Nullable
    private PurchaseContract.View view;
    private final LoginEncryptor loginEncryptor;

    public PurchasePresenter(@NonNull PurchaseContract.View pView, LoginEncryptor loginEncryptor) {
       this.view =  pView;
       this.loginEncryptor = loginEncryptor;
    }

    @Override
    public void loginEncrypted(final String pEmail, final String pCustomerID, final String pPrefixServerAddress) {
        final String loginEncrypted = loginEncryptor.getEncryptedLogin(pEmail, pCustomerID);
        // Joined with no separator, so the prefix must already end where the encrypted part
        // begins.
        final String url = pPrefixServerAddress + loginEncrypted;
        if (this.view != null) {
            this.view.directToMyGdataSite(url);
        }

    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
