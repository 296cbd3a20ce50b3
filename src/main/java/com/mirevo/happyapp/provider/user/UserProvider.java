/*
 * Exposes the user_game_info table through ContentResolver with query, insert, update and delete
 * keyed by the .../user_game_info URI. Each method takes its database from the UserDatabase helper
 * created in onCreate. applyBatch runs a list of operations inside one transaction, and each
 * operation calls back into these methods.
 */
package com.mirevo.happyapp.provider.user;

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

public class UserProvider extends ContentProvider {

    private static final String TAG = "AppProvider";
    private static final int USER = 1;
    private static final int ALL_USERS = 2;
    /**
     * Only the .../user_game_info path is registered. match returns USER for that URI and NO_MATCH
     * for every other, including one ending in a row id.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();
    private UserDatabase mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new UserDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case USER:
                return UserContract.UserGameInfo.CONTENT_TYPE;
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

        // Unmatched URIs leave cursor null instead of throwing.
        switch (match) {
            case USER :
                cursor = db.query(UserDatabase.Tables.USER_GAME_INFO, projection, selection,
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
            case USER: {
                // With conflict replace, an existing account's row is deleted and reinserted with
                // only the supplied values plus defaults. The new row id, or -1 on error, ends the
                // returned URI.
                long rowId = db.insertWithOnConflict(UserDatabase.Tables.USER_GAME_INFO, null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
                resultUri = UserContract.UserGameInfo.buildUserUri(String.valueOf(rowId));
                break;
            }
        }
        return resultUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = sUriMatcher.match(uri);

        final SQLiteDatabase db = mHelper.getReadableDatabase();

        int rowUpdated = 0;

        // Selection and arguments go straight to SQLite, so a null selection updates every row.
        // The returned count is what SQLite reports.
        switch (match) {
            case USER :
                rowUpdated = db.update(UserDatabase.Tables.USER_GAME_INFO, values, selection,
                        selectionArgs);
                break;
        }
        return rowUpdated;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        int rowDeleted = 0;
        switch (match){
            // Like update, the selection is passed through, so a null selection deletes every row.
            case USER :
                rowDeleted = db.delete(UserDatabase.Tables.USER_GAME_INFO, s, strings);
                break;
            case ALL_USERS:
                // Raw SQL returns no count, so 1 only signals that the statement ran.
                String sql = "delete from " + UserDatabase.Tables.USER_GAME_INFO;
                db.execSQL(sql);
                LogUtil.d(TAG,"delete::ALL_USERS ");
                rowDeleted = 1;
                break;
        }
        return rowDeleted;
    }

    @Override
    public ContentProviderResult[] applyBatch(
            final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // results is sized to the operations and filled in order, so later operations can refer
        // back to earlier results by index.
        final int count = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[count];

        // SQLiteOpenHelper keeps one open database. When operations call back into insert, update
        // and delete, those methods get this same database, so their writes join this transaction.
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (int i = 0; i < count; i++) {
                ContentProviderOperation operation = operations.get(i);
                results[i] = operation.apply(this, results, i);
            }
            // Skipped if any operation throws. endTransaction then rolls back all of the batch's
            // writes, and the exception propagates.
            db.setTransactionSuccessful();
        } finally {
            try {
                // Errors from ending the transaction are logged and swallowed, and results is
                // still returned.
                db.endTransaction();
            } catch (IllegalStateException ex) {
                LogUtil.e(TAG,ex.getMessage(),ex);
            }
        }
        return results;
    }
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(UserContract.CONTENT_AUTHORITY, UserContract.USER_GAME_INFO, USER);
        return matcher;
    }
}
