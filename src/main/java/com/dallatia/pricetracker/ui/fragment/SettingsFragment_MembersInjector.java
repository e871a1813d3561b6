/*
 * Sets SettingsFragment's SharedPreferences and AlarmManager fields from Dagger providers.
 * injectMembers rejects a null fragment with NullPointerException and then calls get on each
 * provider once, preferences first; the static methods set one field each.
 */
package com.dallatia.pricetracker.ui.fragment;

import android.app.AlarmManager;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector
    implements MembersInjector<SettingsFragment> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<AlarmManager> mAlarmManagerProvider;

  public SettingsFragment_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<AlarmManager> mAlarmManagerProvider) {
    // Active only with Java assertions enabled; otherwise a null provider is kept until its first
    // get.
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mAlarmManagerProvider != null;
    this.mAlarmManagerProvider = mAlarmManagerProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<AlarmManager> mAlarmManagerProvider) {
    return new SettingsFragment_MembersInjector(mSharedPreferencesProvider, mAlarmManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes require both fields to stay non-private and SettingsFragment to stay in
    // this package.
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
    instance.mAlarmManager = mAlarmManagerProvider.get();
  }

  public static void injectMSharedPreferences(
      SettingsFragment instance, Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  /**
   * Sets only the alarm manager, taking a fresh get from the provider on each call.
   */
  public static void injectMAlarmManager(
      SettingsFragment instance, Provider<AlarmManager> mAlarmManagerProvider) {
    instance.mAlarmManager = mAlarmManagerProvider.get();
  }
}
