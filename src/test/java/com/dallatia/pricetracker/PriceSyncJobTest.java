/*
 * Runs PriceSyncJob once against fake store pages and checks what it stored and what it notified.
 * Four products are stored with current and desired prices, and the fetcher reaches AmazonPages
 * through that helper's client. The job is scheduled and then executed on a worker thread, as
 * PlatformJobService would run it. The test then reloads products and prices from the database and
 * inspects the notifications Robolectric recorded.
 */
package com.dallatia.pricetracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.injection.module.AppModule;
import com.dallatia.pricetracker.io.HttpProductFetcher;
import com.dallatia.pricetracker.job.PriceSyncJob;
import com.dallatia.pricetracker.job.TrackerJobCreator;
import com.dallatia.pricetracker.model.Price;
import com.dallatia.pricetracker.model.Product;
import com.dallatia.pricetracker.ui.activity.MainActivity;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/** The periodic price check records each fall and notifies only below the desired price. */
@RunWith(RobolectricTestRunner.class)
public class PriceSyncJobTest {

    private static Product store(DaoSession session, String asin, String region, String current, String desired) {
        Product product = new Product();
        product.setAsin(asin);
        product.setName(asin);
        product.setRegion(region);
        product.setCurrentPrice(current);
        product.setDesiredPrice(desired);
        // A fixed lastUpdate of 1000 ms lets the test see later whether the job rewrote a product.
        product.setLastUpdate(new Date(1000));
        session.getProductDao().insert(product);
        return product;
    }

    @Test
    public void theScheduledJobRecordsEveryFallAndNotifiesOnlyBelowTheDesiredPrice() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        AmazonPages pages = new AmazonPages();
        DaoSession session = AppModule.provideDaoSession(app);
        // The pairs of stored and page prices are chosen so that falling drops from 30.00 to
        // 20.00, below its desired 25; steady stays at 15.00; toDesired drops to exactly its
        // desired 20; and aboveDesired drops to 20.00 but stays above its desired 15.
        Product falling = store(session, "B000000001", "US", "30.00", "25");
        Product steady = store(session, "B000000002", "UK", "15.00", "10");
        Product toDesired = store(session, "B000000003", "US", "30.00", "20");
        Product aboveDesired = store(session, "B000000004", "US", "30.00", "15");
        pages.product("B000000001", "Kettle", "$20.00");
        pages.product("B000000002", "Toaster", "£15.00");
        pages.product("B000000003", "Mixer", "$20.00");
        pages.product("B000000004", "Blender", "$20.00");
        // JobManager is one per process, and an earlier test's App may have made it: start it anew
        Field instance = JobManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        JobManager manager = JobManager.create(app);
        // The creator gets this test's session and a fetcher whose client routes every host to the
        // local pages, so the job reads the fake pages and writes into the database checked below.
        manager.addJobCreator(new TrackerJobCreator(session, new HttpProductFetcher(pages.client())));
        PriceSyncJob.scheduleJob(app, app.mSharedPreferences);

        // as PlatformJobService runs the scheduled job, on a thread of its own
        int jobId = manager.getAllJobRequestsForTag(PriceSyncJob.TAG).iterator().next().getJobId();
        JobProxy.Common common = new JobProxy.Common(
                Robolectric.setupService(PlatformJobService.class), new JobCat("test"), jobId);
        // Fetching the pending request and marking it as starting before execution follows the
        // order the service uses.
        JobRequest request = common.getPendingRequest(true, false);
        common.markStarting(request);
        Job.Result[] result = new Job.Result[1];
        // A one-slot array lets the lambda hand its result back to the test thread.
        Thread worker = new Thread(() -> result[0] = common.executeJobRequest(request, null));
        worker.start();
        // The main looper keeps running while the test waits, so work the job posts to it can
        // finish.
        AmazonPages.waitFor(() -> !worker.isAlive());
        assertEquals(Job.Result.SUCCESS, result[0]);

        // Clearing the session's identity scope makes the loads below read the rows again instead
        // of returning the objects stored above.
        session.clear();
        assertEquals("20.00", session.getProductDao().load(falling.getId()).getCurrentPrice());
        assertEquals("15.00", session.getProductDao().load(steady.getId()).getCurrentPrice());
        // The test expects a product whose price did not move to be left untouched, with
        // lastUpdate still at 1000.
        assertEquals(new Date(1000), session.getProductDao().load(steady.getId()).getLastUpdate());
        List<Price> prices = session.getPriceDao().loadAll();
        // One price row for each of the three falls, and the test expects them in the order the
        // products were stored.
        assertEquals(3, prices.size());
        assertEquals(falling.getId(), prices.get(0).getProductId());
        assertEquals(toDesired.getId(), prices.get(1).getProductId());
        assertEquals(aboveDesired.getId(), prices.get(2).getProductId());

        List<Notification> notifications = shadowOf((NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Of the three falls, only falling's 20.00 is below its desired 25; toDesired's 20.00
        // equals its desired 20, and aboveDesired's stays above 15, so one notification is
        // expected.
        assertEquals(1, notifications.size());
        Intent opens = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // The notification must open MainActivity on the product list page through the page index
        // extra.
        assertEquals(MainActivity.PRODUCT_LIST_PAGE_INDEX, opens.getIntExtra(MainActivity.EXTRA_PAGE_INDEX, -1));
        pages.server.shutdown();
    }
}
