/*
 * Holds one Properties map in memory for a file in the files folder of
 * HappyAppApplication.mContext, which must be set before any file access. Subclasses only name the
 * file. loadProperties fills the map once, getters read it, and put and remove change only the
 * map. commit then rewrites the whole file from the map, so changes left uncommitted are lost when
 * the process ends.
 */
package com.mirevo.happyapp.util.config;

import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * One Properties file in the app's files folder, named by getConfigName(). put* and remove change
 * the loaded values; commit() writes them to the file.
 */
abstract class UtilConfig {

    private static final String TAG = UtilConfig.class.getSimpleName();

    private final Properties mProperties = new Properties();

    protected abstract String getConfigName();

    private File getConfigFile() {
        return new File(HappyAppApplication.mContext.getFilesDir(), getConfigName());
    }

    /**
     * False when the file does not exist yet or cannot be read.
     */
    protected boolean loadProperties() {
        File file = getConfigFile();
        // With no file, the map stays empty, and every get returns its default.
        if (!file.exists()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Properties.load adds entries to the map without clearing it first.
            mProperties.load(in);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            // Runs on every path, including the early return of true, so the stream is not left
            // open.
            close(in);
        }
    }

    public boolean commit() {
        OutputStream out = null;
        try {
            out = new FileOutputStream(getConfigFile());
            // The whole map is written over the old file. store always adds a timestamp comment
            // line ahead of the escaped key=value lines.
            mProperties.store(out, null);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            close(out);
        }
    }

    private void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
    }

    public String getString(String key, String defValue) {
        return mProperties.getProperty(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = mProperties.getProperty(key);
        // parseBoolean returns true only for "true" in any letter case. Any other stored text,
        // such as "yes" or "1", reads as false.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public long getLong(String key, long defValue) {
        String value = mProperties.getProperty(key);
        // A stored value that is not a decimal long throws NumberFormatException to the caller;
        // only a missing key gives defValue.
        return value == null ? defValue : Long.parseLong(value);
    }

    public void putString(String key, String value) {
        // Properties rejects a null value with a NullPointerException.
        mProperties.setProperty(key, value);
    }

    public void remove(String key) {
        // Until commit, the key stays in the file on disk.
        mProperties.remove(key);
    }
}
