/*
 * Checks the search and offers pages. page() finds a pager fragment by the tag
 * FragmentPagerAdapter gives it: "android:switcher:", then the pager id and the index. loadedUrl()
 * reads the last URL the web view's shadow saw. The tests cover the web view client's OkHttp
 * fetches against the local AmazonPages server and which links it lets through. They also cover
 * the add button's visibility, back presses through web history, region choice from the menu, a
 * shared link, and URL parsing in Utils and Region.
 */
package com.dallatia.pricetracker.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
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
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Scanner;

/** Browsing, the region, a shared link and the offers page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity activity, int index) {
        // The cast is unchecked, so asking for the wrong fragment type fails at the caller's
        // assignment.
        return (T) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
    }

    static String loadedUrl(SearchFragment fragment) {
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void browsingGoesThroughTheWebViewsClientAndBackStepsThroughItsHistory() throws Exception {
        AmazonPages pages = new AmazonPages();
        pages.product("B000000001", "Kettle", "$ 20.00");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFragment search = page(activity, MainActivity.SEARCH_PAGE_INDEX);
        WebView webView = search.getView().findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://www.amazon.com/", shadow.getLastLoadedUrl());

        // the web view's own client, its OkHttp requests sent to this machine
        SearchWebViewClient client = (SearchWebViewClient) shadow.getWebViewClient();
        // The client's private mHttpClient is replaced by reflection so that its requests reach
        // the local server. Renaming that field breaks this test.
        Field httpClient = SearchWebViewClient.class.getDeclaredField("mHttpClient");
        httpClient.setAccessible(true);
        httpClient.set(client, pages.client());
        WebResourceResponse response = client.shouldInterceptRequest(webView, "https://www.amazon.com/dp/B000000001");
        // Requests made by the client must carry the user agent that AppModule provides.
        assertEquals(AppModule.provideUserAgentString(activity), pages.server.takeRequest().getHeader("User-Agent"));
        assertEquals("text/html", response.getMimeType());
        assertTrue(new Scanner(response.getData()).useDelimiter("\\A").next().contains("Kettle"));
        // A 404 page must give null, which leaves the web view to load the URL itself.
        assertNull(client.shouldInterceptRequest(webView, "https://www.amazon.com/dp/B000000404"));
        // the error page is closed, so its connection serves the next request
        client.shouldInterceptRequest(webView, "https://www.amazon.com/dp/B000000001");
        pages.server.takeRequest();
        // Sequence numbers count the requests on one connection, so 2 means all three requests
        // shared it.
        assertEquals(2, pages.server.takeRequest().getSequenceNumber());
        // A link off Amazon is taken over and not loaded, while another Amazon domain loads in the
        // view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.com/dp/B000000001"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.amazon.co.uk/dp/B000000001"));

        View addButton = search.getView().findViewById(R.id.add_to_list_button);
        // With page callbacks on, a product page shows the add button and a search page hides it
        // again.
        shadow.performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://www.amazon.com/dp/B000000001/ref=x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, addButton.getVisibility());
        webView.loadUrl("https://www.amazon.com/s?k=kettle");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, addButton.getVisibility());

        shadow.pushEntryToHistory("https://www.amazon.com/dp/B000000001/ref=x");
        shadow.pushEntryToHistory("https://www.amazon.com/s?k=kettle");
        // With two history entries, the first back press steps back in the web view. The second
        // finds no earlier page, so goBack is not called again and the activity finishes.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
        pages.server.shutdown();
    }

    @Test
    public void aChosenRegionIsSavedAndReopensThePathOnItsDomain() {
        // Under a UK locale the start page is amazon.co.uk. Choosing Germany moves the current
        // path to amazon.de and saves "DE".
        Locale.setDefault(Locale.UK);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFragment search = page(activity, MainActivity.SEARCH_PAGE_INDEX);
        assertEquals("http://www.amazon.co.uk/", loadedUrl(search));
        WebView webView = search.getView().findViewById(R.id.webview);
        webView.loadUrl("http://www.amazon.com/gp/help");

        shadowOf(activity).clickMenuItem(R.id.region_germany);
        assertEquals("http://www.amazon.de/gp/help", loadedUrl(search));
        assertEquals("DE", search.mPreferences.getString(activity.getString(R.string.pref_key_region), null));

        // A freshly built menu must mark Germany as the checked region and US as unchecked.
        MenuBuilder menu = new MenuBuilder(activity);
        search.onCreateOptionsMenu(menu, new MenuInflater(activity));
        assertTrue(menu.findItem(R.id.region_germany).isChecked());
        assertFalse(menu.findItem(R.id.region_us).isChecked());
    }

    @Test
    public void aSharedAmazonLinkOpensItsPathAndTheOffersPageOpensTheDeals() {
        Intent share = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "https://www.amazon.fr/Cafetiere/dp/B0BARSFR01/ref=sr_1?keywords=cafe");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        // The shared link's path is opened over http on amazon.com, without its query, rather than
        // on the shared amazon.fr host.
        assertEquals("http://www.amazon.com/Cafetiere/dp/B0BARSFR01/ref=sr_1",
                loadedUrl(page(activity, MainActivity.SEARCH_PAGE_INDEX)));
        assertEquals("http://www.amazon.com/gp/goldbox", loadedUrl(page(activity, MainActivity.OFFERS_PAGE_INDEX)));
    }

    @Test
    public void amazonUrlsAreRecognisedAndTheirAsinAndRegionRead() {
        assertEquals("B00ABC1234", Utils.getASINFromUrl("https://www.amazon.de/Some-Name/dp/B00ABC1234/ref=sr_1"));
        assertNull(Utils.getASINFromUrl("https://www.amazon.de/gp/goldbox"));
        // A subdomain such as smile counts as Amazon. A link with amazon.com only in its path does
        // not, and neither does one without a scheme.
        assertTrue(Utils.isAmazonUrl("https://smile.amazon.com/dp/B00ABC1234"));
        assertFalse(Utils.isAmazonUrl("https://www.example.org/amazon.com"));
        assertFalse(Utils.isAmazonUrl("amazon.fr/dp/B00ABC1234"));
        // amazon.com.au and amazon.com.mx begin like amazon.com, so these lines pin that they give
        // AU and MX, not US.
        assertEquals(Region.AU, Region.fromUrl("https://www.amazon.com.au/dp/B00ABC1234"));
        assertEquals(Region.MX, Region.fromUrl("https://www.amazon.com.mx/dp/B00ABC1234"));
        assertEquals(Region.UK, Region.fromUrl("https://www.amazon.co.uk/dp/B00ABC1234"));
        assertEquals(Region.JP, Region.fromUrl("https://www.amazon.co.jp/dp/B00ABC1234"));
        assertEquals(Region.US, Region.fromUrl("https://www.amazon.com/dp/B00ABC1234"));
    }
}
