package de.melteza.mobilesecurity.di.custom;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

/**
 * A {@link PreferenceFragmentCompat} that injects its members in {@link #onAttach(Context)} and
 * injects its child fragments, as dagger-android's DaggerFragment does for plain fragments.
 */
public abstract class DaggerPreferenceFragmentCompat extends PreferenceFragmentCompat
        implements HasAndroidInjector {

    /**
     * Set by the injection in onAttach, and null before it.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> childFragmentInjector;

    @Override
    public void onAttach(Context context) {
        // Members are injected before super.onAttach, as DaggerFragment does.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AndroidInjector<Object> androidInjector() {
        // The wildcard step is needed because AndroidInjector<Fragment> does not cast directly to
        // AndroidInjector<Object>. Generics are erased, so nothing is checked at runtime.
        return (AndroidInjector<Object>) (AndroidInjector<?>) childFragmentInjector;
    }
}
