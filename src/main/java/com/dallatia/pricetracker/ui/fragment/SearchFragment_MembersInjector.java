/*
 * Fills the five @Inject fields of SearchFragment from Dagger providers. The constructor stores
 * one provider per field, create is a static shortcut to it, and injectMembers rejects a null
 * fragment and then calls get on each provider in field order. The static inject methods set a
 * single field each. Whether each get returns a new object or a shared one depends on the
 * provider's binding, not on this class.
 */
package com.dallatia.pricetracker.ui.fragment;

import android.content.SharedPreferences;

import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.io.ProductInfoFetcher;
import com.dallatia.pricetracker.io.webview.SearchWebViewClient;
import com.dallatia.pricetracker.model.Product;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector
    implements MembersInjector<SearchFragment> {
  private final Provider<SearchWebViewClient> mWebViewClientProvider;

  private final Provider<ProductInfoFetcher> mProductInfoFetcherProvider;

  private final Provider<PublishSubject<Product>> mProductAddingObservableProvider;

  private final Provider<DaoSession> mDaoSessionProvider;

  private final Provider<SharedPreferences> mPreferencesProvider;

  public SearchFragment_MembersInjector(
      Provider<SearchWebViewClient> mWebViewClientProvider,
      Provider<ProductInfoFetcher> mProductInfoFetcherProvider,
      Provider<PublishSubject<Product>> mProductAddingObservableProvider,
      Provider<DaoSession> mDaoSessionProvider,
      Provider<SharedPreferences> mPreferencesProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails on its first get.
    assert mWebViewClientProvider != null;
    this.mWebViewClientProvider = mWebViewClientProvider;
    assert mProductInfoFetcherProvider != null;
    this.mProductInfoFetcherProvider = mProductInfoFetcherProvider;
    assert mProductAddingObservableProvider != null;
    this.mProductAddingObservableProvider = mProductAddingObservableProvider;
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<SearchWebViewClient> mWebViewClientProvider,
      Provider<ProductInfoFetcher> mProductInfoFetcherProvider,
      Provider<PublishSubject<Product>> mProductAddingObservableProvider,
      Provider<DaoSession> mDaoSessionProvider,
      Provider<SharedPreferences> mPreferencesProvider) {
    // Builds a new injector per call; no instance is cached.
    return new SearchFragment_MembersInjector(mWebViewClientProvider, mProductInfoFetcherProvider, mProductAddingObservableProvider, mDaoSessionProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // A null fragment is rejected before any provider is touched, so no get runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must stay non-private and SearchFragment must stay in
    // this package.
    instance.mWebViewClient = mWebViewClientProvider.get();
    instance.mProductInfoFetcher = mProductInfoFetcherProvider.get();
    instance.mProductAddingObservable = mProductAddingObservableProvider.get();
    instance.mDaoSession = mDaoSessionProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
  }

  /**
   * Each static setter calls get once for a single field, so calling it again may assign a
   * different object if the binding is not scoped.
   */
  public static void injectMWebViewClient(
      SearchFragment instance, Provider<SearchWebViewClient> mWebViewClientProvider) {
    instance.mWebViewClient = mWebViewClientProvider.get();
  }

  public static void injectMProductInfoFetcher(
      SearchFragment instance, Provider<ProductInfoFetcher> mProductInfoFetcherProvider) {
    instance.mProductInfoFetcher = mProductInfoFetcherProvider.get();
  }

  public static void injectMProductAddingObservable(
      SearchFragment instance, Provider<PublishSubject<Product>> mProductAddingObservableProvider) {
    instance.mProductAddingObservable = mProductAddingObservableProvider.get();
  }

  public static void injectMDaoSession(SearchFragment instance, Provider<DaoSession> mDaoSessionProvider) {
    instance.mDaoSession = mDaoSessionProvider.get();
  }

  public static void injectMPreferences(SearchFragment instance, Provider<SharedPreferences> mPreferencesProvider) {
    instance.mPreferences = mPreferencesProvider.get();
  }
}
