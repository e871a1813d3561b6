/*
 * Checks the product list page against rows written straight into the DAOs. showList() builds
 * MainActivity on the list page and keeps its controller, list fragment, RecyclerView and
 * DaoSession. store() inserts a product with its price history, and reload() pushes a product into
 * the fragment's adding observable and polls until the expected rows are bound. The tests then
 * read row texts and click row buttons to check ordering, currency formatting, opening the product
 * page, editing the desired price, confirmed deletion and the price chart.
 */
package com.dallatia.pricetracker.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dallatia.pricetracker.AmazonPages;
import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.dao.DaoSession;
import com.dallatia.pricetracker.model.Price;
import com.dallatia.pricetracker.model.Product;
import com.dallatia.pricetracker.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The list page and its row buttons. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /**
     * Kept so that a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    private ProductFragment mList;
    private RecyclerView mView;
    private DaoSession mSession;

    @Before
    public void showList() {
        mController = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getIntent(RuntimeEnvironment.getApplication(), MainActivity.PRODUCT_LIST_PAGE_INDEX)).setup();
        mActivity = mController.get();
        mList = SearchTest.page(mActivity, MainActivity.PRODUCT_LIST_PAGE_INDEX);
        mView = (RecyclerView) mList.getView();
        mSession = mList.mDaoSession;
    }

    private Product store(String asin, String name, String region, String desired, long updated, String... history) {
        Product product = new Product();
        product.setAsin(asin);
        product.setName(name);
        product.setRegion(region);
        // The last history entry is taken as the product's current price.
        product.setCurrentPrice(history[history.length - 1]);
        product.setDesiredPrice(desired);
        product.setLastUpdate(new Date(updated));
        mSession.getProductDao().insert(product);
        // stored newest first, so that only the query's order can put them in date order
        for (int i = history.length - 1; i >= 0; i--) {
            Price price = new Price();
            // Entry i is dated (length - i) hours before the update time. For three prices and
            // update time U, the entries fall at U-3h, U-2h and U-1h.
            price.setDate(new Date(updated - (history.length - i) * 3600000L));
            price.setPrice(history[i]);
            price.setProduct(product);
            mSession.getPriceDao().insert(price);
        }
        return product;
    }

    /**
     * The wait covers the last position's view holder as well as the count. text() and click()
     * need bound rows, and a position that is not laid out gives null.
     */
    private void reload(Product product, int count) throws Exception {
        mList.mProductAddingObservable.onNext(product);
        AmazonPages.waitFor(() -> mView.getAdapter().getItemCount() == count
                && mView.findViewHolderForAdapterPosition(count - 1) != null);
    }

    private String text(int position, int id) {
        return ((TextView) mView.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void click(int position, int id) {
        mView.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void productsShowNewestFirstWithPricesInTheirRegionCurrency() throws Exception {
        // Tea's later update time, 2000 against 1000, must put it first. UK prices show in pounds
        // and DE prices in euros, with two decimals, so "30" becomes "£30.00".
        store("B000000001", "Coffee", "DE", "10", 1000, "12.99");
        reload(store("B000000002", "Tea", "UK", "25", 2000, "30"), 2);
        assertEquals("Tea", text(0, R.id.name));
        assertEquals("£30.00", text(0, R.id.current_price));
        assertEquals("£25.00", text(0, R.id.desired_price));
        assertEquals("Coffee", text(1, R.id.name));
        assertEquals("€12.99", text(1, R.id.current_price));
        assertEquals("€10.00", text(1, R.id.desired_price));

        // a destroyed list no longer reloads on each added product
        mController.pause().stop().destroy();
        // Destroying the activity must remove the fragment's subscription to the adding
        // observable.
        assertFalse(mList.mProductAddingObservable.hasObservers());
    }

    @Test
    public void viewOpensTheProductPage() throws Exception {
        reload(store("B000000001", "Coffee", "DE", "10", 1000, "12.99"), 1);
        click(0, R.id.view_button);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page opens on the product's region domain, here amazon.de, with the /dp/ASIN path.
        assertEquals("https://www.amazon.de/dp/B000000001", intent.getDataString());
    }

    @Test
    public void editSavesADecimalAsTheDesiredPrice() throws Exception {
        Product product = store("B000000001", "Coffee", "DE", "10", 1000, "12.99");
        reload(product, 1);
        click(0, R.id.edit_button);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Text that is not a number must keep the positive button disabled.
        dialog.getInputEditText().setText("nine");
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getInputEditText().setText("9.5");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AmazonPages.waitFor(() -> mView.findViewHolderForAdapterPosition(0) != null
                && "€9.50".equals(text(0, R.id.desired_price)));
        // Clearing the session empties greenDAO's identity scope, so the load reads the stored row
        // rather than the cached object. The value is stored as typed, "9.5", while the row shows
        // "€9.50".
        mSession.clear();
        assertEquals("9.5", mSession.getProductDao().load(product.getId()).getDesiredPrice());
    }

    @Test
    public void deleteAsksAndOnlyYesDeletes() throws Exception {
        store("B000000001", "Coffee", "DE", "10", 1000, "12.99");
        reload(store("B000000002", "Tea", "UK", "25", 2000, "30"), 2);
        click(0, R.id.delete_button);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(2, mSession.getProductDao().count());
        click(0, R.id.delete_button);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AmazonPages.waitFor(() -> mView.getAdapter().getItemCount() == 1 && mView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Coffee", text(0, R.id.name));
        assertEquals(1, mSession.getProductDao().count());
    }

    @Test
    public void theChartShowsTheNewestTwentyPricesInDateOrderInTheProductCurrency() throws Exception {
        // Prices 1 to 21 are stored, and the expected labels skip the first. The chart must
        // therefore show only the newest twenty, €2.00 to €21.00, oldest first.
        String[] history = new String[21];
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < history.length; i++) {
            history[i] = String.valueOf(i + 1);
            if (i > 0) {
                expected.add("€" + (i + 1) + ".00");
            }
        }
        // An update time of 100,000,000 ms keeps the oldest date, 21 hours or 75,600,000 ms
        // earlier, above zero.
        reload(store("B000000001", "Coffee", "DE", "10", 100000000, history), 1);
        click(0, R.id.show_chart_button);
        // The chart dialog is polled for, since it may appear only after the click has returned.
        AmazonPages.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null);
        View chart = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.chart);
        List<String> labels = new ArrayList<>();
        // The chart scales its points to its width and height, so it is given a 600 by 400 size
        // before drawing.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        // The canvas records every drawText call, so labels holds the drawn texts in drawing
        // order.
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        assertEquals(expected, labels);
    }
}
