/*
 * Routes every resource a WebView loads through OkHttp with a fixed User-Agent header, and
 * publishes the URLs of page starts and finishes as RxJava streams. shouldInterceptRequest calls
 * request once, or twice when setCheckCacheFirst(true) was called: first cache-only, then from the
 * network if the cache gave nothing. Navigation stays in the view only for URLs that
 * Utils.isAmazonUrl accepts. Subscribers receive events only through pageStartedObservable and
 * pageFinishedObservable.
 */
package com.dallatia.pricetracker.io.webview;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallatia.pricetracker.util.Utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchWebViewClient extends WebViewClient {
    private static final String TAG
            = SearchWebViewClient.class.getName();
    private OkHttpClient mHttpClient;
    private String mUserAgentString;
    /**
     * False by default, so each request goes straight to the network unless a caller turns
     * cache-first on.
     */
    private boolean mCheckCacheFirst = false;
    /**
     * PublishSubject does not replay, so subscribers only see pages that start or finish after
     * they subscribe.
     */
    private PublishSubject<String> mPageFinishedSource
            = PublishSubject.create();
    private PublishSubject<String> mPageStartedSource
            = PublishSubject.create();

    @Inject
    public SearchWebViewClient(OkHttpClient httpClient,
                               @Named("user agent string")
                               String userAgentString) {
        mHttpClient = httpClient;
        mUserAgentString = userAgentString;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(
            WebView view, String url) {
        WebResourceResponse response = request(url, mCheckCacheFirst);
        // Under FORCE_CACHE OkHttp answers an uncached URL with an unsuccessful response, which
        // request turns into null, so this second call fetches it from the network.
        if (mCheckCacheFirst && (response == null)) {
            response = request(url, false);
        }
        // A null result makes the WebView load the URL itself.
        return response;
    }

    @Nullable
    private WebResourceResponse request(String url, boolean fromCache) {
        WebResourceResponse response = null;
        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .header("User-Agent", mUserAgentString)
                    .get();
            if (fromCache) {
                requestBuilder = requestBuilder.cacheControl(CacheControl
                        .FORCE_CACHE);
            }
            Request request = requestBuilder.build();
            Call call = mHttpClient.newCall(request);
            Response httpResponse = call.execute();
            if (!httpResponse.isSuccessful()) {
                Log.e(TAG, "Error : " + httpResponse.message());
                // Closing frees the connection for a response whose body is never used.
                httpResponse.close();
            } else {
                // The body stream is not closed here because the WebView reads from it after this
                // returns. The encoding is left null.
                response = new WebResourceResponse(Utils.getMIMEType(httpResponse
                        .header("Content-Type", "text/plain")), null,
                        httpResponse.body().byteStream());
            }
        } catch (IOException e) {
            // Network errors are only logged, and null is returned so the WebView falls back to
            // its own loading.
            Log.e(TAG, e.getMessage(), e);
        }
        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL, so only URLs that
        // Utils.isAmazonUrl accepts are followed.
        return !Utils.isAmazonUrl(url);
    }

    public void setCheckCacheFirst(boolean checkCacheFirst) {
        mCheckCacheFirst = checkCacheFirst;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Emitted after the base class has handled the event.
        mPageFinishedSource.onNext(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        mPageStartedSource.onNext(url);
    }

    public Observable<String> pageFinishedObservable() {
        return mPageFinishedSource;
    }

    public Observable<String> pageStartedObservable() {
        return mPageStartedSource;
    }
}
