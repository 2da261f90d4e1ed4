/*
 * Wires the four launcher screens in MVP form: login, legal agreement, login type selection and
 * registration. For each screen, a dialog or fragment is bound as its contract View, and a
 * Presenter is built from that View plus interactors, feature toggles and preferences. Every
 * Presenter therefore needs its View binding, so the matching dialog or fragment instance must be
 * in the graph when a presenter is requested. LoginInteractor, RegistrationInteractor and
 * FeatureToggleInteractor are shared by several presenters, and each one resolves them
 * independently.
 */
package de.melteza.mobilesecurity.di.modules

import dagger.Module
import dagger.Provides

import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.customlogin.CustomIntentUriInterpreter
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementContract
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementPresenter
import de.melteza.mobilesecurity.launcher.login.LoginInteractor
import de.melteza.mobilesecurity.launcher.login.view.LoginContract
import de.melteza.mobilesecurity.launcher.login.view.LoginDialog
import de.melteza.mobilesecurity.launcher.login.view.LoginPresenter
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionContract
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionPresenter
import de.melteza.mobilesecurity.launcher.registration.RegistrationContract
import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor
import de.melteza.mobilesecurity.launcher.registration.RegistrationPresenter
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor

@Module
class LauncherModule {

    @Provides
    fun provideLoginContractPresenter(
        view: LoginContract.View,
        loginInteractor: LoginInteractor,
        featureToggleInteractor: FeatureToggleInteractor,
        trackingInteractor: TrackingInteractor
    ): LoginContract.Presenter {
        // The login presenter uses the view from provideLoginContractView together with the login,
        // feature toggle and tracking interactors. Its arguments are passed in the same order as
        // its constructor expects.
        return LoginPresenter(view, loginInteractor, featureToggleInteractor, trackingInteractor)
    }

    @Provides
    fun provideLegalAgreementContractPresenter(
        view: LegalAgreementContract.View, securePreferences: SecurePreferences, loginInteractor: LoginInteractor,
        registrationInteractor: RegistrationInteractor, customLoginUriInterpreter: CustomIntentUriInterpreter,
        featureTogglePreferences: FeatureTogglePreferences, featureToggleInteractor: FeatureToggleInteractor
    ): LegalAgreementContract.Presenter {
        // The legal agreement presenter needs both login and registration interactors, plus the
        // custom login URI interpreter and the feature toggle preferences and interactor. Its
        // seven arguments are forwarded positionally, so their order must match the
        // LegalAgreementPresenter constructor.
        return LegalAgreementPresenter(
            view, securePreferences, loginInteractor, registrationInteractor, customLoginUriInterpreter,
            featureTogglePreferences, featureToggleInteractor
        )
    }

    @Provides
    fun provideLoginTypeSelectionContractPresenter(view: LoginTypeSelectionContract.View): LoginTypeSelectionContract.Presenter {
        // The login type selection presenter depends only on its view and takes no other
        // collaborators.
        return LoginTypeSelectionPresenter(view)
    }

    @Provides
    fun provideRegistrationContractPresenter(view: RegistrationContract.View,
                                             interactor: RegistrationInteractor,
                                             featureToggleInteractor: FeatureToggleInteractor,
                                             securePreferences: SecurePreferences
    ): RegistrationContract.Presenter {
        // The registration presenter uses the registration interactor, the feature toggles and
        // SecurePreferences from PreferencesModule, together with the view from
        // provideRegistrationContractView.
        return RegistrationPresenter(view, interactor, featureToggleInteractor, securePreferences)
    }

    @Provides
    fun provideLoginContractView(loginDialog: LoginDialog): LoginContract.View {
        // The login dialog itself serves as the login View, so this resolves only where a
        // LoginDialog is available.
        return loginDialog
    }

    @Provides
    fun provideLegalAgreementContractView(legalAgreementFragment: LegalAgreementFragment): LegalAgreementContract.View {
        // The legal agreement fragment is bound directly as its View.
        return legalAgreementFragment
    }

    @Provides
    fun provideLoginTypeSelectionContractView(loginTypeSelectionFragment: LoginTypeSelectionFragment): LoginTypeSelectionContract.View {
        // The login type selection fragment is bound directly as its View.
        return loginTypeSelectionFragment
    }

    @Provides
    fun provideRegistrationContractView(registrationDialog: RegistrationDialog): RegistrationContract.View {
        // The registration dialog is bound directly as its View.
        return registrationDialog
    }
}
