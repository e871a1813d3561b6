/*
 * A FetchException subtype that only passes its message up to the parent.
 */
package com.dallatia.pricetracker.io.exception;

public class ElementNotFoundException extends FetchException {
    public ElementNotFoundException(String message) {
        super(message);
    }
}
