/*
 * Checks app start-up and MainActivity's navigation in one Robolectric test. It reads the App's
 * injected preferences and the JobManager to confirm that start-up scheduled one periodic job. It
 * then builds MainActivity twice. With the default intent, it checks that the pager and the bottom
 * navigation follow each other. With an intent for the product list page, it checks that this page
 * is shown and that back finishes the activity.
 */
package com.dallatia.pricetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.dallatia.pricetracker.job.PriceSyncJob;
import com.dallatia.pricetracker.ui.activity.MainActivity;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The app starts, schedules its sync job and shows its three pages. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndPagesFollowTheNavigation() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A non-null injector shows that the App's Dagger setup ran at start.
        assertNotNull(app.supportFragmentInjector());
        SharedPreferences prefs = app.mSharedPreferences;
        // notifications are on by default, so the periodic job is scheduled at the default interval
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_key_enable_notifications), false));
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag(PriceSyncJob.TAG);
        // Exactly one request under the tag, so start-up does not schedule a duplicate.
        assertEquals(1, jobs.size());
        // TimeUnit turns 12 hours into 43200000 ms, the value getIntervalMs must return.
        assertEquals(TimeUnit.HOURS.toMillis(12), jobs.iterator().next().getIntervalMs());
        // The job creator must build a job for this tag, or the scheduled request would have
        // nothing to run.
        assertNotNull(app.mJobCreator.create(PriceSyncJob.TAG));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals(3, pager.getAdapter().getCount());
        // With no page in the intent, the activity opens on the search page.
        assertEquals(MainActivity.SEARCH_PAGE_INDEX, pager.getCurrentItem());
        // Clicking a navigation item moves the pager; the reverse direction is checked next by
        // moving the pager and reading the selected item.
        activity.findViewById(R.id.navigation_offers).performClick();
        assertEquals(MainActivity.OFFERS_PAGE_INDEX, pager.getCurrentItem());
        pager.setCurrentItem(MainActivity.SEARCH_PAGE_INDEX);
        assertEquals(R.id.navigation_search, navigation.getSelectedItemId());

        MainActivity onList = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getIntent(app, MainActivity.PRODUCT_LIST_PAGE_INDEX)).setup().get();
        assertEquals(MainActivity.PRODUCT_LIST_PAGE_INDEX,
                ((ViewPager) onList.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(R.id.navigation_product_list,
                ((BottomNavigationView) onList.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        // The test expects back to finish the activity when it was opened on this page.
        onList.onBackPressed();
        assertTrue(onList.isFinishing());
    }
}
