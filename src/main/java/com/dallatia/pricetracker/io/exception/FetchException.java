package com.dallatia.pricetracker.io.exception;

/**
 * Any failure to read a product page: a network error, an empty body or a missing element.
 */
public class FetchException extends Exception {
    public FetchException(String message) {
        super(message);
    }

    public FetchException(Throwable cause) {
        super(cause);
    }
}
