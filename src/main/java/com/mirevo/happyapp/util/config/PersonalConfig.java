/*
 * Like GlobalConfig, a lazily loaded, synchronized singleton, but over TransitionPersonalConfig,
 * with long getters and int or long puts.
 */
package com.mirevo.happyapp.util.config;

/**
 * Per-user settings, kept in the file of TransitionPersonalConfig.
 */
public class PersonalConfig {

    private static UtilConfig sConfig;

    private static synchronized UtilConfig getConfig() {
        if (sConfig == null) {
            sConfig = new TransitionPersonalConfig();
            sConfig.loadProperties();
        }
        return sConfig;
    }

    /**
     * 0 when the key is not set.
     */
    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        // Throws NumberFormatException if the stored text is not a decimal long.
        return getConfig().getLong(key, defValue);
    }

    public static void putInt(String key, int value) {
        // An int's decimal string is also a valid long, so getLong reads putInt values back
        // unchanged.
        getConfig().putString(key, String.valueOf(value));
    }

    public static void putLong(String key, long value) {
        getConfig().putString(key, String.valueOf(value));
    }

    public static boolean commit() {
        return getConfig().commit();
    }
}
