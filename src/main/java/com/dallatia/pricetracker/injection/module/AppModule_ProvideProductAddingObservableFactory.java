/*
 * Supplies the Product PublishSubject binding. The module method needs no inputs, so the factory
 * has no state and one shared INSTANCE serves every caller.
 */
package com.dallatia.pricetracker.injection.module;

import com.dallatia.pricetracker.model.Product;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class AppModule_ProvideProductAddingObservableFactory implements Factory<PublishSubject<Product>> {
    /**
     * Stateless, so a single instance is enough; create() always returns it.
     */
    private static final AppModule_ProvideProductAddingObservableFactory INSTANCE = new AppModule_ProvideProductAddingObservableFactory();

    @Override
    public PublishSubject<Product> get() {
        // Each get() still makes a new subject, and a null one fails here with this message.
        return Preconditions.checkNotNull(
                AppModule.provideProductAddingObservable(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PublishSubject<Product>> create() {
        return INSTANCE;
    }
}
