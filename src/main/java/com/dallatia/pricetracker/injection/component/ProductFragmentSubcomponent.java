/*
 * Injector declaration for ProductFragment. Its Builder, an AndroidInjector.Builder, must be
 * seeded with the fragment before build.
 */
package com.dallatia.pricetracker.injection.component;

import com.dallatia.pricetracker.ui.fragment.ProductFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ProductFragmentSubcomponent extends AndroidInjector<ProductFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ProductFragment> { }

}
