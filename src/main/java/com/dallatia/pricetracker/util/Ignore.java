/*
 * Enum with a single constant and no fields or methods.
 */
package com.dallatia.pricetracker.util;

public enum Ignore {
    IGNORE
}
