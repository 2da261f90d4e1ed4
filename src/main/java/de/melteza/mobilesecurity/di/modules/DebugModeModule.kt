/*
 * Wires the debug mode screen and its data access. DebugModeInteractorImpl gathers five preference
 * sources. DebugModeFragment is bound as the contract View, and DebugModePresenter is built from
 * that View and the interactor. The chain resolves as Fragment to View to Presenter. The module
 * also provides MiiPreferences.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.mii.MiiPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.debugmode.DebugModeInteractor
import de.melteza.mobilesecurity.debugmode.DebugModeInteractorImpl
import de.melteza.mobilesecurity.debugmode.view.DebugModeContract.Presenter
import de.melteza.mobilesecurity.debugmode.view.DebugModeContract.View
import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment
import de.melteza.mobilesecurity.debugmode.view.DebugModePresenter
import de.melteza.mobilesecurity.scan.ScanPreferences

@Module
class DebugModeModule {

    @Provides
    fun provideDebugModeInteractor(
        context: Context,
        scanPreferences: ScanPreferences,
        securePreferences: SecurePreferences,
        remotePreferences: RemotePreferences,
        ikarusWrapperPreferences: IkarusWrapperPreferences
    ): DebugModeInteractor {
        // SecurePreferences and IkarusWrapperPreferences are resolved from PreferencesModule. The
        // concrete DebugModeInteractorImpl is hidden behind the DebugModeInteractor interface.
        return DebugModeInteractorImpl(
            context,
            scanPreferences,
            securePreferences,
            remotePreferences,
            ikarusWrapperPreferences
        )
    }

    /**
     * The fragment is returned as the View, so this binding needs a DebugModeFragment in the
     * graph.
     */
    @Provides
    fun provideDebugModeContractView(debugModeFragment: DebugModeFragment): View {
        return debugModeFragment
    }

    /**
     * Both arguments come from this module: the view from the fragment binding above and the
     * interactor from provideDebugModeInteractor.
     */
    @Provides
    fun provideDebugModeContractPresenter(view: View, interactor: DebugModeInteractor): Presenter {
        return DebugModePresenter(view, interactor)
    }

    @Provides
    fun provideMiiPreferences(context: Context): MiiPreferences {
        // As with AntiTheftDataBase, the !! turns a null from getInstance into a
        // NullPointerException at injection time.
        return MiiPreferences.getInstance(context)!!
    }

}
