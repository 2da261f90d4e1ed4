package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.results.view.InfectionListFragment;

/**
 * Injector for the infection list fragment, created through the nested factory.
 */
public interface FragmentModule_BindInfectionListFragment$InfectionListFragmentSubcomponent extends AndroidInjector<InfectionListFragment> {
  interface Factory extends AndroidInjector.Factory<InfectionListFragment> {}
}
