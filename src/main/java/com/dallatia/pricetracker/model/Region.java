/*
 * Maps each supported marketplace region to its currency code and host suffix, and resolves a
 * region back from a URL's host, a stored code string or a device locale. The code string given to
 * each constant is what toString returns and what fromString and fromLocale compare against. It is
 * also the form ProductFragment hands to fromString when it turns a product's region back into a
 * Region. Lookups that find no match throw IllegalArgumentException, except fromLocale, which
 * falls back to US.
 */
package com.dallatia.pricetracker.model;

import android.net.Uri;

import java.util.Locale;

public enum Region {
    AU("AU"), DE("DE"), BR("BR"), CA("CA"), CN("CN"), FR("FR"), ES("ES"), US("US"), IN("IN"), IT("IT"), JP("JP"), MX("MX"), NL("NL"), UK("UK");

    /**
     * Two-letter code equal to the constant's name; the United Kingdom uses "UK", not the ISO
     * country code "GB".
     */
    final String region;

    Region(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        return region;
    }

    /**
     * FR has its own case while ES, IT, NL and DE fall through to a shared return, and both paths
     * yield "EUR".
     */
    public String currencyCode() {
        switch (this) {
            case CA:
                return "CAD";
            case CN:
                return "CNY";
            case AU:
                return "AUD";
            case FR:
                return "EUR";
            case ES:
            case IT:
            case NL:
            case DE:
                return "EUR";
            case UK:
                return "GBP";
            case MX:
                return "MXN";
            case US:
                return "USD";
            case JP:
                return "JPY";
            case IN:
                return "INR";
            case BR:
                return "BRL";
        }
        // Every constant has a case above, so this throw only satisfies the compiler, which does
        // not treat a switch over an enum as covering every path.
        throw new IllegalStateException("Invalid region : " + this);
    }

    /**
     * Returns the host suffix that follows the store's base name, e.g. UK gives "co.uk" and US
     * gives plain "com".
     */
    public String domainExtension() {
        switch (this) {
            case CA:
                return "ca";
            case CN:
                return "cn";
            case AU:
                return "com.au";
            case FR:
                return "fr";
            case ES:
                return "es";
            case IT:
                return "it";
            case NL:
                return "nl";
            case DE:
                return "de";
            case UK:
                return "co.uk";
            case MX:
                return "com.mx";
            case US:
                return "com";
            case JP:
                return "co.jp";
            case IN:
                return "in";
            case BR:
                return "com.br";
        }
        throw new IllegalStateException("Invalid region : " + this);
    }

    public static Region fromUrl(String urlString) {
        Uri uri = Uri.parse(urlString);
        String host = uri.getHost();
        if (host.endsWith("com.au")) {
            return AU;
        } else if (host.endsWith("de")) {
            return DE;
        } else if (host.endsWith("com.br")) {
            return BR;
        } else if (host.endsWith("ca")) {
            return CA;
        } else if (host.endsWith("cn")) {
            return CN;
        } else if (host.endsWith("fr")) {
            return FR;
        } else if (host.endsWith("es")) {
            return ES;
        } else if (host.endsWith("com")) {
            return US;
        } else if (host.endsWith("in")) {
            return IN;
        } else if (host.endsWith("it")) {
            return IT;
        } else if (host.endsWith("co.jp")) {
            return JP;
        } else if (host.endsWith("com.mx")) {
            return MX;
        } else if (host.endsWith("nl")) {
            return NL;
        } else if (host.endsWith("co.uk")) {
            return UK;
        }
        // Reached when the host ends with none of the tested suffixes.
        throw new IllegalArgumentException(urlString + " is not a valid Amazon URL");
    }

    /**
     * Exact, case-sensitive match on the code string: "UK" resolves, but "uk" or "GB" throws, and
     * a null argument matches nothing and also throws.
     */
    public static Region fromString(String regionString) {
        for (Region region : Region.values()) {
            if (region.toString().equals(regionString)) {
                return region;
            }
        }
        throw new IllegalArgumentException("Unknown region string : " + regionString);
    }

    /**
     * Compares the region codes with the locale's country code, reading the United Kingdom's GB
     * as UK, and falls back to US when none matches.
     */
    public static Region fromLocale(Locale locale) {
        String country = "GB".equals(locale.getCountry()) ? "UK" : locale.getCountry();
        for (Region region : Region.values()) {
            if (region.toString().equals(country)) {
                return region;
            }
        }
        return Region.US;
    }
}
