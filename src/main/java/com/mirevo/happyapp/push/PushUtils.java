/*
 * Reads one string from the application's manifest meta-data through the package manager.
 */
package com.mirevo.happyapp.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mirevo.happyapp.util.LogUtil;

public class PushUtils {

    private static final String TAG = "PushUtils";

    /**
     * The application's manifest meta-data value for metaKey, null when absent.
     */
    public static String getMetaValue(Context context, String metaKey) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // Bundle.getString returns null when the stored value is not a String, as with
                // meta-data that the manifest parser stored as a number.
                value = ai.metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Failure is only logged, through LogUtil in debug builds, and null is returned.
            LogUtil.e(TAG, e.getMessage(), e);
        }
        return value;
    }
}
