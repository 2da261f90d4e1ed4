/*
 * Declares the purchase screen contract: a presenter that builds an encrypted login address and a
 * view that receives it.
 */
package de.melteza.mobilesecurity.purchase.view;

import de.melteza.mobilesecurity.base.view.BasePresenter;

public interface PurchaseContract {

    interface View {
        void directToMyGdataSite(final String pEncryptedUserData);
    }

    interface Presenter extends BasePresenter {
        void loginEncrypted(final String pEmail, final String pCustomerID, final String pPrefixServerAddress);
    }

}
