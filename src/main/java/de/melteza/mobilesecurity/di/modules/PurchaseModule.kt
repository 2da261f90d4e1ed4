/*
 * Supplies the purchase screen's wiring to Dagger: the fragment is bound as the view, and the
 * presenter is built from that view plus a LoginEncryptor that this module also creates.
 */
package de.melteza.mobilesecurity.di.modules

import dagger.Module
import dagger.Provides
import de.melteza.mobilesecurity.purchase.LoginEncryptor
import de.melteza.mobilesecurity.purchase.view.PurchaseContract
import de.melteza.mobilesecurity.purchase.view.PurchaseFragment
import de.melteza.mobilesecurity.purchase.view.PurchasePresenter

@Module
class PurchaseModule {

    @Provides
    fun providePurchaseContractPresenter(view: PurchaseContract.View, loginEncryptor: LoginEncryptor): PurchaseContract.Presenter {
        return PurchasePresenter(view, loginEncryptor)
    }

    /**
     * This binding has no scope annotation, so every injection that asks for a LoginEncryptor gets
     * a fresh instance.
     */
    @Provides
    fun provideLoginEncryptor(): LoginEncryptor = LoginEncryptor()

    @Provides
    fun providePurchaseContractView(purchaseFragment: PurchaseFragment): PurchaseContract.View {
        return purchaseFragment
    }

}
