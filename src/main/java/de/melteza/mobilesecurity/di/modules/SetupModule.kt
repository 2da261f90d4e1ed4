/*
 * Binds SetupFragment as the setup contract view and builds a SetupPresenter from that view and a
 * SetupInteractor. Dagger resolves the SetupInteractor from bindings outside this module.
 */
package de.melteza.mobilesecurity.di.modules

import dagger.Module
import dagger.Provides
import de.melteza.mobilesecurity.launcher.setup.SetupInteractor
import de.melteza.mobilesecurity.launcher.setup.view.SetupContract
import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment
import de.melteza.mobilesecurity.launcher.setup.view.SetupPresenter

@Module
class SetupModule {

    /**
     * The method has no scope, so Dagger creates a new presenter on each request.
     */
    @Provides
    fun provideSetupContractPresenter(view: SetupContract.View, setupInteractor: SetupInteractor): SetupContract.Presenter {
        return SetupPresenter(view, setupInteractor)
    }

    @Provides
    fun provideSetupContractView(setupFragment: SetupFragment): SetupContract.View {
        return setupFragment
    }
}
