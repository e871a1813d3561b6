/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a plain chart written for
 * this app, with only the members that its code calls.
 */
package com.github.mikephil.charting.utils;

/**
 * The chart's drawing area, handed to value formatters; it holds nothing here.
 */
public class ViewPortHandler {
}
