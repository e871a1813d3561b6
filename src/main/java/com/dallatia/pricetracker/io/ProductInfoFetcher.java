/*
 * Contract for turning a product page URL into a Product, or failing with FetchException.
 */
package com.dallatia.pricetracker.io;

import com.dallatia.pricetracker.io.exception.FetchException;
import com.dallatia.pricetracker.model.Product;

public interface ProductInfoFetcher {
    Product fetch(String url) throws FetchException;
}
