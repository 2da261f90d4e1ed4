/*
 * Supplies the Dagger Android injector for PurchaseActivity; the factory receives the activity,
 * and inject on the returned injector sets its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.purchase.view.PurchaseActivity;

public abstract class ActivityModule_BindPurchaseActivity {
    /**
     * Dagger subcomponent that injects one PurchaseActivity; the nested Factory builds it per
     * instance.
     */
    public interface PurchaseActivitySubcomponent extends AndroidInjector<PurchaseActivity> {
        interface Factory extends AndroidInjector.Factory<PurchaseActivity> {}
    }
}
