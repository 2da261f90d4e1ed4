/*
 * Declares the Dagger subcomponent whose factory builds a members injector for
 * SendDeviceInfoWorker from the parent component's bindings; the outer abstract class does nothing
 * but hold the nested types.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.mdm.worker.SendDeviceInfoWorker;

public abstract class WorkerModule_BindSendDeviceInfoWorker {
    /**
     * Dagger subcomponent that injects a SendDeviceInfoWorker; its factory creates one injector per
     * worker instance.
     */
    @Subcomponent
    public interface SendDeviceInfoWorkerSubcomponent
            extends AndroidInjector<SendDeviceInfoWorker> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SendDeviceInfoWorker> {
        }
    }
}
