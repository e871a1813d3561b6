/*
 * Dagger factory that builds a SearchWebViewClient from an OkHttpClient provider and a user-agent
 * string provider, then runs the members injector on the new instance.
 */
package com.dallatia.pricetracker.io.webview;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SearchWebViewClient_Factory implements Factory<SearchWebViewClient> {
  private final MembersInjector<SearchWebViewClient> searchWebViewClientMembersInjector;
  private final Provider<OkHttpClient> httpClientProvider;
  private final Provider<String> userAgentStringProvider;

  public SearchWebViewClient_Factory(
      MembersInjector<SearchWebViewClient> searchWebViewClientMembersInjector,
      Provider<OkHttpClient> httpClientProvider,
      Provider<String> userAgentStringProvider) {
    // These checks run only when assertions are enabled. Otherwise a null provider fails later,
    // inside get.
    assert searchWebViewClientMembersInjector != null;
    this.searchWebViewClientMembersInjector = searchWebViewClientMembersInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert userAgentStringProvider != null;
    this.userAgentStringProvider = userAgentStringProvider;
  }

  @Override
  public SearchWebViewClient get() {
    // Each call builds a new instance from fresh provider values, so this factory does not cache
    // anything.
    return MembersInjectors.injectMembers(
        searchWebViewClientMembersInjector,
        new SearchWebViewClient(httpClientProvider.get(), userAgentStringProvider.get()));
  }

  /**
   * Static entry point that wraps the three dependencies in a new factory.
   */
  public static Factory<SearchWebViewClient> create(
      MembersInjector<SearchWebViewClient> searchWebViewClientMembersInjector,
      Provider<OkHttpClient> httpClientProvider,
      Provider<String> userAgentStringProvider) {
    return new SearchWebViewClient_Factory(
        searchWebViewClientMembersInjector, httpClientProvider, userAgentStringProvider);
  }
}
