/*
 * Implements AppComponent by wiring a graph of providers once, in initialize, from the context
 * given to its Builder. Six app-wide bindings are wrapped in DoubleCheck, so each yields one
 * object per component. The fetcher, job creator and web view client are not wrapped that way.
 * Three fragment injector builders are registered by fragment class in a map, which is handed to
 * the DispatchingAndroidInjector that App exposes. Each fragment injection then builds an inner
 * subcomponent that reads the outer provider fields; those fields are assigned once and not
 * changed afterwards.
 */
package com.dallatia.pricetracker.injection.component;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.dallatia.pricetracker.App;
import com.dallatia.pricetracker.App_MembersInjector;
import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.injection.module.AppModule_ProvideAlarmManagerFactory;
import com.dallatia.pricetracker.injection.module.AppModule_ProvideClientFactory;
import com.dallatia.pricetracker.injection.module.AppModule_ProvideDaoSessionFactory;
import com.dallatia.pricetracker.injection.module.AppModule_ProvideProductAddingObservableFactory;
import com.dallatia.pricetracker.injection.module.AppModule_ProvideSharedPreferencesFactory;
import com.dallatia.pricetracker.injection.module.AppModule_ProvideUserAgentStringFactory;
import com.dallatia.pricetracker.io.HttpProductFetcher;
import com.dallatia.pricetracker.io.HttpProductFetcher_Factory;
import com.dallatia.pricetracker.io.ProductInfoFetcher;
import com.dallatia.pricetracker.io.webview.SearchWebViewClient;
import com.dallatia.pricetracker.io.webview.SearchWebViewClient_Factory;
import com.dallatia.pricetracker.job.TrackerJobCreator;
import com.dallatia.pricetracker.job.TrackerJobCreator_Factory;
import com.dallatia.pricetracker.model.Product;
import com.dallatia.pricetracker.ui.fragment.ProductFragment;
import com.dallatia.pricetracker.ui.fragment.ProductFragment_MembersInjector;
import com.dallatia.pricetracker.ui.fragment.SearchFragment;
import com.dallatia.pricetracker.ui.fragment.SearchFragment_MembersInjector;
import com.dallatia.pricetracker.ui.fragment.SettingsFragment;
import com.dallatia.pricetracker.ui.fragment.SettingsFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
  private MembersInjector<App> appMembersInjector;

  private Provider<ProductFragmentSubcomponent.Builder>
      productFragmentSubcomponentBuilderProvider;

  private Provider<SearchFragmentSubcomponent.Builder>
      searchFragmentSubcomponentBuilderProvider;

  private Provider<SettingsFragmentSubcomponent.Builder>
      settingsFragmentSubcomponentBuilderProvider;

  /**
   * These are the same objects as the builder providers above, seen through the
   * AndroidInjector.Factory type that the map requires.
   */
  private Provider<AndroidInjector.Factory<? extends Fragment>>
      bindSearchFragmentInjectorFactoryProvider;

  private Provider<AndroidInjector.Factory<? extends Fragment>>
      bindProductFragmentInjectorFactoryProvider;

  private Provider<AndroidInjector.Factory<? extends Fragment>>
      bindSettingsFragmentInjectorFactoryProvider;

  /**
   * Maps each injectable fragment class to the provider of its injector factory; the dispatching
   * injector looks up a fragment's class here.
   */
  private Provider<
          Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>>
      mapOfClassOfAndProviderOfFactoryOfProvider;

  private Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  /**
   * Every Context-taking module factory below reads the context through this provider.
   */
  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<AlarmManager> provideAlarmManagerProvider;

  private Provider<DaoSession> provideDaoSessionProvider;

  private Provider<OkHttpClient> provideClientProvider;

  private Provider<HttpProductFetcher> httpProductFetcherProvider;

  private Provider<ProductInfoFetcher> bindProductInfoFetcherProvider;

  private Provider<TrackerJobCreator> trackerJobCreatorProvider;

  private Provider<String> provideUserAgentStringProvider;

  private Provider<PublishSubject<Product>> provideProductAddingObservableProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that a context
   * was set.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned in dependency order. Each create() captures the provider objects as they
   * are at that moment, so a provider must be set before anything built from it. For example,
   * moving the client step after the fetcher step would pass null into HttpProductFetcher_Factory.
   */
  private void initialize(final Builder builder) {
    // Each get() returns a fresh builder, so every fragment injection gets its own subcomponent
    // instance.
    this.searchFragmentSubcomponentBuilderProvider =
        new dagger.internal.Factory<SearchFragmentSubcomponent.Builder>() {
          @Override
          public SearchFragmentSubcomponent.Builder get() {
            return new SearchFragmentSubcomponentBuilder();
          }
        };
    // Raw cast: the builder extends AndroidInjector.Builder, which is an AndroidInjector.Factory
    // whose create() seeds the fragment and then calls build().
    this.bindSearchFragmentInjectorFactoryProvider =
        (Provider) searchFragmentSubcomponentBuilderProvider;
    this.productFragmentSubcomponentBuilderProvider =
        new dagger.internal.Factory<ProductFragmentSubcomponent.Builder>() {
          @Override
          public ProductFragmentSubcomponent.Builder get() {
            return new ProductFragmentSubcomponentBuilder();
          }
        };
    this.bindProductFragmentInjectorFactoryProvider =
        (Provider) productFragmentSubcomponentBuilderProvider;
    this.settingsFragmentSubcomponentBuilderProvider =
        new dagger.internal.Factory<SettingsFragmentSubcomponent.Builder>() {
          @Override
          public SettingsFragmentSubcomponent.Builder get() {
            return new SettingsFragmentSubcomponentBuilder();
          }
        };
    this.bindSettingsFragmentInjectorFactoryProvider =
        (Provider) settingsFragmentSubcomponentBuilderProvider;
    // The capacity of 3 matches the three entries. A fragment class not listed here cannot be
    // injected through the dispatcher.
    this.mapOfClassOfAndProviderOfFactoryOfProvider =
        MapProviderFactory
            .<Class<? extends Fragment>, AndroidInjector.Factory<? extends Fragment>>builder(3)
                .put(SearchFragment.class, bindSearchFragmentInjectorFactoryProvider)
                .put(ProductFragment.class, bindProductFragmentInjectorFactoryProvider)
                .put(SettingsFragment.class, bindSettingsFragmentInjectorFactoryProvider)
                .build();

    this.dispatchingAndroidInjectorProvider =
        DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfProvider);
    // InstanceFactory returns the same Context on every get(); Builder has already rejected null.
    this.contextProvider =
        InstanceFactory.create(builder.context);
    // DoubleCheck calls the module factory on the first get() and caches the result. As a result,
    // App, the search fragment and the settings fragment share one SharedPreferences.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideSharedPreferencesFactory.create(
                contextProvider));
    this.provideAlarmManagerProvider =
        DoubleCheck.provider(AppModule_ProvideAlarmManagerFactory.create(contextProvider));
    this.provideDaoSessionProvider =
        DoubleCheck.provider(AppModule_ProvideDaoSessionFactory.create(contextProvider));
    this.provideClientProvider =
        DoubleCheck.provider(AppModule_ProvideClientFactory.create(contextProvider));
    this.httpProductFetcherProvider =
        HttpProductFetcher_Factory.create(provideClientProvider);
    // Every ProductInfoFetcher request, from the job creator and from the search fragment, is
    // served by the HttpProductFetcher provider through this unchecked raw cast.
    this.bindProductInfoFetcherProvider = (Provider) httpProductFetcherProvider;
    // The job creator receives the singleton DAO session and the fetcher provider set just above.
    this.trackerJobCreatorProvider =
        TrackerJobCreator_Factory.create(
            provideDaoSessionProvider, bindProductInfoFetcherProvider);
    // This needs the dispatcher, preferences, alarm manager and job creator providers, so it comes
    // after all four.
    this.appMembersInjector =
        App_MembersInjector.create(
            dispatchingAndroidInjectorProvider,
            provideSharedPreferencesProvider,
            provideAlarmManagerProvider,
            trackerJobCreatorProvider);
    // App does not need this provider or the next one, so they are set last. The fragment
    // subcomponents read them only when a fragment is injected, which is after initialize has
    // returned.
    this.provideUserAgentStringProvider =
        DoubleCheck.provider(AppModule_ProvideUserAgentStringFactory.create(contextProvider));
    this.provideProductAddingObservableProvider =
        DoubleCheck.provider(AppModule_ProvideProductAddingObservableFactory.create());
  }

  /**
   * The only outside entry into the graph; fragments are reached through the dispatcher injected
   * here.
   */
  @Override
  public void inject(App application) {
    appMembersInjector.injectMembers(application);
  }

  /**
   * Holds the fragment passed to seedInstance; build() refuses to run without it.
   */
  private final class SearchFragmentSubcomponentBuilder
      extends SearchFragmentSubcomponent.Builder {
    private SearchFragment seedInstance;

    @Override
    public SearchFragmentSubcomponent build() {
      // create() always seeds before building, so this throws only when build() is called directly
      // on an unseeded builder.
      if (seedInstance == null) {
        throw new IllegalStateException(SearchFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-fragment graph whose bindings all come from the outer component, except the web view
   * client provider, which it makes itself.
   */
  private final class SearchFragmentSubcomponentImpl implements SearchFragmentSubcomponent {
    private Provider<SearchWebViewClient> searchWebViewClientProvider;

    private MembersInjector<SearchFragment> searchFragmentMembersInjector;

    private SearchFragmentSubcomponentImpl(SearchFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SearchFragmentSubcomponentBuilder builder) {
      // The no-op members injector skips field injection into the client. The client is built from
      // the shared OkHttpClient and user-agent providers.
      this.searchWebViewClientProvider =
          SearchWebViewClient_Factory.create(
              MembersInjectors.<SearchWebViewClient>noOp(),
              provideClientProvider,
              provideUserAgentStringProvider);
      // Three of these five providers are DoubleCheck singletons, so every SearchFragment sees the
      // same DAO session, preferences and product-adding subject.
      this.searchFragmentMembersInjector =
          SearchFragment_MembersInjector.create(
              searchWebViewClientProvider,
              bindProductInfoFetcherProvider,
              provideProductAddingObservableProvider,
              provideDaoSessionProvider,
              provideSharedPreferencesProvider);
    }

    @Override
    public void inject(SearchFragment fragment) {
      searchFragmentMembersInjector.injectMembers(fragment);
    }
  }

  private final class ProductFragmentSubcomponentBuilder
      extends ProductFragmentSubcomponent.Builder {
    private ProductFragment seedInstance;

    @Override
    public ProductFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ProductFragment.class.getCanonicalName() + " must be set");
      }
      return new ProductFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ProductFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects only the product-adding subject and DAO session, so product and search fragments hold
   * the same PublishSubject and DaoSession.
   */
  private final class ProductFragmentSubcomponentImpl
      implements ProductFragmentSubcomponent {
    private MembersInjector<ProductFragment> productFragmentMembersInjector;

    private ProductFragmentSubcomponentImpl(ProductFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final ProductFragmentSubcomponentBuilder builder) {
      this.productFragmentMembersInjector =
          ProductFragment_MembersInjector.create(
              provideProductAddingObservableProvider, provideDaoSessionProvider);
    }

    @Override
    public void inject(ProductFragment arg0) {
      productFragmentMembersInjector.injectMembers(arg0);
    }
  }

  private final class SettingsFragmentSubcomponentBuilder
      extends SettingsFragmentSubcomponent.Builder {
    private SettingsFragment seedInstance;

    @Override
    public SettingsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new SettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Gives the settings fragment the shared preferences and alarm manager singletons, which are the
   * same objects App holds.
   */
  private final class SettingsFragmentSubcomponentImpl
      implements SettingsFragmentSubcomponent {
    private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

    private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final SettingsFragmentSubcomponentBuilder builder) {
      this.settingsFragmentMembersInjector =
          SettingsFragment_MembersInjector.create(
              provideSharedPreferencesProvider, provideAlarmManagerProvider);
    }

    @Override
    public void inject(SettingsFragment arg0) {
      settingsFragmentMembersInjector.injectMembers(arg0);
    }
  }

  /**
   * Collects the one required input, the Context. A null passed to context() and a context never
   * set at build() both throw before any provider exists.
   */
  private static final class Builder implements AppComponent.Builder {
    private Context context;

    @Override
    public AppComponent build() {
      // With no context set, the message reads "android.content.Context must be set".
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }
  }
}
