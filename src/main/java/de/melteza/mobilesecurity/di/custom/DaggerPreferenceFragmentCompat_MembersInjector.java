/*
 * Writes a DispatchingAndroidInjector<Fragment> into a DaggerPreferenceFragmentCompat's
 * childFragmentInjector field directly, without any null check; the field must stay visible in
 * this package.
 */
package de.melteza.mobilesecurity.di.custom;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class DaggerPreferenceFragmentCompat_MembersInjector {
  public static void injectChildFragmentInjector(DaggerPreferenceFragmentCompat instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }
}
