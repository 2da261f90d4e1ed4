package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.mdm.worker.WatchDogWorker;

/**
 * Dagger subcomponent that injects a WatchDogWorker through the AndroidInjector factory below.
 */
@Subcomponent
public interface WorkerModule_BindWatchDogWorker$WatchDogWorkerSubcomponent extends AndroidInjector<WatchDogWorker> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WatchDogWorker> {
    }
}
