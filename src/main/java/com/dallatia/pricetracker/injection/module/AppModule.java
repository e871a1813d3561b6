/*
 * Supplies the app's shared objects to Dagger: an HTTP client with a disk cache and persistent
 * cookies, the WebView user agent string, a Product subject, a database session, the default
 * preferences and the alarm manager. Every @Provides method here is @Singleton, so each object is
 * built once per component and shared by all who inject it. Each of them except the subject takes
 * the Context from the graph. The one @Binds method lets callers depend on the ProductInfoFetcher
 * interface while getting HttpProductFetcher.
 */
package com.dallatia.pricetracker.injection.module;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.dallatia.pricetracker.dao.DaoMaster;
import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.io.HttpProductFetcher;
import com.dallatia.pricetracker.io.ProductInfoFetcher;
import com.dallatia.pricetracker.model.Product;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

@Module
public abstract class AppModule {
    @Binds
    public abstract ProductInfoFetcher bindProductInfoFetcher(HttpProductFetcher productFetcher);

    @Provides
    @Singleton
    public static OkHttpClient provideClient(Context context) {
        // Responses are cached under the app cache directory, capped at 10 * 1024 * 1024 =
        // 10,485,760 bytes (10 MiB).
        Cache cache = new Cache(context.getCacheDir(), 10 * 1024 * 1024);
        // Cookies are held in memory and persisted to SharedPreferences, so they survive an app
        // restart.
        CookieJar cookieJar
                = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        return new OkHttpClient.Builder().cache(cache).cookieJar(cookieJar).build();
    }

    @Provides
    @Named("user agent string")
    @Singleton
    public static String provideUserAgentString(Context context) {
        // A WebView is built only to read the default user agent string; because of @Singleton
        // this happens once.
        WebView webView = new WebView(context);
        return webView.getSettings().getUserAgentString();
    }

    @Provides
    @Singleton
    public static PublishSubject<Product> provideProductAddingObservable() {
        // A PublishSubject passes on only items emitted after a subscriber joins; as a singleton,
        // every injector shares this one stream.
        return PublishSubject.create();
    }

    @Provides
    @Singleton
    public static DaoSession provideDaoSession(Context context) {
        // Opens or creates the "pricetracker-db" database; the null argument selects the default
        // cursor factory.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pricetracker-db", null);
        // The database is opened on whatever thread first requests the DaoSession, so that first
        // injection does disk I/O.
        SQLiteDatabase db = helper.getWritableDatabase();
        return new DaoMaster(db).newSession();
    }

    @Provides
    @Singleton
    public static SharedPreferences provideSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    @Singleton
    public static AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
