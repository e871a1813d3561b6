/*
 * Hosts three pages (search, product list, offers) in a ViewPager that stays in step with a bottom
 * navigation bar in both directions, and opens on the page named by an intent extra. Tapping a
 * navigation item moves the pager, and every page change re-selects the matching item. For this to
 * work, the three index constants must agree with the adapter's getItem positions and getCount. A
 * share intent carrying a product link becomes a relative path for the search page. Back presses
 * go first to subscribers of backButtonObservable and reach the default handling only when nobody
 * is subscribed.
 */
package com.dallatia.pricetracker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.ui.fragment.ProductFragment;
import com.dallatia.pricetracker.ui.fragment.SearchFragment;
import com.dallatia.pricetracker.util.Ignore;
import com.dallatia.pricetracker.util.Utils;
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class MainActivity extends AppCompatActivity {

    /**
     * Page positions shared by the navigation listener, the page-selection mapping and
     * ScreenSlidePagerAdapter.
     */
    public static final int SEARCH_PAGE_INDEX = 0;
    public static final int PRODUCT_LIST_PAGE_INDEX = 1;
    public static final int OFFERS_PAGE_INDEX = 2;

    public static final String EXTRA_PAGE_INDEX = "com.dallatia.pricetracker.EXTRA_PAGE_INDEX";

    private ViewPager mViewPager;
    /**
     * Relays back presses to fragments; a PublishSubject delivers only to observers subscribed at
     * the moment of the press.
     */
    private PublishSubject<Ignore> mBackButtonSource = PublishSubject.create();

    /**
     * Builds an Intent that opens this activity on the given page, which onCreate reads back; the
     * value should be one of the three page index constants.
     */
    public static Intent getIntent(Context context, int pageIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX, pageIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // Returning true lets the bar mark the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_search:
                    selectPage(SEARCH_PAGE_INDEX);
                    break;
                case R.id.navigation_product_list:
                    selectPage(PRODUCT_LIST_PAGE_INDEX);
                    break;
                case R.id.navigation_offers:
                    selectPage(OFFERS_PAGE_INDEX);
                    break;
            }
            return true;
        });

        mViewPager = findViewById(R.id.view_pager);
        // A limit of two pages on each side of the current one keeps all three fragments alive, so
        // switching tabs does not recreate their views.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));

        // Keeps the bar in step when the user swipes. When the change came from the bar,
        // setSelectedItemId runs the listener again, which only sets the pager to the page it is
        // already on.
        RxViewPager.pageSelections(mViewPager).subscribe(position -> {
            int itemId;
            switch (position) {
                case SEARCH_PAGE_INDEX:
                    itemId = R.id.navigation_search;
                    break;
                case PRODUCT_LIST_PAGE_INDEX:
                    itemId = R.id.navigation_product_list;
                    break;
                case OFFERS_PAGE_INDEX:
                    itemId = R.id.navigation_offers;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid position : " + position);
            }
            navigation.setSelectedItemId(itemId);
        });

        // With no extra, as for a share intent or a plain launch, the search page is shown.
        int pageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, SEARCH_PAGE_INDEX);
        selectPage(pageIndex);
    }

    private void selectPage(int index) {
        mViewPager.setCurrentItem(index);
    }

    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case SEARCH_PAGE_INDEX:
                    // Open the shared Amazon page when started via a share intent
                    String initUrl = "";
                    Intent intent = getIntent();
                    if (Intent.ACTION_SEND.equals(intent.getAction())) {
                        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                        if (Utils.isAmazonUrl(text)) {
                            initUrl = Uri.parse(text).getPath().replaceFirst("^/", "");
                        }
                    }
                    return SearchFragment.newInstance(initUrl);
                case PRODUCT_LIST_PAGE_INDEX:
                    return new ProductFragment();
                case OFFERS_PAGE_INDEX:
                    // The offers page reuses SearchFragment with a fixed relative path rather than
                    // a separate fragment type.
                    return SearchFragment.newInstance("gp/goldbox");
                default:
                    throw new IllegalArgumentException("Invalid position : " + position);
            }

        }

        @Override
        public int getCount() {
            // Must equal the number of page index constants, since getItem has a case for each
            // position 0 to 2 and throws for anything else.
            return 3;
        }
    }

    public Observable<Ignore> backButtonObservable() {
        return mBackButtonSource;
    }

    @Override
    public void onBackPressed() {
        // When any fragment is subscribed, the press goes only to the subject and
        // super.onBackPressed is skipped, so subscribers decide whether to finish the activity, as
        // ProductFragment does.
        boolean hasObservers = mBackButtonSource.hasObservers();
        if (hasObservers) {
            mBackButtonSource.onNext(Ignore.IGNORE);
        } else {
            super.onBackPressed();
        }
    }
}
