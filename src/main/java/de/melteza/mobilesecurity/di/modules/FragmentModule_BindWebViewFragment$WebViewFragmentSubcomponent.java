package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.base.view.WebViewFragment;

/**
 * Dagger subcomponent that injects one WebViewFragment; the nested Factory builds it per instance.
 */
public interface FragmentModule_BindWebViewFragment$WebViewFragmentSubcomponent extends AndroidInjector<WebViewFragment> {
    interface Factory extends AndroidInjector.Factory<WebViewFragment> {}
}
