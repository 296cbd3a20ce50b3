/*
 * String key constants for per-user configuration entries, each value matching its constant name.
 */
package com.mirevo.happyapp.util.config;

public class PersonalConfigKey {

    public static final String  CLOVER_COUNT    = "CLOVER_COUNT";
    public static final String  CLOVER_TIME     = "CLOVER_TIME";
    public static final String LOAD_OUT_TIME = "LOAD_OUT_TIME";
}
