package com.dallatia.pricetracker.io;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.dallatia.pricetracker.io.exception.ElementNotFoundException;
import com.dallatia.pricetracker.io.exception.FetchException;
import com.dallatia.pricetracker.model.Product;
import com.dallatia.pricetracker.model.Region;
import com.dallatia.pricetracker.util.Utils;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HttpProductFetcher implements ProductInfoFetcher {

    /**
     * The injected client, whose cache and cookie jar are shared with every other user of the
     * singleton.
     */
    private OkHttpClient mClient;

    @Inject
    public HttpProductFetcher(OkHttpClient client) {
        mClient = client;
    }

    @Override
    @WorkerThread
    public Product fetch(String url) throws FetchException {
        String asin = Utils.getASINFromUrl(url);
        String productUrl = "https://" + Uri.parse(url).getHost() + "/dp/" + asin;
        Response response;
        try {
            Request request = new Request.Builder().url(productUrl).get().build();
            Call call = mClient.newCall(request);
            // execute is synchronous and does not check the status code, so an error page is
            // parsed like any other page and then fails in the element lookups.
            response = call.execute();
        } catch (IOException e) {
            throw new FetchException(e);
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            throw new FetchException("Empty response body from URL : " + productUrl);
        }

        Document doc;
        try {
            // string() reads the whole body into memory and closes it; productUrl becomes the
            // document's base URI, which the helpers quote in their error messages.
            doc = Jsoup.parse(responseBody.string(), productUrl);
        } catch (IOException e) {
            throw new FetchException(e);
        }

        Product product = new Product();

        product.setAsin(asin);
        product.setName(getProductName(doc));
        product.setCurrentPrice(getProductPrice(doc));
        product.setImageUrl(getImageUrl(doc));
        // The region is taken from the rebuilt URL, which has the same host as the input.
        product.setRegion(Region.fromUrl(productUrl).toString());

        return product;
    }

    @NonNull
    private String getProductName(Document doc) throws ElementNotFoundException {
        // The id productTitle is tried first and then title; the first match wins.
        Element elem = doc.getElementById("productTitle");
        if (elem == null) {
            elem = doc.getElementById("title");
        }
        if (elem == null) {
            throw new ElementNotFoundException("Name not found for product at : " + doc.baseUri());
        }
        return elem.text();
    }

    @NonNull
    private String getImageUrl(Document doc) throws ElementNotFoundException {
        Element elem = doc.getElementById("landingImage");
        if (elem == null) {
            throw new ElementNotFoundException("Image not found for product at : " + doc.baseUri());
        }
        JSONObject object;
        try {
            // The data-a-dynamic-image attribute must hold a JSON object; text that does not parse
            // is reported as a missing image.
            object = new JSONObject(elem.attr("data-a-dynamic-image"));
        } catch (JSONException e) {
            throw new ElementNotFoundException("Image not found for product at : " + doc.baseUri() + "(Invalid JSON string)");
        }
        // The attribute maps image URLs to their sizes; the first key is used
        return object.keys().next();
    }

    @NonNull
    private String getProductPrice(Document doc) throws ElementNotFoundException {
        // The ids are tried in order: priceblock_ourprice, then priceblock_saleprice, then
        // priceblock_dealprice; the first one found is used.
        Element elem = doc.getElementById("priceblock_ourprice");
        if (elem == null) {
            elem = doc.getElementById("priceblock_saleprice");
        }
        if (elem == null) {
            elem = doc.getElementById("priceblock_dealprice");
        }
        if (elem == null) {
            throw new ElementNotFoundException("Price not found for product at : " + doc.baseUri());
        }
        // Everything but digits, dots and commas is removed. Then every separator is dropped except
        // a last one with one or two digits after it, the decimal separator, which becomes a dot.
        // For example, "EUR 1.249,00" becomes "1249.00" and "$ 12,800" becomes "12800".
        return elem.text().replaceAll("[^\\d.,]", "").replaceAll("[.,](?!\\d{1,2}$)", "").replace(',', '.');
    }
}
