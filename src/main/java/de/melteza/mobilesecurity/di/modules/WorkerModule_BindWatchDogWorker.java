/*
 * Declares the Dagger subcomponent and factory that inject a WatchDogWorker from the parent
 * component's bindings; the outer abstract class only nests them.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.mdm.worker.WatchDogWorker;

public abstract class WorkerModule_BindWatchDogWorker {
    /**
     * Dagger subcomponent that injects a WatchDogWorker through the AndroidInjector factory below.
     */
    @Subcomponent
    public interface WatchDogWorkerSubcomponent extends AndroidInjector<WatchDogWorker> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WatchDogWorker> {
        }
    }
}
