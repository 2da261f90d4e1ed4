/*
 * Declares the Dagger subcomponent and factory that build members injectors for
 * RequestSettingsWorker, drawing on the bindings of the parent component; the enclosing abstract
 * class only serves to nest them.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.mdm.worker.RequestSettingsWorker;

public abstract class WorkerModule_BindRequestSettingsWorker {
    /**
     * Dagger subcomponent that injects a RequestSettingsWorker; its factory creates one injector per
     * worker instance.
     */
    @Subcomponent
    public interface RequestSettingsWorkerSubcomponent
            extends AndroidInjector<RequestSettingsWorker> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RequestSettingsWorker> {
        }
    }
}
