/*
 * Serves the app table through ContentResolver. The UriMatcher maps .../app to query and insert,
 * and .../app/all_apps to a full-table delete. Every call takes its database from the AppDatabase
 * helper created in onCreate. applyBatch wraps a list of operations in one transaction, so the
 * batch helper's clear-then-insert either all commits or all rolls back.
 */
package com.mirevo.happyapp.provider.app;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.mirevo.happyapp.util.LogUtil;

import java.util.ArrayList;

public class AppProvider extends ContentProvider {

    private static final String TAG = "AppProvider";
    private static final int APPS = 1;
    private static final int ALL_APPS = 2;
    /**
     * Built once when the class loads. The codes APPS and ALL_APPS are the values the switches
     * below test.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();
    private AppDatabase mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new AppDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case APPS:
                return AppContract.App.CONTENT_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        final int match = sUriMatcher.match(uri);

        Cursor cursor = null;

        final SQLiteDatabase db = mHelper.getReadableDatabase();

        // A URI other than .../app leaves cursor null, so callers get null rather than an
        // exception.
        switch (match) {
            case APPS :
                cursor = db.query(AppDatabase.Tables.APP, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        Uri resultUri = null;
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case APPS: {
                // Replace resolves an existing app_id by removing that row first. The call returns
                // the new row id, or -1 on error, and that number becomes the last segment of the
                // returned URI.
                long rowId = db.insertWithOnConflict(AppDatabase.Tables.APP,null,values, SQLiteDatabase.CONFLICT_REPLACE);
                resultUri = AppContract.App.buildAppUri(String.valueOf(rowId));
                break;
            }
        }
        return resultUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        int rowDeleted = 0;
        switch (match){
            // Raw SQL returns no count, so 1 here signals only that the clear ran, not how many
            // rows went.
            case ALL_APPS:
                String sql = "delete from app";
                db.execSQL(sql);
                LogUtil.d(TAG,"delete::ALL_APPS ");
                rowDeleted = 1;
                break;
        }
        return rowDeleted;
    }

    @Override
    public ContentProviderResult[] applyBatch(
            final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Each operation's apply calls back into this provider's insert or delete, which call
        // getWritableDatabase again. SQLiteOpenHelper hands back the same open database, so those
        // writes join the transaction started here.
        final int count = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[count];

        final SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (int i = 0; i < count; i++) {
                ContentProviderOperation operation = operations.get(i);
                // results is passed in so an operation can refer back to an earlier result by its
                // index.
                results[i] = operation.apply(this, results, i);
            }
            // Reached only if no operation threw. Otherwise endTransaction rolls back every write
            // in the batch.
            db.setTransactionSuccessful();
        } finally {
            try {
                db.endTransaction();
            } catch (IllegalStateException ex) {
                LogUtil.e(TAG,ex.getMessage(),ex);
            }
        }
        return results;
    }
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AppContract.CONTENT_AUTHORITY, AppContract.APP, APPS);
        matcher.addURI(AppContract.CONTENT_AUTHORITY, AppContract.APP + "/" + AppContract.ALL_APPS, ALL_APPS);
        return matcher;
    }
}
