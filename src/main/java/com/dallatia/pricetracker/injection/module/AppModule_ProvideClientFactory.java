/*
 * Supplies the OkHttpClient binding by calling AppModule.provideClient with a Context taken from
 * the given provider. The factory holds no client, so each get() builds a new client, cache and
 * cookie jar.
 */
package com.dallatia.pricetracker.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideClientFactory implements Factory<OkHttpClient> {
    private final Provider<Context> contextProvider;

    public AppModule_ProvideClientFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public OkHttpClient get() {
        // A null client fails here with a NullPointerException carrying this message instead of
        // reaching HttpProductFetcher.
        return Preconditions.checkNotNull(
                AppModule.provideClient(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(Provider<Context> contextProvider) {
        return new AppModule_ProvideClientFactory(contextProvider);
    }
}
