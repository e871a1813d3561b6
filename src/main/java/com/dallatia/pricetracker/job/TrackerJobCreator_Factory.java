/*
 * Dagger factory that builds a TrackerJobCreator from a DAO session provider and a product fetcher
 * provider. There is no members-injection step.
 */
package com.dallatia.pricetracker.job;

import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.io.ProductInfoFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackerJobCreator_Factory implements Factory<TrackerJobCreator> {
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<ProductInfoFetcher> productInfoFetcherProvider;

  public TrackerJobCreator_Factory(
      Provider<DaoSession> daoSessionProvider,
      Provider<ProductInfoFetcher> productInfoFetcherProvider) {
    // These checks run only when assertions are enabled. Otherwise a null provider fails later, in
    // get.
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert productInfoFetcherProvider != null;
    this.productInfoFetcherProvider = productInfoFetcherProvider;
  }

  @Override
  public TrackerJobCreator get() {
    // Each call creates a new creator with whatever the providers return at that moment.
    return new TrackerJobCreator(daoSessionProvider.get(), productInfoFetcherProvider.get());
  }

  public static Factory<TrackerJobCreator> create(
      Provider<DaoSession> daoSessionProvider,
      Provider<ProductInfoFetcher> productInfoFetcherProvider) {
    // Static entry point that wraps the two providers in a new factory.
    return new TrackerJobCreator_Factory(daoSessionProvider, productInfoFetcherProvider);
  }
}
