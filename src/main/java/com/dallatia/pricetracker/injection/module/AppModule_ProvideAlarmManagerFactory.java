/*
 * Supplies the AlarmManager binding by calling AppModule.provideAlarmManager with a Context taken
 * from the given provider. The factory keeps no instance itself, so each get() asks the module
 * again.
 */
package com.dallatia.pricetracker.injection.module;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAlarmManagerFactory implements Factory<AlarmManager> {
    private final Provider<Context> contextProvider;

    public AppModule_ProvideAlarmManagerFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AlarmManager get() {
        // A null system service fails here with a NullPointerException carrying this message
        // instead of being injected.
        return Preconditions.checkNotNull(
                AppModule.provideAlarmManager(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AlarmManager> create(Provider<Context> contextProvider) {
        return new AppModule_ProvideAlarmManagerFactory(contextProvider);
    }
}
