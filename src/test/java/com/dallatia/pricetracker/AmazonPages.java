/*
 * Test helper that serves fake product pages from a MockWebServer. product stores a page body
 * under its path, and dispatch answers each request from that map. client returns an OkHttpClient
 * that sends every request to this server, so code building real store URLs reaches these pages.
 * waitFor polls a condition while draining the Robolectric main looper.
 */
package com.dallatia.pricetracker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Amazon's product pages, served by this machine, and a client that routes every host to them.
 */
public class AmazonPages extends Dispatcher {

    public final MockWebServer server = new MockWebServer();
    /**
     * A concurrent map, because the server's threads read it in dispatch while the test thread may
     * still be adding pages.
     */
    private final Map<String, String> mPages = new ConcurrentHashMap<>();

    public AmazonPages() throws IOException {
        // The dispatcher is set before start so that no request arrives without it.
        server.setDispatcher(this);
        server.start();
    }

    /** Serves a product page at /dp/ASIN; a null price leaves the price element out. */
    public void product(String asin, String name, String priceText) {
        // The page holds the title padded with spaces, a price span only when priceText is given,
        // and an image whose data-a-dynamic-image JSON lists a 500x500 URL under /images/ASIN and
        // a 100x100 URL under /small, both on this server.
        mPages.put("/dp/" + asin, "<html><body><span id=\"productTitle\"> " + name + " </span>"
                + (priceText == null ? "" : "<span id=\"priceblock_ourprice\">" + priceText + "</span>")
                + "<img id=\"landingImage\" data-a-dynamic-image='{\"" + server.url("/images/" + asin)
                + "\":[500,500],\"" + server.url("/small") + "\":[100,100]}'></body></html>");
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String page = mPages.get(request.getPath());
        // Any path without a stored page gets 404, including the two image paths, which are never
        // stored.
        return page == null ? new MockResponse().setResponseCode(404).setBody("Not found")
                : new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page);
    }

    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl local = request.url().newBuilder()
                    .scheme("http").host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(request.newBuilder().url(local).build());
        }).build();
    }

    /** Runs the main looper until the condition holds, while other threads do their work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 20 ms, about ten seconds; after that the final assert fails the
        // test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // Idling the main looper runs tasks posted to it, which the other thread may be
            // waiting on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
