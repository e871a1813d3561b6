/*
 * Opens the settings screen from the main activity's menu, then changes the notification,
 * frequency and wifi-only preferences and checks the sync job that JobManager keeps under
 * PriceSyncJob.TAG after each change. Notifications are switched off first. A frequency change
 * while they are off must then schedule nothing, and switching them back on must schedule with the
 * frequency chosen in the meantime. syncJob() reads the job back after each change and asserts
 * that exactly one request carries the tag, so no change may leave a second job.
 */
package com.dallatia.pricetracker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.TwoStatePreference;

import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.job.PriceSyncJob;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The settings schedule the sync job anew, or cancel it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsOpenFromTheListAndScheduleOrCancelTheSyncJob() {
        // The list page is opened through the activity's own intent helper, since the settings
        // item is clicked from the menu shown there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getIntent(RuntimeEnvironment.getApplication(), MainActivity.PRODUCT_LIST_PAGE_INDEX)).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Robolectric only records the started intent and does not launch it, so the settings
        // activity is built from that same intent below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The preference fragment is looked up in android.R.id.content. If the activity puts it in
        // another container, this yields null and the preference lookups below fail.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        TwoStatePreference notifications = (TwoStatePreference) fragment.findPreference(
                settings.getString(R.string.pref_key_enable_notifications));
        ListPreference frequency = (ListPreference) fragment.findPreference(
                settings.getString(R.string.pref_key_check_frequency));
        TwoStatePreference wifiOnly = (TwoStatePreference) fragment.findPreference(
                settings.getString(R.string.pref_key_wifi_only));

        notifications.setChecked(false);
        assertTrue(JobManager.instance().getAllJobRequestsForTag(PriceSyncJob.TAG).isEmpty());
        frequency.setValue("24");
        assertTrue(JobManager.instance().getAllJobRequestsForTag(PriceSyncJob.TAG).isEmpty());
        // Switching notifications on must schedule with the value set while they were off: 24
        // hours is 86,400,000 ms.
        notifications.setChecked(true);
        assertEquals(TimeUnit.HOURS.toMillis(24), syncJob().getIntervalMs());

        // A new frequency while notifications are on must replace the job, not add a second one.
        // Six hours gives 21,600,000 ms, and the network stays CONNECTED until wifi-only asks for
        // UNMETERED.
        frequency.setValue("6");
        assertTrue(syncJob().isPeriodic());
        assertEquals(TimeUnit.HOURS.toMillis(6), syncJob().getIntervalMs());
        assertEquals(JobRequest.NetworkType.CONNECTED, syncJob().requiredNetworkType());
        wifiOnly.setChecked(true);
        assertEquals(JobRequest.NetworkType.UNMETERED, syncJob().requiredNetworkType());
    }

    private static JobRequest syncJob() {
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag(PriceSyncJob.TAG);
        assertEquals(1, jobs.size());
        return jobs.iterator().next();
    }
}
