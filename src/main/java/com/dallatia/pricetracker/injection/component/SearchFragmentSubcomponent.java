/*
 * Injector declaration for SearchFragment. Its Builder, an AndroidInjector.Builder, must be seeded
 * with the fragment before build.
 */
package com.dallatia.pricetracker.injection.component;

import com.dallatia.pricetracker.ui.fragment.SearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SearchFragment> { }

}
