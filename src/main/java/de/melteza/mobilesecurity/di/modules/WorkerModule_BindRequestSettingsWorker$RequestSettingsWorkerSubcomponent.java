package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.mdm.worker.RequestSettingsWorker;

/**
 * Dagger subcomponent that injects a RequestSettingsWorker; its factory creates one injector per
 * worker instance.
 */
@Subcomponent
public interface WorkerModule_BindRequestSettingsWorker$RequestSettingsWorkerSubcomponent
        extends AndroidInjector<RequestSettingsWorker> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RequestSettingsWorker> {
    }
}
