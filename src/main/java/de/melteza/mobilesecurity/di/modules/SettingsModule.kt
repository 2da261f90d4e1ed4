/*
 * Wires the account settings screen: the fragment is bound as the contract view, and the presenter
 * receives that view together with login, license, secure-preference and subscription
 * collaborators. Only the subscription interactor is constructed here, from a Context. Dagger must
 * resolve the other dependencies from bindings outside this module.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.launcher.login.LoginInteractor
import de.melteza.mobilesecurity.license.LicenseInteractor
import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor
import de.melteza.mobilesecurity.settings.account.view.AccountSettingsContract
import de.melteza.mobilesecurity.settings.account.view.AccountSettingsPresenter
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment

@Module
class SettingsModule {

    /**
     * This binding is unscoped, so each injection gets its own AccountSubscriptionInteractor, and
     * any state inside one instance is not shared with other consumers.
     */
    @Provides
    fun provideAccountSubscriptionInteractor(context: Context): AccountSubscriptionInteractor {
        return AccountSubscriptionInteractor(context)
    }

    /**
     * Each call builds a new presenter, and the view it receives is whatever the view binding
     * below returns.
     */
    @Provides
    fun provideAccountSettingsContractPresenter(view: AccountSettingsContract.View,
                                                loginInteractor: LoginInteractor,
                                                licenseInteractor: LicenseInteractor,
                                                securePreferences: SecurePreferences,
                                                accountSubscriptionInteractor: AccountSubscriptionInteractor): AccountSettingsContract.Presenter {
        return AccountSettingsPresenter(view, loginInteractor, licenseInteractor, securePreferences, accountSubscriptionInteractor)
    }

    /**
     * Hands back the injected fragment itself as the contract view, with no wrapper around it.
     */
    @Provides
    fun provideAccountSettingsContractView(subSettingsAccountFragment: SubSettingsAccountFragment): AccountSettingsContract.View {
        return subSettingsAccountFragment
    }
}
