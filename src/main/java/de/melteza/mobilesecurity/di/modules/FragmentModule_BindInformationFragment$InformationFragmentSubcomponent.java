package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.information.main.view.InformationFragment;

/**
 * Injector for the information fragment, created through the nested factory.
 */
public interface FragmentModule_BindInformationFragment$InformationFragmentSubcomponent extends AndroidInjector<InformationFragment> {
  interface Factory extends AndroidInjector.Factory<InformationFragment> {}
}
