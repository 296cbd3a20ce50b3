/*
 * Creates and versions the SQLite file app.db, which holds the single app table. The framework
 * calls onCreate on first open and onUpgrade when VERSION rises, and upgrades walk one version
 * step at a time.
 */
package com.mirevo.happyapp.provider.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.mirevo.happyapp.provider.app.AppContract.AppColumns;

public class AppDatabase extends SQLiteOpenHelper {

    private static final String TAG = "AppDatabase";
    private static final String NAME = "app.db";
    private static final int VERSION = 1;
    interface Tables {
        String APP = "app";
    }

    public AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAppTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion){
            upgradeVersion(db,oldVersion,newVersion);
        }
    }

    private void createAppTable(SQLiteDatabase db) {
        // UNIQUE(app_id) ON CONFLICT REPLACE means writing an app_id that already exists deletes
        // the old row and inserts the new one. The new row takes a fresh _id because AUTOINCREMENT
        // does not reuse ids.
        db.execSQL("CREATE TABLE " + Tables.APP + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                AppColumns.APP_ID + " INTEGER NOT NULL," +
                AppColumns.CORRECT_NAME + " TEXT NOT NULL," +
                AppColumns.WRONG_NAME + " TEXT NOT NULL," +
                AppColumns.APP_LEVEL +" INTEGER NOT NULL," +
                "UNIQUE(" + AppColumns.APP_ID +")" +
                " ON CONFLICT REPLACE);");
    }

    /**
     * Applies each step after oldVersion up to and including newVersion, in order. Going from 1 to
     * 3 calls updateVersion with 2 and then with 3.
     */
    private void upgradeVersion(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            updateVersion(db, i);
        }
    }

    private void updateVersion(SQLiteDatabase db, int version) {
        // Versions with no case, such as 3, fall to default and change nothing.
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
