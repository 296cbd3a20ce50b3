/*
 * Callback interface that receives the key of a changed configuration entry.
 */
package com.mirevo.happyapp.util.config;

public interface ConfigChangeListener {
    void onConfigChanged(String key);
}
