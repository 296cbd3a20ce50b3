/*
 * Holds one day expressed in milliseconds.
 */
package com.mirevo.happyapp.util;

public class Constants {
    private static final String TAG = "Constants";
    /**
     * 24 × 60 × 60 × 1000 = 86400000.
     */
    public static final long ONE_DAY_LONG = 86400000;
}
