/*
 * Fills ProductFragment's two injected fields, the product-adding subject and the database
 * session, from Dagger Providers. injectMembers takes a value from each provider on every call and
 * assigns the package-private fields directly, which works because this class sits in the
 * fragment's own package. The static inject methods do the same for one field at a time.
 */
package com.dallatia.pricetracker.ui.fragment;

import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.model.Product;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ProductFragment_MembersInjector implements MembersInjector<ProductFragment> {
    private final Provider<PublishSubject<Product>> mProductAddingObservableProvider;
    private final Provider<DaoSession> mDaoSessionProvider;

    public ProductFragment_MembersInjector(
            Provider<PublishSubject<Product>> mProductAddingObservableProvider,
            Provider<DaoSession> mDaoSessionProvider) {
        // These asserts check anything only when the JVM runs with assertions enabled; otherwise a
        // null provider is stored unchecked.
        assert mProductAddingObservableProvider != null;
        this.mProductAddingObservableProvider = mProductAddingObservableProvider;
        assert mDaoSessionProvider != null;
        this.mDaoSessionProvider = mDaoSessionProvider;
    }

    public static MembersInjector<ProductFragment> create(
            Provider<PublishSubject<Product>> mProductAddingObservableProvider,
            Provider<DaoSession> mDaoSessionProvider) {
        return new ProductFragment_MembersInjector(mProductAddingObservableProvider, mDaoSessionProvider);
    }

    @Override
    public void injectMembers(ProductFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whether get returns a shared or a new instance depends on how each provider is bound.
        instance.mProductAddingObservable = mProductAddingObservableProvider.get();
        instance.mDaoSession = mDaoSessionProvider.get();
    }

    public static void injectMProductAddingObservable(
            ProductFragment instance,
            Provider<PublishSubject<Product>> mProductAddingObservableProvider) {
        instance.mProductAddingObservable = mProductAddingObservableProvider.get();
    }

    public static void injectMDaoSession(ProductFragment instance, Provider<DaoSession> mDaoSessionProvider) {
        instance.mDaoSession = mDaoSessionProvider.get();
    }
}
