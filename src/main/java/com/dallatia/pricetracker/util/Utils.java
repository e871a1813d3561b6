/*
 * Static helpers for product links, text and connectivity. They check whether a URL's host is an
 * Amazon domain, pull a ten-character uppercase-alphanumeric code from a URL path, and extract a
 * type/subtype MIME string. They also test and format decimal prices in a region's currency,
 * shorten text and report Wi-Fi association. Price formatting shares one static NumberFormat, and
 * each call resets its currency.
 */
package com.dallatia.pricetracker.util;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dallatia.pricetracker.model.Region;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Shared by both formatPrice overloads, so its currency is whatever the most recent call set.
     */
    private static final NumberFormat PRICE_FORMAT =
            NumberFormat.getCurrencyInstance(Locale.getDefault());

    private static String[] AMAZON_DOMAINS = new String[]{
            "amazon.com.au",
            "amazon.de",
            "amazon.com.br",
            "amazon.ca",
            "amazon.cn",
            "amazon.es",
            "amazon.com",
            "amazon.fr",
            "amazon.in",
            "amazon.it",
            "amazon.co.jp",
            "amazon.com.mx",
            "amazon.nl",
            "amazon.co.uk"
    };

    public static boolean isAmazonUrl(String url) {
        String host = Uri.parse(url).getHost();
        boolean isAmazon = false;

        if (host == null) {
            return false;
        }

        for (String amzHost : AMAZON_DOMAINS) {
            if (host.endsWith(amzHost)) {
                isAmazon = true;
                break;
            }
        }

        return isAmazon;
    }

    public static String getASINFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        // Example: path "/gp/product/0123456789/" yields "0123456789". The first slash followed by
        // ten matching characters wins.
        Pattern pattern = Pattern.compile("/([A-Z0-9]{10})");
        Matcher matcher = pattern.matcher(path);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    public static String getMIMEType(String contentType) {
        // Example: "text/html; charset=UTF-8" gives "text/html". A subtype containing digits or
        // dashes is cut at the first such character.
        Pattern pattern = Pattern.compile("[A-Za-z]+/[A-Za-z]+");
        Matcher matcher = pattern.matcher(contentType);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    public static boolean isDecimalNumber(String str) {
        boolean isDecimal = false;
        try {
            // Accepts BigDecimal syntax such as "-1.50" or "2E3". An empty string throws
            // NumberFormatException and so returns false.
            BigDecimal number = new BigDecimal(str);
            isDecimal = true;
        } catch (NumberFormatException e) {
        }

        return isDecimal;
    }

    public static String formatPrice(String priceStr, Region region) {
        PRICE_FORMAT.setCurrency(Currency.getInstance(region.currencyCode()));
        return PRICE_FORMAT.format(new BigDecimal(priceStr));
    }

    public static String formatPrice(String priceStr, String regionStr) {
        return formatPrice(priceStr, Region.fromString(regionStr));
    }

    public static String ellipsize(String str, int maxLength) {
        if (str.length() > maxLength) {
            // The result is exactly maxLength characters: with maxLength 8, "abcdefghij" becomes
            // "abcde...".
            return str.substring(0, maxLength - 3) + "...";
        }
        return str;
    }

    public static boolean checkWifiOnAndConnected(Context context) {
        boolean isConnected = false;
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            // getNetworkId returns -1 when the adapter is not associated with any network.
            if (wifiInfo.getNetworkId() != -1) {
                isConnected = true; // Connected to an access point
            }
        }
        return isConnected;
    }
}
