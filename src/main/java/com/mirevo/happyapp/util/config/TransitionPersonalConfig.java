/*
 * Package-private UtilConfig subclass whose configuration name is "happyapp", without a file
 * extension.
 */
package com.mirevo.happyapp.util.config;

class TransitionPersonalConfig
extends UtilConfig {

    private static final String TAG = TransitionPersonalConfig.class.getSimpleName();

    @Override
    protected String getConfigName() {
        return "happyapp";
    }

    /**
     * Delegates straight to UtilConfig, so it returns whatever the superclass reports.
     */
    @Override
    protected boolean loadProperties() {
        return super.loadProperties();
    }
}
