/*
 * Declares the URI, MIME types, column names and default values for the user game info table.
 * UserDatabase uses the defaults in its DEFAULT clauses, while UserProvider and UserProviderHelper
 * use the URI and column names.
 */
package com.mirevo.happyapp.provider.user;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class UserContract {

    private static final String TAG = "UserContract";

    public static final String CONTENT_AUTHORITY = "com.mirevo.happyapp.database";

    static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    static final String USER_GAME_INFO = "user_game_info";

    interface UserGameInfoColumns {
        String USER_ACCOUNT_ID = "user_account_id";
        String LEVEL = "level";
        String MONEY = "money";
        String EXPERIENCE = "experience";
        String CLOVER = "clover";
        String DIAMOND = "diamond";
        /**
         * The Java names and the stored column names differ here, so SQL and cursor lookups must
         * go through these constants.
         */
        String STAGE_MODE_TOP_SCORE = "pass_mode_top_score";
        String SPEED_MODE_TOP_SCORE = "time_mode_top_score";
    }

    public static final class UserGameInfo implements BaseColumns, UserGameInfoColumns {
        static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.happyapp.usergameinfo";
        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.happyapp.usergameinfo";
        private static final int FIRST_PATH = 1;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(USER_GAME_INFO).build();

        /**
         * Written into the table's DEFAULT clauses. A row inserted with only an account id starts
         * with level 0, money 5000, clover 5, diamond 10 and experience 0.
         */
        static final int DEFAULT_LEVEL = 0;
        static final int DEFAULT_MONEY = 5000;
        static final int DEFAULT_CLOVER = 5;
        static final int DEFAULT_DIAMOND = 10;
        static final int DEFAULT_EXPERIENCE = 0;

        /**
         * Receives the row id from the provider's insert. For example, "7" gives
         * .../user_game_info/7.
         */
        static Uri buildUserUri(String rowId) {
            return CONTENT_URI.buildUpon().appendPath(rowId).build();
        }
    }

}
