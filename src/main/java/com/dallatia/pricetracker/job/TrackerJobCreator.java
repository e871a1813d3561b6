/*
 * Job factory for the job library: maps PriceSyncJob.TAG to a new PriceSyncJob that shares this
 * creator's DAO session and fetcher.
 */
package com.dallatia.pricetracker.job;

import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.io.ProductInfoFetcher;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

import javax.inject.Inject;

public class TrackerJobCreator implements JobCreator {

    private DaoSession mDaoSession;
    private ProductInfoFetcher mProductInfoFetcher;

    @Inject
    public TrackerJobCreator(DaoSession daoSession, ProductInfoFetcher productInfoFetcher){
        mDaoSession = daoSession;
        mProductInfoFetcher = productInfoFetcher;
    }

    @Override
    public Job create(String tag) {
        // Any tag other than PriceSyncJob.TAG falls through the switch, so null is returned.
        Job job = null;
        switch (tag) {
            case PriceSyncJob.TAG:
                // Each call gives a new job object, while the DAO session and fetcher are the same
                // instances every time.
                job = new PriceSyncJob(mDaoSession, mProductInfoFetcher);
                break;
        }
        return job;
    }
}
