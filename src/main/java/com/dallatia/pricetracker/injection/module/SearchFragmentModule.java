/*
 * Registers how SearchFragment is injected: the SearchFragmentSubcomponent Builder goes into the
 * multibound map of fragment injector factories under the SearchFragment class key.
 */
package com.dallatia.pricetracker.injection.module;

import android.support.v4.app.Fragment;

import com.dallatia.pricetracker.injection.component.SearchFragmentSubcomponent;
import com.dallatia.pricetracker.ui.fragment.SearchFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SearchFragmentSubcomponent.class)
public abstract class SearchFragmentModule {

    /**
     * dagger.android finds a fragment's injector by its class in this map, so SearchFragment needs
     * this entry to be injected.
     */
    @Binds
    @IntoMap
    @FragmentKey(SearchFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindSearchFragmentInjectorFactory(SearchFragmentSubcomponent.Builder builder);

}
