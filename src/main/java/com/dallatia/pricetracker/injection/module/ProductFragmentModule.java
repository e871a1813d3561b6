/*
 * Registers how ProductFragment is injected: the ProductFragmentSubcomponent Builder goes into the
 * multibound map of fragment injector factories under the ProductFragment class key.
 */
package com.dallatia.pricetracker.injection.module;

import android.support.v4.app.Fragment;

import com.dallatia.pricetracker.injection.component.ProductFragmentSubcomponent;
import com.dallatia.pricetracker.ui.fragment.ProductFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ProductFragmentSubcomponent.class)
public abstract class ProductFragmentModule {
    /**
     * dagger.android looks up a fragment's class in this map to find its injector, so
     * ProductFragment needs this entry to be injected.
     */
    @Binds
    @IntoMap
    @FragmentKey(ProductFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindProductFragmentInjectorFactory(
            ProductFragmentSubcomponent.Builder builder);

}
