/*
 * Checks adding a product, from the fetcher up to the saved rows. HttpProductFetcher is given the
 * OkHttp client of AmazonPages, whose local server answers the product pages registered with
 * product(). add() drives SearchFragment's path: a web view load that shows the add button, the
 * price dialog with its input check, and the positive click that starts the fetch. The fetch and
 * the save finish later, so results are polled with AmazonPages.waitFor. The last test holds the
 * server's answer back until the activity is destroyed, then checks that nothing reaches RxJava's
 * error handler.
 */
package com.dallatia.pricetracker.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dallatia.pricetracker.AmazonPages;
import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.io.HttpProductFetcher;
import com.dallatia.pricetracker.model.Price;
import com.dallatia.pricetracker.model.Product;
import com.dallatia.pricetracker.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The add button's price dialog, the fetch and the saving of the product. */
@RunWith(RobolectricTestRunner.class)
public class AddToListTest {

    @Test
    public void theFetcherReadsNameDecimalPriceImageAndRegion() throws Exception {
        AmazonPages pages = new AmazonPages();
        pages.product("B000000001", "Cafetière", "EUR 12,99");
        // The link uses the /gp/product/ form with a query, yet the request must go to
        // /dp/B000000001, and the amazon.fr host must give region FR.
        Product product = new HttpProductFetcher(pages.client()).fetch("https://www.amazon.fr/gp/product/B000000001?x=1");
        assertEquals("B000000001", product.getAsin());
        assertEquals("Cafetière", product.getName());
        // "EUR 12,99" must be stored as "12.99", with a dot as the decimal mark.
        assertEquals("12.99", product.getCurrentPrice());
        assertEquals(pages.server.url("/images/B000000001").toString(), product.getImageUrl());
        assertEquals("FR", product.getRegion());
        assertEquals("/dp/B000000001", pages.server.takeRequest().getPath());

        // Each pair is the page's price text and the stored value. Grouping marks of either kind
        // are dropped, so "EUR 1.249,00" and "$ 1,249.00" both give "1249.00". The Indian form
        // "1,29,999.00" gives "129999.00", and "12,800" without decimals stays "12800".
        String[][] readings = {{"$ 1,249.00", "1249.00"}, {"EUR 1.249,00", "1249.00"},
                {"₹ 1,29,999.00", "129999.00"}, {"￥ 12,800", "12800"}, {"$ 25.00", "25.00"}};
        for (String[] reading : readings) {
            pages.product("B000000002", "Kettle", reading[0]);
            // The price text is passed as the assertion message, so a failure names the reading
            // that broke.
            assertEquals(reading[0], reading[1], new HttpProductFetcher(pages.client())
                    .fetch("https://www.amazon.com/dp/B000000002").getCurrentPrice());
        }
        pages.server.shutdown();
    }

    @Test
    public void addingSavesTheProductThenMergesTheSameAsinAndAFailureSavesNothing() throws Exception {
        AmazonPages pages = new AmazonPages();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFragment search = SearchTest.page(activity, MainActivity.SEARCH_PAGE_INDEX);
        // The fragment's fetcher is replaced so that the add flow reaches only the local server.
        search.mProductInfoFetcher = new HttpProductFetcher(pages.client());
        DaoSession session = search.mDaoSession;

        pages.product("B000000001", "Kettle", "$ 25.00");
        add(search, "https://www.amazon.com/dp/B000000001", "20");
        AmazonPages.waitFor(() -> session.getProductDao().count() == 1);
        Product product = session.getProductDao().loadAll().get(0);
        assertEquals("Kettle", product.getName());
        assertEquals("25.00", product.getCurrentPrice());
        assertEquals("20", product.getDesiredPrice());
        // The first add must also record exactly one Price row.
        assertEquals(1, session.getPriceDao().count());
        // The list is another page of the same pager, and its adapter must come to show the new
        // product without being reloaded by the test.
        RecyclerView list = (RecyclerView) SearchTest.page(activity, MainActivity.PRODUCT_LIST_PAGE_INDEX).getView();
        AmazonPages.waitFor(() -> list.getAdapter().getItemCount() == 1);

        pages.product("B000000001", "Kettle", "$ 22.50");
        // The same ASIN under another URL form must update the existing product. The product count
        // stays 1, the current and desired prices change, and the second Price row points at the
        // first product's id.
        add(search, "https://www.amazon.com/Kettle/dp/B000000001/ref=x", "18");
        AmazonPages.waitFor(() -> session.getPriceDao().count() == 2);
        List<Product> products = session.getProductDao().loadAll();
        assertEquals(1, products.size());
        assertEquals("22.50", products.get(0).getCurrentPrice());
        assertEquals("18", products.get(0).getDesiredPrice());
        List<Price> prices = session.getPriceDao().loadAll();
        assertEquals(product.getId(), prices.get(1).getProductId());
        assertEquals("22.50", prices.get(1).getPrice());

        // A page with no price makes the fetch fail. Once the error dialog shows, both counts must
        // still be as before.
        pages.product("B000000002", "Toaster", null);
        add(search, "https://www.amazon.com/dp/B000000002", "10");
        AmazonPages.waitFor(() -> isErrorDialog(ShadowDialog.getLatestDialog(), activity));
        assertEquals(1, session.getProductDao().count());
        assertEquals(2, session.getPriceDao().count());
        pages.server.shutdown();
    }

    @Test
    public void leavingWhileTheFetchRunsDropsItsOutcomeWithoutAnError() throws Exception {
        AmazonPages pages = new AmazonPages();
        // the page is answered only once the activity is gone
        CountDownLatch left = new CountDownLatch(1);
        pages.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                left.await();
                return pages.dispatch(request);
            }
        });
        // The interceptor stores the thread that runs the request, so the test can wait until that
        // thread is parked again after handling the late answer.
        Thread[] fetching = new Thread[1];
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Errors raised after the subscriber is gone go to RxJava's global handler. Collecting
        // them lets the test check that none arrived.
        RxJavaPlugins.setErrorHandler(errors::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SearchFragment search = SearchTest.page(controller.get(), MainActivity.SEARCH_PAGE_INDEX);
        search.mProductInfoFetcher = new HttpProductFetcher(pages.client().newBuilder().addInterceptor(chain -> {
            fetching[0] = Thread.currentThread();
            return chain.proceed(chain.request());
        }).build());

        add(search, "https://www.amazon.com/dp/B000000002", "10");
        AmazonPages.waitFor(() -> pages.server.getRequestCount() == 1);
        // The activity is destroyed while the server is still held on the latch, so the page's
        // answer comes only afterwards.
        controller.pause().stop().destroy();
        left.countDown();
        AmazonPages.waitFor(() -> fetching[0].getState() == Thread.State.WAITING);
        // Draining the main looper runs anything the fetch posted there before the collected
        // errors are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The handler is reset before asserting, so a failed assertion does not leave it
        // installed.
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), errors);
        pages.server.shutdown();
    }

    /**
     * Only a MaterialDialog that is showing and titled with error_dialog_title passes. Any other
     * dialog, or null, gives false, so waitFor keeps polling.
     */
    static boolean isErrorDialog(Object dialog, MainActivity activity) {
        return dialog instanceof MaterialDialog && ((MaterialDialog) dialog).isShowing()
                && activity.getString(R.string.error_dialog_title).equals(((MaterialDialog) dialog).getTitleView().getText().toString());
    }

    private static void add(SearchFragment search, String url, String price) {
        WebView webView = search.getView().findViewById(R.id.webview);
        // This makes loadUrl call the web view client's page callbacks, which the add button's
        // visibility depends on. Without it the visibility check below fails.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
        View addButton = search.getView().findViewById(R.id.add_to_list_button);
        assertEquals(View.VISIBLE, addButton.getVisibility());
        addButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // "12,5" must keep the positive button disabled, so a comma is not accepted as the decimal
        // mark. The given price must then enable the button.
        dialog.getInputEditText().setText("12,5");
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getInputEditText().setText(price);
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
