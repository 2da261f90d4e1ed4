/*
 * Declares the Dagger subcomponent and factory that fill the injected members of a
 * SendSettingsWorker from the parent component's bindings; the abstract outer class only nests
 * them.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.mdm.worker.SendSettingsWorker;

public abstract class WorkerModule_BindSendSettingsWorker {
    /**
     * Dagger subcomponent that injects a SendSettingsWorker through the AndroidInjector factory below.
     */
    @Subcomponent
    public interface SendSettingsWorkerSubcomponent
            extends AndroidInjector<SendSettingsWorker> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SendSettingsWorker> {
        }
    }
}
