package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.mdm.worker.SendSettingsWorker;

/**
 * Dagger subcomponent that injects a SendSettingsWorker through the AndroidInjector factory below.
 */
@Subcomponent
public interface WorkerModule_BindSendSettingsWorker$SendSettingsWorkerSubcomponent
        extends AndroidInjector<SendSettingsWorker> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SendSettingsWorker> {
    }
}
