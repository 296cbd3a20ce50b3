/*
 * Package-private UtilConfig subclass whose only override returns the configuration name
 * "globalhappyapp.ini".
 */
package com.mirevo.happyapp.util.config;

import java.util.Properties;

class TransitionGlobalConfig
extends UtilConfig {

    private static final String TAG = TransitionGlobalConfig.class.getSimpleName();

    /**
     * Each instance starts with its own empty Properties object.
     */
    protected Properties mCacheProperties = new Properties();

    private static final String GLOBAL = "global";

    @Override
    protected String getConfigName() {
        return "globalhappyapp.ini";
    }
}
