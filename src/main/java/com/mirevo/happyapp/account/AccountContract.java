/*
 * Declares what the provider helper and its tests share for the account provider: its authority,
 * URIs, column names, column positions and MIME types. A per-account URI puts the UID as the only
 * path segment under the base URI. A fixed login segment addresses the current login.
 */
package com.mirevo.happyapp.account;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 账户Contract类
 */
public class AccountContract {
    private static final String TAG = "AccountContract";

    public static final String CONTENT_AUTHORITY = "com.mirevo.happyapp.account";
    static final String PATH_LOGIN = "login";

    static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    interface InfosColumns {
        /** Account UID */
        static final String ACCOUNT_UID = "account_uid";
        /** Account user name */
        static final String ACCOUNT_USERNAME = "account_name";
        /** Account Nickname */
        static final String ACCOUNT_NICKNAME = "account_nickname";
        /** Account login state */
        static final String ACCOUNT_IS_CURRENT_LOGIN = "is_current_login";
    }

    public interface Query {
        static final String[] PROJECTION = {
            BaseColumns._ID,
            InfosColumns.ACCOUNT_UID,
            InfosColumns.ACCOUNT_USERNAME,
            InfosColumns.ACCOUNT_NICKNAME,
            InfosColumns.ACCOUNT_IS_CURRENT_LOGIN,
        };

        /**
         * Each index is the column's position in PROJECTION, with _ID at 0, so reordering
         * PROJECTION means renumbering these.
         */
        static final int ACCOUNT_UID = 1;
        static final int ACCOUNT_USERNAME = 2;
        static final int ACCOUNT_NICKNAME = 3;
        static final int ACCOUNT_IS_CURRENT_LOGIN = 4;
    }

    public static class Infos implements InfosColumns, BaseColumns {
        /**
         * Values stored in is_current_login: 1 marks the logged-in account and 0 marks every other
         * account.
         */
        static final int NOT_CURRENT_LOGIN = 0;
        static final int CURRENT_LOGIN = 1;

        static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.happyapp.account.info";
        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.happyapp.account.info";

        static Uri buildAccountUri(String uid) {
            return BASE_CONTENT_URI.buildUpon().appendPath(uid).build();
        }

        static String getUid(Uri uri) {
            return uri.getPathSegments().get(0);
        }

         static Uri buildLoginAccount() {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_LOGIN).build();
        }
    }
}
