/*
 * Background job that refetches every stored product and records price changes. For each product
 * whose fetched price differs from the stored one, it updates the product, appends a Price history
 * row with the same timestamp and, if the new price is strictly below the desired price, posts a
 * notification that opens the product list. scheduleJob registers the job as periodic using user
 * preferences, and cancelJob removes it by TAG. TrackerJobCreator builds instances for that TAG.
 */
package com.dallatia.pricetracker.job;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.dao.PriceDao;
import com.dallatia.pricetracker.dao.ProductDao;
import com.dallatia.pricetracker.io.ProductInfoFetcher;
import com.dallatia.pricetracker.io.exception.FetchException;
import com.dallatia.pricetracker.model.Price;
import com.dallatia.pricetracker.model.Product;
import com.dallatia.pricetracker.ui.activity.MainActivity;
import com.dallatia.pricetracker.util.Utils;
import com.bumptech.glide.Glide;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PriceSyncJob extends Job {

    public static final String TAG = "price_sync_job";
    /**
     * Static so that every run shares one counter, giving each notification a new id so it does
     * not replace an earlier one.
     */
    private static final AtomicInteger NOTIFICATION_ID = new AtomicInteger(0);
    private DaoSession mDaoSession;
    private ProductInfoFetcher mProductInfoFetcher;

    public PriceSyncJob(DaoSession daoSession, ProductInfoFetcher productInfoFetcher){
        mDaoSession = daoSession;
        mProductInfoFetcher = productInfoFetcher;
    }

    @Override
    @NonNull
    protected Result onRunJob(Params params) {
        ProductDao productDao = mDaoSession.getProductDao();
        PriceDao priceDao = mDaoSession.getPriceDao();
        List<Product> products = productDao.loadAll();
        for (Product product : products) {
            try {
                Product updated = mProductInfoFetcher.fetch(product.getUrl());
                BigDecimal oldPrice = new BigDecimal(product.getCurrentPrice());
                BigDecimal newPrice = new BigDecimal(updated.getCurrentPrice());
                // BigDecimal.equals also compares scale, so "10.0" against "10.00" counts as a
                // change and writes a history row.
                if(!newPrice.equals(oldPrice)) {
                    // One timestamp is shared by the product's lastUpdate and the new Price row so
                    // the two match.
                    Date now = new Date();
                    product.setCurrentPrice(updated.getCurrentPrice());
                    product.setLastUpdate(now);
                    productDao.update(product);
                    Price price = new Price();
                    price.setDate(now);
                    price.setPrice(product.getCurrentPrice());
                    price.setProduct(product);
                    priceDao.insert(price);
                    BigDecimal desiredPrice = new BigDecimal(product.getDesiredPrice());
                    // Strictly below. For example, a new price of 9.99 with a desired price of 10
                    // notifies, while exactly 10 does not.
                    if (newPrice.compareTo(desiredPrice) == -1) {
                        showNotification(product);
                    }
                }
            } catch (FetchException e) {
                Log.e(TAG, "exception", e);
            }
        }
        return Result.SUCCESS;
    }

    private void showNotification(Product product){
        String regionStr = product.getRegion();
        String title= getContext().getString(R.string.notification_title);
        String content = getContext().getString(R.string.notification_content,
                Utils.formatPrice(product.getCurrentPrice(), regionStr),
                Utils.formatPrice(product.getDesiredPrice(), regionStr));
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getContext())
        .setSmallIcon(R.drawable.ic_stat_chart)
        .setContentTitle(title)
        .setContentText(content);
        try {
            // get blocks the job thread until Glide has loaded the 500x500 bitmap. If it fails,
            // the notification is posted without a large icon.
            Bitmap bitmap = Glide.with(getContext())
                    .asBitmap()
                    .load(product.getImageUrl())
                    .into(500,500)
                    .get();
            builder = builder.setLargeIcon(bitmap);
        } catch (InterruptedException e) {
            Log.e(TAG, "exception", e);
        } catch (ExecutionException e) {
            Log.e(TAG, "exception", e);
        }

        Intent resultIntent = MainActivity.getIntent(getContext(), MainActivity.PRODUCT_LIST_PAGE_INDEX);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getContext());
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, so the latest intent replaces the extras of earlier ones.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID.getAndIncrement(), builder.build());
    }

    public static void scheduleJob(Context context, SharedPreferences prefs){
        // The stored string is parsed as a whole number of hours. If the preference is absent, it
        // is read as "0".
        String intervalValue = prefs.getString(context.getString(R.string.pref_key_check_frequency), "0");
        int prefAlarmInterval = Integer.parseInt(intervalValue);
        new JobRequest.Builder(PriceSyncJob.TAG)
                .setPeriodic(TimeUnit.HOURS.toMillis(prefAlarmInterval))
                .setRequiredNetworkType(prefs.getBoolean(context.getString(R.string.pref_key_wifi_only),
                        false) ? JobRequest.NetworkType.UNMETERED : JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .build()
                .schedule();
        SharedPreferences.Editor editor = prefs.edit();
        // Sets the flag only after schedule() has returned.
        editor.putBoolean(context.getString(R.string.pref_key_sync_job_scheduled), true);
        editor.apply();
    }

    public static void cancelJob(){
        // Cancels every job with this tag, but leaves the scheduled flag in preferences as it is.
        JobManager.instance().cancelAllForTag(PriceSyncJob.TAG);
    }
}
