/*
 * Supplies the user agent string binding by calling AppModule.provideUserAgentString with a
 * Context from the given provider. Each get() builds a new WebView, since the factory keeps no
 * result.
 */
package com.dallatia.pricetracker.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserAgentStringFactory implements Factory<String> {
    private final Provider<Context> contextProvider;

    public AppModule_ProvideUserAgentStringFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        // A null user agent fails here with a NullPointerException carrying this message instead
        // of being injected.
        return Preconditions.checkNotNull(
                AppModule.provideUserAgentString(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(Provider<Context> contextProvider) {
        return new AppModule_ProvideUserAgentStringFactory(contextProvider);
    }
}
