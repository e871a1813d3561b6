/*
 * Supplies HttpProductFetcher instances for the ProductInfoFetcher binding. Each get() calls the
 * @Inject constructor with the client provider's current OkHttpClient, and the factory keeps no
 * instance.
 */
package com.dallatia.pricetracker.io;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpProductFetcher_Factory implements Factory<HttpProductFetcher> {
    private final Provider<OkHttpClient> clientProvider;

    public HttpProductFetcher_Factory(Provider<OkHttpClient> clientProvider) {
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public HttpProductFetcher get() {
        // The client comes from the provider on every call, so the fetcher receives whatever
        // client the graph's scope supplies.
        return new HttpProductFetcher(clientProvider.get());
    }

    public static Factory<HttpProductFetcher> create(Provider<OkHttpClient> clientProvider) {
        return new HttpProductFetcher_Factory(clientProvider);
    }
}
