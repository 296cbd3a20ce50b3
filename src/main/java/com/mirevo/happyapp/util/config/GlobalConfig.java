/*
 * A static facade over one lazily created TransitionGlobalConfig. Typed puts store strings in
 * memory, and only commit writes them to the file.
 */
package com.mirevo.happyapp.util.config;

/**
 * App-wide settings, kept in the file of TransitionGlobalConfig.
 */
public class GlobalConfig {

    private static UtilConfig sConfig;

    /**
     * synchronized ensures that only one instance is created and loaded per process. Until sConfig
     * is set back to null, the values on disk are not read again.
     */
    private static synchronized UtilConfig getConfig() {
        if (sConfig == null) {
            sConfig = new TransitionGlobalConfig();
            // A false return, as on first launch with no file, is ignored, and every getter then
            // returns its default.
            sConfig.loadProperties();
        }
        return sConfig;
    }

    /**
     * Null when the key is not set.
     */
    public static String getString(String key) {
        return getConfig().getString(key, null);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getConfig().getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getConfig().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // Stored as "true" or "false", which getBoolean reads back through Boolean.parseBoolean.
        getConfig().putString(key, String.valueOf(value));
    }

    public static void putLong(String key, long value) {
        getConfig().putString(key, String.valueOf(value));
    }

    public static void remove(String key) {
        getConfig().remove(key);
    }

    public static boolean commit() {
        return getConfig().commit();
    }
}
