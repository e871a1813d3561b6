/*
 * Injector declaration for SettingsFragment. Its Builder, an AndroidInjector.Builder, must be
 * seeded with the fragment before build.
 */
package com.dallatia.pricetracker.injection.component;

import com.dallatia.pricetracker.ui.fragment.SettingsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> { }

}
