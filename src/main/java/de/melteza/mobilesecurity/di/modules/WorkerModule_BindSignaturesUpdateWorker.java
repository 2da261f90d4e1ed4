/*
 * Declares the Dagger subcomponent whose factory creates members injectors for
 * SignaturesUpdateWorker, resolving its dependencies through the bindings of the parent component;
 * the enclosing abstract class exists only to nest these types.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker;

public abstract class WorkerModule_BindSignaturesUpdateWorker {
    /**
     * Dagger subcomponent that injects a SignaturesUpdateWorker; its factory creates one injector per
     * worker instance.
     */
    @Subcomponent
    public interface SignaturesUpdateWorkerSubcomponent
            extends AndroidInjector<SignaturesUpdateWorker> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SignaturesUpdateWorker> {
        }
    }
}
