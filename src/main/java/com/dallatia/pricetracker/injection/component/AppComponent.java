/*
 * Root injection graph for the app, combining four modules under one singleton scope. Its builder
 * must receive the application context, which is bound as Context for the module bindings.
 */
package com.dallatia.pricetracker.injection.component;

import android.content.Context;

import com.dallatia.pricetracker.App;
import com.dallatia.pricetracker.injection.module.AppModule;
import com.dallatia.pricetracker.injection.module.ProductFragmentModule;
import com.dallatia.pricetracker.injection.module.SearchFragmentModule;
import com.dallatia.pricetracker.injection.module.SettingsFragmentModule;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
        AppModule.class,
        SearchFragmentModule.class,
        ProductFragmentModule.class,
        SettingsFragmentModule.class})
public interface AppComponent {
    // Assigns App's @Inject fields from this graph.
    void inject(App application);

    @Component.Builder
    interface Builder {
        /**
         * Whatever is passed here is what every Context request in the graph receives.
         */
        @BindsInstance
        Builder context(Context applicationContext);
        AppComponent build();
    }
}
