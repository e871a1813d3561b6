/*
 * Lists the tracked products from the database session, most recently updated first, and lets the
 * user open, edit, chart or delete each one. loadProductList queries on an IO thread, then builds
 * a fresh ProductRecyclerViewAdapter on the main thread and wires its four click streams. Edit and
 * delete show dialogs and, once confirmed, write through the DAO and reload the whole list. The
 * list also reloads whenever the injected product subject emits, so products added elsewhere
 * appear. View-bound subscriptions live in mViewDisposables, cleared in onDestroyView, while the
 * back-button subscription spans onAttach to onDetach.
 */
package com.dallatia.pricetracker.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.dao.PriceDao;
import com.dallatia.pricetracker.dao.ProductDao;
import com.dallatia.pricetracker.model.Price;
import com.dallatia.pricetracker.model.Product;
import com.dallatia.pricetracker.model.Region;
import com.dallatia.pricetracker.ui.activity.MainActivity;
import com.dallatia.pricetracker.ui.activity.SettingsActivity;
import com.dallatia.pricetracker.ui.adapter.ProductRecyclerViewAdapter;
import com.dallatia.pricetracker.ui.text.PriceValueFormatter;
import com.dallatia.pricetracker.util.DialogUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ProductFragment extends Fragment {

    /**
     * Stays 1 in this class, so onCreateView picks a LinearLayoutManager; a value above 1 would
     * switch to a grid with that many columns.
     */
    private int mColumnCount = 1;
    private Disposable mBackButtonDisposable;
    private final CompositeDisposable mViewDisposables = new CompositeDisposable();

    /**
     * Each emission triggers a full reload of the list.
     */
    @Inject
    PublishSubject<Product> mProductAddingObservable;

    @Inject
    DaoSession mDaoSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the settings action does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.product_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed;
        switch (item.getItemId()) {
            case R.id.action_settings:
                SettingsActivity.start(getContext());
                processed = true;
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);

        // The list is set up only when the inflated root is the RecyclerView itself; otherwise the
        // view is returned without loading or subscribing.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }


            loadProductList(recyclerView);

            // Held in mViewDisposables so reloads stop once the view is destroyed.
            mViewDisposables.add(mProductAddingObservable.subscribe(product -> loadProductList(recyclerView)));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, disposes the current subscriptions but leaves the container
        // usable for the next onCreateView.
        mViewDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Each call replaces the RecyclerView's adapter with a new one over a fresh query result, so
     * edits and deletes appear through a reload rather than through per-row updates.
     */
    private void loadProductList(RecyclerView recyclerView) {
        // subscribeOn moves the query to the IO scheduler, and observeOn returns the result to the
        // main thread, where setAdapter must run.
        mViewDisposables.add(productListLoadedObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(products -> {
                    ProductRecyclerViewAdapter adapter = new ProductRecyclerViewAdapter(products);
                    adapter.productViewObservable().subscribe(product -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getUrl()));
                        getContext().startActivity(intent);
                    });
                    adapter.productEditObservable().subscribe(product -> {
                        // The dialog emits the entered desired price as a string; the DAO update
                        // runs in the dialog callback, before the reload.
                        editProductDialogObservable()
                                .subscribe(desiredPrice -> {
                                    product.setDesiredPrice(desiredPrice);
                                    mDaoSession.getProductDao().update(product);
                                    loadProductList(recyclerView);
                                });
                    });
                    adapter.productViewChartObservable().subscribe(product -> showChartDialog(product));
                    adapter.productDeleteObservable().subscribe(product -> {
                        deleteProductDialogObservable()
                                .subscribe(confirm -> {
                                    if (confirm) {
                                        mDaoSession.getProductDao().delete(product);
                                        loadProductList(recyclerView);
                                    }
                                });
                    });
                    recyclerView.setAdapter(adapter);
                }));
    }

    @Override
    public void onAttach(Context context) {
        // Injected before super.onAttach so mDaoSession and the product subject are set before
        // onCreateView uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) context;
        mBackButtonDisposable = mainActivity.backButtonObservable().subscribe(s -> {
            // Every page fragment stays alive in the pager, so this check lets only the visible
            // page finish the activity on back.
            if (getUserVisibleHint()) {
                mainActivity.finish();
            }
        });
    }

    @Override
    public void onDetach() {
        mBackButtonDisposable.dispose();
        super.onDetach();
    }

    /**
     * The query runs inside the Single, so it executes on whichever thread subscribes, here the IO
     * scheduler chosen in loadProductList.
     */
    private Single<List<Product>> productListLoadedObservable() {
        return Single.create(emitter -> {
            final ProductDao dao = mDaoSession.getProductDao();
            List<Product> products = dao.queryBuilder()
                    .orderDesc(ProductDao.Properties.LastUpdate)
                    .list();

            emitter.onSuccess(products);
        });
    }


    /**
     * DialogUtils.priceDialogBuilder receives the emitter and decides when the Maybe emits or
     * completes; the dialog is shown on subscription.
     */
    private Maybe<String> editProductDialogObservable() {
        return Maybe.create(emitter ->
                DialogUtils.priceDialogBuilder(getContext(), emitter)
                        .title(R.string.edit_product_dialog_title)
                        .content(R.string.edit_product_dialog_content)
                        .show()
        );
    }

    /**
     * All four callbacks emit, but a Single keeps only its first result. Tapping Yes emits true,
     * and the false from the dismissal that follows is ignored. Cancelling with back or an outside
     * tap yields false.
     */
    private Single<Boolean> deleteProductDialogObservable() {
        return Single.create(emitter -> {
            new MaterialDialog.Builder(getContext())
                    .title(R.string.confirm_delete_title)
                    .content(R.string.confirm_delete_content)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive((dialog, which) -> emitter.onSuccess(true))
                    .onNegative((dialog, which) -> emitter.onSuccess(false))
                    .cancelListener(dialog -> emitter.onSuccess(false))
                    .dismissListener(dialog -> emitter.onSuccess(false))
                    .show();
        });
    }

    private void showChartDialog(Product product) {
        PriceDao dao = mDaoSession.getPriceDao();
        // The query runs on the IO scheduler; the dialog is built and shown on the main thread.
        Single.create((SingleEmitter<List<Price>> emitter) -> {
            // Ordering and limit apply in one query, giving this product's 20 newest prices;
            // reversed, they run in date order.
            List<Price> prices = dao.queryBuilder()
                    .where(PriceDao.Properties.ProductId.eq(product.getId()))
                    .limit(20)
                    .orderDesc(PriceDao.Properties.Date)
                    .list();
            Collections.reverse(prices);

            emitter.onSuccess(prices);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(prices -> {
                    MaterialDialog dialog = buildChartDialog(product, prices);
                    dialog.show();
                });
    }

    @NonNull
    private MaterialDialog buildChartDialog(Product product, List<Price> prices) {
        List<Entry> entries = new ArrayList<>();
        // X values are relative to the first price's timestamp
        long refTimestamp = prices.get(0).getDate().getTime();
        for (Price price : prices) {
            // Example: prices dated t and t + 86,400,000 ms with values "19.99" and "17.50" give
            // entries (0, 19.99f) and (86400000, 17.5f). Each price string must parse as a float,
            // or Float.parseFloat throws NumberFormatException.
            entries.add(new Entry(price.getDate().getTime() - refTimestamp, Float.parseFloat(price.getPrice())));
        }

        LineDataSet lineDataSet = new LineDataSet(entries, getString(R.string.price));
        LineData lineData = new LineData(lineDataSet);

        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.price_chart_dialog_title)
                .customView(R.layout.chart_dialog, true)
                .neutralText(R.string.close)
                .build();
        LineChart chart = dialog.getCustomView().findViewById(R.id.chart);
        chart.getDescription().setEnabled(false);

        // Value labels use the currency of the product's region; the stored region string must be
        // an exact code such as "UK", or fromString throws.
        lineData.setValueFormatter(new PriceValueFormatter(Region.fromString(product.getRegion()).currencyCode()));
        // X values are raw millisecond offsets, so their labels are hidden.
        chart.getXAxis().setDrawLabels(false);

        chart.setData(lineData);
        // Redraws the chart with the new data before the dialog is shown.
        chart.invalidate();
        return dialog;
    }
}
