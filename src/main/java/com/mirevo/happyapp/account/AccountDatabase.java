/*
 * Creates the single account_info table when account.db is first opened, at schema version 1. Each
 * row holds a required uid, optional username and nickname, and a current-login flag. The flag
 * defaults to Infos.NOT_CURRENT_LOGIN, and uid is unique.
 */
package com.mirevo.happyapp.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirevo.happyapp.account.AccountContract.Infos;

/**
 * Owns account.db, one row per account.
 */
public class AccountDatabase extends SQLiteOpenHelper {

    private static final String NAME = "account.db";
    private static final int VERSION = 1;
    interface Tables {
        String ACCOUNT_INFO = "account_info";
    }

    public AccountDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ON CONFLICT REPLACE makes an insert with an existing uid delete the old row and insert a
        // new one. That gives the row a new _ID, and any column left out, such as the login flag,
        // takes its default again.
        db.execSQL("CREATE TABLE " + Tables.ACCOUNT_INFO + " (" +
                Infos._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Infos.ACCOUNT_UID + " TEXT NOT NULL," +
                Infos.ACCOUNT_USERNAME + " TEXT," +
                Infos.ACCOUNT_NICKNAME + " TEXT," +
                Infos.ACCOUNT_IS_CURRENT_LOGIN + " INTEGER NOT NULL DEFAULT "
                + Infos.NOT_CURRENT_LOGIN + "," +
                "UNIQUE(" + Infos.ACCOUNT_UID + ") ON CONFLICT REPLACE);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
