/*
 * Application start-up: initializes the Facebook SDK and its event logging, fills in default
 * preferences, and builds the dependency graph, which injects this object's fields. It then
 * registers the job creator and either cancels or schedules the price sync job based on two
 * preference flags. The graph's fragment injector is handed to any fragment that asks the
 * application for one.
 */
package com.dallatia.pricetracker;

import android.app.AlarmManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceManager;

import com.dallatia.pricetracker.injection.component.AppComponent;
import com.dallatia.pricetracker.injection.component.DaggerAppComponent;
import com.dallatia.pricetracker.job.PriceSyncJob;
import com.dallatia.pricetracker.job.TrackerJobCreator;
import com.evernote.android.job.JobManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class App extends Application implements HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector;

    @Inject
    SharedPreferences mSharedPreferences;

    @Inject
    AlarmManager mAlarmManager;

    @Inject
    TrackerJobCreator mJobCreator;
    
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        // This runs before the preference reads below, so the notifications key holds its XML
        // default on first launch; passing false skips the defaults once they have already been
        // applied.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        AppComponent daggerComponent = DaggerAppComponent.builder().context(this).build();
        // This must come before the lines below, which read mSharedPreferences and mJobCreator;
        // both stay null until this injection.
        daggerComponent.inject(this);

        JobManager.create(this).addJobCreator(mJobCreator);

        // A missing key reads as false, so notifications stay off and the job is cancelled.
        // Otherwise the job is scheduled only while the scheduled flag is not yet true, which
        // avoids re-scheduling on every launch where that flag is set.
        if(!mSharedPreferences.getBoolean(getString(R.string.pref_key_enable_notifications), false)) {
            PriceSyncJob.cancelJob();
        }
        else if(!mSharedPreferences.getBoolean(getString(R.string.pref_key_sync_job_scheduled), false)) {
            PriceSyncJob.scheduleJob(this, mSharedPreferences);
        }

    }

    /**
     * Returns the dispatcher that routes each fragment, by class, to the injector builder
     * registered in DaggerAppComponent.
     */
    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentDispatchingAndroidInjector;
    }
}
