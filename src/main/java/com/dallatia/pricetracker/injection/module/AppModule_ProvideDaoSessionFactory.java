/*
 * Supplies the DaoSession binding by calling AppModule.provideDaoSession with a Context taken from
 * the given provider. Each get() opens the database helper again and returns a new session,
 * because the factory stores none.
 */
package com.dallatia.pricetracker.injection.module;

import android.content.Context;

import com.dallatia.pricetracker.dao.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDaoSessionFactory implements Factory<DaoSession> {
    private final Provider<Context> contextProvider;

    public AppModule_ProvideDaoSessionFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public DaoSession get() {
        // A null session fails here with a NullPointerException carrying this message instead of
        // being injected.
        return Preconditions.checkNotNull(
                AppModule.provideDaoSession(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DaoSession> create(Provider<Context> contextProvider) {
        return new AppModule_ProvideDaoSessionFactory(contextProvider);
    }
}
