/*
 * Adapts AppModule.provideSharedPreferences to Dagger's Factory interface; create is the static
 * way to build the factory from a context provider.
 */
package com.dallatia.pricetracker.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the default SharedPreferences binding. The context is fetched from the provider on
 * every get().
 */
public final class AppModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final Provider<Context> contextProvider;

    public AppModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider) {
        // The assert runs only with assertions enabled; otherwise a null provider is stored and
        // fails on the first get.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        // A null return from the module method becomes a NullPointerException with this message
        // instead of a null binding.
        return Preconditions.checkNotNull(
                AppModule.provideSharedPreferences(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(Provider<Context> contextProvider) {
        return new AppModule_ProvideSharedPreferencesFactory(contextProvider);
    }
}
