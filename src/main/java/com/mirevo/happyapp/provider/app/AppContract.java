/*
 * Defines the content URIs, MIME types and column names shared by the app-table provider, its
 * database schema and the batch helper, so all three build the same paths and column keys.
 */
package com.mirevo.happyapp.provider.app;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class AppContract {

    private static final String TAG = "AppContract";

    /**
     * ContentResolver routes any URI with this authority to the provider registered under it, and
     * the batch helper passes it to applyBatch.
     */
    public static final String CONTENT_AUTHORITY = "com.mirevo.happyapp.app";

    static final Uri BASE_CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    static final String APP = "app";

    static final String ALL_APPS = "all_apps";

    interface AppColumns extends BaseColumns {
        String APP_ID = "app_id";
        String CORRECT_NAME = "correct_name";
        String WRONG_NAME = "wrong_name";
        String APP_LEVEL = "level";
    }

    public static final class App implements AppColumns {
        static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.happyapp.app";
        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.happyapp.app";
        private static final int FIRST_PATH = 1;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(APP).build();

        static Uri buildAppUri(String appId){
            return CONTENT_URI.buildUpon().appendPath(appId).build();
        }
        static int getRowId(Uri uri) {
            return uri == null ? -1 : Integer.parseInt(uri.getPathSegments().get(FIRST_PATH));
        }
        static Uri buildClearUri(){
            return CONTENT_URI.buildUpon().appendPath(ALL_APPS).build();
        }
    }
}
