/*
 * Keeps the background price check in step with the user's settings while this screen is visible.
 * Dagger fills the injected fields on attach. The change listener is registered only between
 * onResume and onPause. Each relevant change either calls PriceSyncJob.scheduleJob with the
 * current preferences or calls PriceSyncJob.cancelJob.
 */
package com.dallatia.pricetracker.ui.fragment;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.job.PriceSyncJob;

import dagger.android.support.AndroidSupportInjection;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Shows R.xml.preferences. A change of the notifications switch, the check frequency or the
 * Wi-Fi-only choice schedules the sync job again, or cancels it when notifications are off.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    SharedPreferences mSharedPreferences;

    @Inject
    AlarmManager mAlarmManager;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so that the fields are set before any later
        // lifecycle step uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the listener is active only while the fragment is resumed, changes made while it
        // is paused do not reschedule the job.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        String notificationsKey = getString(R.string.pref_key_enable_notifications);
        // Any other key returns early, so unrelated settings never touch the job.
        if (!Arrays.asList(notificationsKey, getString(R.string.pref_key_check_frequency),
                getString(R.string.pref_key_wifi_only)).contains(key)) {
            return;
        }
        // The notifications value is read for every relevant key, so changing the frequency or the
        // Wi-Fi choice while notifications are off cancels the job instead of scheduling it; a
        // missing value counts as off.
        if (prefs.getBoolean(notificationsKey, false)) {
            PriceSyncJob.scheduleJob(getContext(), prefs);
        } else {
            PriceSyncJob.cancelJob();
        }
    }
}
