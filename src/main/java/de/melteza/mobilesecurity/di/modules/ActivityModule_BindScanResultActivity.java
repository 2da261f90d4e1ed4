/*
 * Declares the Dagger Android injector for ScanResultActivity: create takes the activity instance,
 * and the injector it returns fills that activity's injected fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.results.view.ScanResultActivity;

public abstract class ActivityModule_BindScanResultActivity {
    /**
     * Dagger subcomponent that injects one ScanResultActivity; the nested Factory builds it per
     * instance.
     */
    public interface ScanResultActivitySubcomponent extends AndroidInjector<ScanResultActivity> {
        interface Factory extends AndroidInjector.Factory<ScanResultActivity> {}
    }
}
