/*
 * Shows an Amazon site in a WebView for the region kept in preferences, lets the user switch
 * region from the options menu, and adds the product on the current page to the tracked list.
 * Page-start events from the injected web view client show the progress bar and reveal the add
 * button only for URLs that yield an ASIN, page-finish events hide the bar, and the chrome client
 * feeds load progress. Tapping the button asks for a desired price, fetches the product on the io
 * scheduler, merges it into the database by ASIN, adds a Price row when the price changed, and
 * publishes the product on the shared subject. Injection in onAttach must come before any injected
 * field is read.
 */
package com.dallatia.pricetracker.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.dao.ProductDao;
import com.dallatia.pricetracker.io.ProductInfoFetcher;
import com.dallatia.pricetracker.io.exception.FetchException;
import com.dallatia.pricetracker.io.webview.SearchWebViewClient;
import com.dallatia.pricetracker.model.Price;
import com.dallatia.pricetracker.model.Product;
import com.dallatia.pricetracker.model.Region;
import com.dallatia.pricetracker.ui.activity.MainActivity;
import com.dallatia.pricetracker.util.DialogUtils;
import com.dallatia.pricetracker.util.Utils;
import com.jakewharton.rxbinding2.view.RxView;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.greendao.DaoException;

public class SearchFragment extends Fragment {

    /**
     * Key under which newInstance stores the URL path; startUrl reads it back on the first load.
     */
    private static final String ARG_URL_PATH = "com.dallatia.ui.fragment.SearchFragment.URL_PATH";
    private final static String TAG = SearchFragment.class.getName();

    private MainActivity mActivity;
    private CoordinatorLayout mCoordinatorLayout;
    private View mAddToListButton;

    private WebView mWebView;
    private MaterialProgressBar mProgressBar;
    /**
     * Holds the back-button subscription and each product fetch; onDetach clears it, so a fetch
     * still running at detach is disposed and its callbacks never run.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Inject SearchWebViewClient mWebViewClient;
    @Inject ProductInfoFetcher mProductInfoFetcher;
    @Inject PublishSubject<Product> mProductAddingObservable;
    @Inject DaoSession mDaoSession;
    @Inject SharedPreferences mPreferences;

    /**
     * The path is joined to the region's base URL with a slash, so newInstance("x") first loads
     * base URL + "/x".
     */
    public static SearchFragment newInstance(String urlPath) {
        Bundle args = new Bundle();
        args.putString(ARG_URL_PATH, urlPath);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag the region menu is never inflated and onOptionsItemSelected is never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_fragment_menu, menu);
        // Checks the entry for the stored or locale-derived region; a Region with no case here
        // throws IllegalStateException, so a new Region constant needs both a menu item and a
        // case.
        Region region = getRegion();
        MenuItem item;
        switch (region) {
            case US:
                item = menu.findItem(R.id.region_us);
                break;
            case FR:
                item = menu.findItem(R.id.region_france);
                break;
            case CA:
                item = menu.findItem(R.id.region_canada);
                break;
            case DE:
                item = menu.findItem(R.id.region_germany);
                break;
            case IT:
                item = menu.findItem(R.id.region_italy);
                break;
            case ES:
                item = menu.findItem(R.id.region_spain);
                break;
            case UK:
                item = menu.findItem(R.id.region_uk);
                break;
            case IN:
                item = menu.findItem(R.id.region_india);
                break;
            case JP:
                item = menu.findItem(R.id.region_japan);
                break;
            case CN:
                item = menu.findItem(R.id.region_china);
                break;
            case AU:
                item = menu.findItem(R.id.region_australia);
                break;
            case BR:
                item = menu.findItem(R.id.region_brazil);
                break;
            case MX:
                item = menu.findItem(R.id.region_mexico);
                break;
            case NL:
                item = menu.findItem(R.id.region_netherlands);
                break;
            default:
                throw new IllegalStateException("Invalid region");
        }
        item.setChecked(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * A region saved by onOptionsItemSelected wins; with no saved value the default locale
     * decides, so a fresh install follows the device locale until the user picks a region.
     */
    private Region getRegion() {
        String regionString = mPreferences.getString(getString(R.string.pref_key_region), null);
        Region region;
        if (regionString != null) {
            region = Region.fromString(regionString);
        }
        else {
            region = Region.fromLocale(Locale.getDefault());
        }
        return region;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is checked before its id is known, so a non-region item is checked too; such
        // ids return false so other handlers can take them.
        item.setChecked(true);
        Region region;
        switch (item.getItemId()) {
            case R.id.region_us:
                region = Region.US;
                break;
            case R.id.region_france:
                region = Region.FR;
                break;
            case R.id.region_germany:
                region = Region.DE;
                break;
            case R.id.region_italy:
                region = Region.IT;
                break;
            case R.id.region_spain:
                region = Region.ES;
                break;
            case R.id.region_canada:
                region = Region.CA;
                break;
            case R.id.region_uk:
                region = Region.UK;
                break;
            case R.id.region_china:
                region = Region.CN;
                break;
            case R.id.region_japan:
                region = Region.JP;
                break;
            case R.id.region_india:
                region = Region.IN;
                break;
            case R.id.region_australia:
                region = Region.AU;
                break;
            case R.id.region_brazil:
                region = Region.BR;
                break;
            case R.id.region_mexico:
                region = Region.MX;
                break;
            case R.id.region_netherlands:
                region = Region.NL;
                break;
            default:
                return false;
        }
        // Only the path of the current page is kept, so switching region reloads the same path on
        // the other Amazon domain, dropping any query string.
        String url = mWebView.getUrl();
        String path = Uri.parse(url).getPath();
        SharedPreferences.Editor editor = mPreferences.edit();
        // apply writes asynchronously, but the in-memory preferences change at once, so getRegion
        // already sees the new region on the next menu build.
        editor.putString(getString(R.string.pref_key_region), region.toString());
        editor.apply();
        String goToUrl = "http://www.amazon." + region.domainExtension() + path;
        mWebView.loadUrl(goToUrl);
        return true;
    }

    private String amazonBaseUrl() {
        Region region = getRegion();
        return "http://www.amazon." + region.domainExtension();
    }

    /**
     * With no path argument the region's home page is loaded.
     */
    private String startUrl() {
        Bundle args = getArguments();
        return args != null && args.containsKey(ARG_URL_PATH)
                ? amazonBaseUrl() + "/" + args.getString(ARG_URL_PATH)
                : amazonBaseUrl();
    }

    @Override
    public void onAttach(Context context) {
        // Fills every @Inject field before the rest of the lifecycle reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must be a MainActivity; any other activity fails this cast.
        mActivity = (MainActivity) context;
        mDisposables.add(mActivity.backButtonObservable()
                .subscribe((r) -> {
                    // Back presses are ignored while this fragment's user-visible hint is false;
                    // otherwise web history is walked back first and the activity finishes only
                    // when there is none left.
                    if (getUserVisibleHint()) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            mActivity.finish();
                        }
                    }
                }));
    }

    @Override
    public void onDetach() {
        // Disposes the back-button subscription and any pending fetch; the container can take new
        // subscriptions after a later onAttach.
        mDisposables.clear();
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCoordinatorLayout = view.findViewById(R.id.coordinator_layout);
        mAddToListButton = view.findViewById(R.id.add_to_list_button);
        // Each tap opens the desired-price dialog for the page shown at that moment.
        RxView.clicks(mAddToListButton)
                .subscribe((v) -> showAddToListDialog());
        mWebView = view.findViewById(R.id.webview);
        // JavaScript is turned on for the Amazon pages loaded here.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mProgressBar = view.findViewById(R.id.progress_bar);

        mWebViewClient.pageFinishedObservable()
                .subscribe((url) -> hideProgressBar());
        mWebViewClient.pageStartedObservable()
                .subscribe((url) -> {
                    mAddToListButton.setVisibility(View.GONE);
                    showProgressBar();

                    String asin = Utils.getASINFromUrl(url);
                    if (asin != null) {
                        mAddToListButton.setVisibility(View.VISIBLE);
                    }
                });

        // The clients are set before loadUrl so the first page's start, finish and progress events
        // reach the observers above.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new SearchWebChromeClient());
        mWebView.loadUrl(startUrl());
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    private Single<Product> createProductFetcherObservable(String url) {
        // The fetch runs again on each subscription, on the subscribing thread; a FetchException
        // ends the Single with an error instead of a product, or is dropped once it is disposed.
        return Single.create(emitter -> {
            try {
                Product product = mProductInfoFetcher.fetch(url);
                emitter.onSuccess(product);
            } catch (FetchException e) {
                emitter.tryOnError(e);
            }
        });
    }

    private void showAddToListDialog() {
        // The URL is captured at tap time, so navigating while the price dialog is open does not
        // change which page is fetched.
        String url = mWebView.getUrl();
        addToListDialogObservable()
                .subscribe((result) -> {
                    // The progress dialog stays up until the fetch succeeds or fails; both paths
                    // dismiss it.
                    MaterialDialog dialog = showProgressDialog();
                    // The fetch runs on the io scheduler and its result arrives on the main
                    // thread, so the database write and the Snackbar run on the main thread.
                    mDisposables.add(createProductFetcherObservable(url)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(product -> {
                                // The desired price is set before saving because saveProduct
                                // copies it onto any existing record.
                                product.setDesiredPrice(result);
                                saveProduct(product);
                                dialog.dismiss();
                                Snackbar.make(mCoordinatorLayout,
                                        R.string.product_adding_success, Snackbar.LENGTH_SHORT)
                                        .show();
                            }, error -> {
                                Log.e(TAG, "exception", error);
                                dialog.dismiss();
                                showErrorDialog();
                            }));
                });
    }

    /**
     * Merges by ASIN: uniqueOrThrow throws DaoException when no row matches, and the catch turns
     * that into an insert plus a first Price row. When a row exists, the fetched current and
     * desired prices are copied onto it and it is updated; a Price row is added only if
     * BigDecimal.equals fails, which also compares scale, so "10.0" against a stored "10.00"
     * counts as a change.
     */
    private void saveProduct(Product product) {
        ProductDao productDao = mDaoSession.getProductDao();
        boolean insert = false;
        boolean insertPrice = false;

        try {
            // Both prices are read before product is reassigned to the stored record, which would
            // otherwise lose the fetched values.
            String currentPrice = product.getCurrentPrice();
            String desiredPrice = product.getDesiredPrice();
            //merge with existing record
            product = productDao.queryBuilder()
                    .where(ProductDao.Properties.Asin.eq(product.getAsin()))
                    .build()
                    .uniqueOrThrow();
            if(!(new BigDecimal(currentPrice).equals(new BigDecimal(product.getCurrentPrice())))) {
                insertPrice = true;
            }

            product.setCurrentPrice(currentPrice);
            product.setDesiredPrice(desiredPrice);
        } catch (DaoException e) {
            insert = true;
            insertPrice = true;
        }
        // The same instant is used for lastUpdate and the Price date so the two stay aligned.
        Date now = new Date();
        product.setLastUpdate(now);
        // Every add, new or merged, marks the product active and available again.
        product.setActive(true);
        product.setAvailable(true);

        if (insert) {
            productDao.insert(product);
        } else {
            productDao.update(product);
        }

        if (insertPrice) {
            Price price = new Price();
            price.setDate(now);
            // Reads the price from product after the merge, which is the fetched current price in
            // both branches.
            price.setPrice(product.getCurrentPrice());
            price.setProduct(product);
            mDaoSession.getPriceDao().insert(price);
        }

        // Publishes the saved entity (the stored record when merged) on the shared subject so its
        // subscribers see the addition.
        mProductAddingObservable.onNext(product);
    }

    private Maybe<String> addToListDialogObservable() {
        // The emitter is handed to DialogUtils.priceDialogBuilder, which decides when a price is
        // emitted; this method only adds title and content and shows the dialog on each
        // subscription.
        return Maybe.<String>create(emitter -> DialogUtils.priceDialogBuilder(getContext(), emitter)
                .title(R.string.add_to_my_list_dialog_title)
                .content(R.string.add_to_my_list_dialog_content)
                .show());
    }

    private void showErrorDialog() {
        // A one-button dialog shown after a fetch error has been logged.
        new MaterialDialog.Builder(getContext())
                .title(R.string.error_dialog_title)
                .content(R.string.error_dialog_content)
                .positiveText(R.string.ok)
                .build()
                .show();
    }

    private MaterialDialog showProgressDialog() {
        // progress(true, 0) makes an indeterminate spinner; the caller keeps the returned dialog
        // so it can dismiss it.
        return new MaterialDialog.Builder(getContext())
                .title(R.string.progress_dialog_title)
                .content(R.string.progress_dialog_content)
                .progress(true, 0)
                .show();
    }

    /**
     * Forwards WebView load progress, from 0 to 100, to the progress bar while a page loads.
     */
    private class SearchWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setProgress(newProgress);
        }
    }
}
