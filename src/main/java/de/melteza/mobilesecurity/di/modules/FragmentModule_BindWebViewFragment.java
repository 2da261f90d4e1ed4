/*
 * Provides the Dagger Android injector for WebViewFragment; create takes the fragment instance,
 * and the injector it returns sets that fragment's fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.base.view.WebViewFragment;

public abstract class FragmentModule_BindWebViewFragment {
    /**
     * Dagger subcomponent that injects one WebViewFragment; the nested Factory builds it per instance.
     */
    public interface WebViewFragmentSubcomponent extends AndroidInjector<WebViewFragment> {
        interface Factory extends AndroidInjector.Factory<WebViewFragment> {}
    }
}
