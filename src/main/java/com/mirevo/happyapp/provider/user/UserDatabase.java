/*
 * Creates user_game.db with one row per account id. The level, money, clover, diamond and
 * experience columns fall back to the contract's defaults, and the two top scores may be null.
 * onUpgrade walks each version step after the stored one, passing each to a per-version switch.
 */
package com.mirevo.happyapp.provider.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabase extends SQLiteOpenHelper {

    private static final String TAG = "AppDatabase";
    private static final String NAME = "user_game.db";
    private static final int VERSION = 1;
    interface Tables {
        String USER_GAME_INFO = "user_game_info";
    }

    public UserDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createUserTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion){
            upgradeVersion(db,oldVersion,newVersion);
        }

    }

    private void createUserTable(SQLiteDatabase db) {
        // UNIQUE ON CONFLICT REPLACE on user_account_id means an insert for an existing account
        // removes the old row. Columns left out of that insert therefore get their defaults again
        // instead of keeping their old values.
        db.execSQL("CREATE TABLE " + Tables.USER_GAME_INFO + " (" +
                UserContract.UserGameInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                UserContract.UserGameInfo.USER_ACCOUNT_ID + " VARCHAR(20) NOT NULL," +
                UserContract.UserGameInfo.LEVEL + " INTEGER NOT NULL DEFAULT "
                +UserContract.UserGameInfo.DEFAULT_LEVEL +","+
                UserContract.UserGameInfo.MONEY + " INTEGER NOT NULL DEFAULT "
                +UserContract.UserGameInfo.DEFAULT_MONEY +","+
                UserContract.UserGameInfo.CLOVER + " INTEGER NOT NULL DEFAULT "
                +UserContract.UserGameInfo.DEFAULT_CLOVER +","+
                UserContract.UserGameInfo.DIAMOND + " INTEGER NOT NULL DEFAULT "
                +UserContract.UserGameInfo.DEFAULT_DIAMOND +","+
                UserContract.UserGameInfo.EXPERIENCE + " INTEGER NOT NULL DEFAULT "
                +UserContract.UserGameInfo.DEFAULT_EXPERIENCE +","+
                UserContract.UserGameInfo.STAGE_MODE_TOP_SCORE + " INTEGER" + ","+
                UserContract.UserGameInfo.SPEED_MODE_TOP_SCORE + " INTEGER"+","+
                "UNIQUE(" + UserContract.UserGameInfo.USER_ACCOUNT_ID + ")" +
                " ON CONFLICT REPLACE);");
    }
    /**
     * Steps through oldVersion+1 to newVersion inclusive. Going from 1 to 2 runs only case 2.
     */
    private void upgradeVersion(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            upgradeVersion(db, i);
        }
    }

    /**
     * Shares its name with the three-argument method but is chosen by arity. Unknown versions hit
     * default and do nothing.
     */
    private void upgradeVersion(SQLiteDatabase db, int version) {
        switch (version) {
            case 2:
                upgradeToVerTwo(db);
                break;
            default:
                break;
        }
    }

    private void upgradeToVerTwo(SQLiteDatabase db) {
        //do nothing
    }
}
