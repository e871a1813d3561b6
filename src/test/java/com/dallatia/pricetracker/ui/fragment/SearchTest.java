package com.dallatia.pricetracker.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dallatia.pricetracker.AmazonPages;
import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.injection.module.AppModule;
import com.dallatia.pricetracker.io.webview.SearchWebViewClient;
import com.dallatia.pricetracker.model.Region;
import com.dallatia.pricetracker.ui.activity.MainActivity;
import com.dallatia.pricetracker.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Scanner;

import okhttp3.mockwebserver.RecordedRequest;

/** Jobs 2 to 5: browsing, the region, a shared link and the offers page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static SearchFragment page(MainActivity activity, int index) {
        return (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
    }

    static String loadedUrl(SearchFragment fragment) {
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void browsingGoesThroughOkHttpAndShowsTheAddButtonOnProductPagesOnly() throws Exception {
        AmazonPages pages = new AmazonPages();
        pages.product("B000000001", "Kettle", "$ 20.00");
        String userAgent = AppModule.provideUserAgentString(RuntimeEnvironment.getApplication());
        SearchWebViewClient client = new SearchWebViewClient(pages.client(), userAgent);

        WebResourceResponse response = client.shouldInterceptRequest(null, "https://www.amazon.com/dp/B000000001");
        RecordedRequest request = pages.server.takeRequest();
        assertEquals(userAgent, request.getHeader("User-Agent"));
        assertEquals("text/html", response.getMimeType());
        assertTrue(new Scanner(response.getData()).useDelimiter("\\A").next().contains("Kettle"));
        assertNull(client.shouldInterceptRequest(null, "https://www.amazon.com/dp/B000000404"));
        assertTrue(client.shouldOverrideUrlLoading(null, "https://www.example.com/dp/B000000001"));
        assertFalse(client.shouldOverrideUrlLoading(null, "https://www.amazon.co.uk/dp/B000000001"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFragment search = page(activity, MainActivity.SEARCH_PAGE_INDEX);
        assertEquals("http://www.amazon.com/", loadedUrl(search));
        View addButton = search.getView().findViewById(R.id.add_to_list_button);
        search.mWebViewClient.onPageStarted(null, "https://www.amazon.com/dp/B000000001/ref=x", null);
        assertEquals(View.VISIBLE, addButton.getVisibility());
        search.mWebViewClient.onPageStarted(null, "https://www.amazon.com/s?k=kettle", null);
        assertEquals(View.GONE, addButton.getVisibility());
        pages.server.shutdown();
    }

    @Test
    public void aChosenRegionIsSavedAndReopensThePathOnItsDomain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFragment search = page(activity, MainActivity.SEARCH_PAGE_INDEX);
        WebView webView = search.getView().findViewById(R.id.webview);
        webView.loadUrl("https://www.amazon.com/dp/B000000001");

        shadowOf(activity).clickMenuItem(R.id.region_germany);
        String url = loadedUrl(search);
        assertTrue(url, url.startsWith("http://www.amazon.de/") && url.endsWith("/dp/B000000001"));
        assertEquals("DE", search.mPreferences.getString(activity.getString(R.string.pref_key_region), null));

        MenuBuilder menu = new MenuBuilder(activity);
        search.onCreateOptionsMenu(menu, new MenuInflater(activity));
        assertTrue(menu.findItem(R.id.region_germany).isChecked());
        assertFalse(menu.findItem(R.id.region_us).isChecked());
    }

    @Test
    public void aSharedAmazonLinkOpensItsPathAndTheOffersPageOpensTheDeals() {
        Intent share = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "https://www.amazon.fr/dp/B000000001/ref=sr?tag=x");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        String url = loadedUrl(page(activity, MainActivity.SEARCH_PAGE_INDEX));
        assertTrue(url, url.startsWith("http://www.amazon.com/") && url.endsWith("/dp/B000000001/ref=sr"));
        assertEquals("http://www.amazon.com/gp/goldbox", loadedUrl(page(activity, MainActivity.OFFERS_PAGE_INDEX)));
    }

    @Test
    public void amazonUrlsAreRecognisedAndTheirAsinAndRegionRead() {
        assertEquals("B00ABC1234", Utils.getASINFromUrl("https://www.amazon.de/Some-Name/dp/B00ABC1234/ref=sr_1"));
        assertNull(Utils.getASINFromUrl("https://www.amazon.de/gp/goldbox"));
        assertTrue(Utils.isAmazonUrl("https://smile.amazon.com/dp/B00ABC1234"));
        assertFalse(Utils.isAmazonUrl("https://www.example.org/amazon.com"));
        assertFalse(Utils.isAmazonUrl("amazon.fr/dp/B00ABC1234"));
        assertEquals(Region.AU, Region.fromUrl("https://www.amazon.com.au/dp/B00ABC1234"));
        assertEquals(Region.MX, Region.fromUrl("https://www.amazon.com.mx/dp/B00ABC1234"));
        assertEquals(Region.UK, Region.fromUrl("https://www.amazon.co.uk/dp/B00ABC1234"));
        assertEquals(Region.JP, Region.fromUrl("https://www.amazon.co.jp/dp/B00ABC1234"));
        assertEquals(Region.US, Region.fromUrl("https://www.amazon.com/dp/B00ABC1234"));
    }
}
