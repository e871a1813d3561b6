/*
 * Fills App's four injected fields from four providers supplied at construction.
 * DaggerAppComponent builds one of these through create and calls injectMembers with the App. The
 * static inject methods each set a single field from a provider passed per call. The fields are
 * assigned directly, so they must stay non-private and in this package.
 */
package com.dallatia.pricetracker;

import android.app.AlarmManager;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.dallatia.pricetracker.job.TrackerJobCreator;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<AlarmManager> mAlarmManagerProvider;

  private final Provider<TrackerJobCreator> mJobCreatorProvider;

  public App_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentDispatchingAndroidInjectorProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<AlarmManager> mAlarmManagerProvider,
      Provider<TrackerJobCreator> mJobCreatorProvider) {
    // These asserts only run when Java assertions are enabled; without them a null provider is
    // stored and only fails when get() is called on it.
    assert fragmentDispatchingAndroidInjectorProvider != null;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mAlarmManagerProvider != null;
    this.mAlarmManagerProvider = mAlarmManagerProvider;
    assert mJobCreatorProvider != null;
    this.mJobCreatorProvider = mJobCreatorProvider;
  }

  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentDispatchingAndroidInjectorProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<AlarmManager> mAlarmManagerProvider,
      Provider<TrackerJobCreator> mJobCreatorProvider) {
    return new App_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider,
        mSharedPreferencesProvider,
        mAlarmManagerProvider,
        mJobCreatorProvider);
  }

  /**
   * Calls get() once on each provider per call. Whether that returns a shared or a new object
   * depends on the provider: DaggerAppComponent wraps the preferences and alarm manager providers
   * in DoubleCheck, so repeated injections receive the same objects. The job creator provider is
   * not wrapped that way.
   */
  @Override
  public void injectMembers(App instance) {
    // The null check throws before any provider is touched, so a rejected call triggers no get()
    // side effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjectorProvider.get();
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
    instance.mAlarmManager = mAlarmManagerProvider.get();
    instance.mJobCreator = mJobCreatorProvider.get();
  }

  /**
   * Sets only this field; the other three keep whatever they already hold.
   */
  public static void injectFragmentDispatchingAndroidInjector(
      App instance,
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentDispatchingAndroidInjectorProvider) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjectorProvider.get();
  }

  public static void injectMSharedPreferences(
      App instance, Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  public static void injectMAlarmManager(
      App instance, Provider<AlarmManager> mAlarmManagerProvider) {
    instance.mAlarmManager = mAlarmManagerProvider.get();
  }

  public static void injectMJobCreator(
      App instance, Provider<TrackerJobCreator> mJobCreatorProvider) {
    instance.mJobCreator = mJobCreatorProvider.get();
  }
}
