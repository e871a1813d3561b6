/*
 * Registers how SettingsFragment is injected: the SettingsFragmentSubcomponent Builder goes into
 * the multibound map of fragment injector factories under the SettingsFragment class key.
 */
package com.dallatia.pricetracker.injection.module;

import android.support.v4.app.Fragment;

import com.dallatia.pricetracker.injection.component.SettingsFragmentSubcomponent;
import com.dallatia.pricetracker.ui.fragment.SettingsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SettingsFragmentSubcomponent.class)
public abstract class SettingsFragmentModule {

    /**
     * dagger.android finds a fragment's injector by its class in this map, so SettingsFragment
     * needs this entry to be injected.
     */
    @Binds
    @IntoMap
    @FragmentKey(SettingsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindSettingsFragmentInjectorFactory(SettingsFragmentSubcomponent.Builder builder);
}
