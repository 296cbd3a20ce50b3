/*
 * Maps URIs through one static UriMatcher to three codes. For query and update, whereOf and argsOf
 * turn the matched code into a fixed WHERE clause and its bound arguments. Insert and delete act
 * only on the base path. applyBatch wraps a batch of these calls in one SQLite transaction on the
 * helper's writable database.
 */
package com.mirevo.happyapp.account;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.mirevo.happyapp.account.AccountContract.Infos;

import java.util.ArrayList;

/**
 * Serves account_info: the base path (insert, delete all), ".../login" (the rows marked current)
 * and ".../<uid>" (that account).
 */
public class AccountProvider extends ContentProvider {

    private static final int ACCOUNTS = 1;
    private static final int LOGIN_ACCOUNT = 2;
    private static final int ACCOUNT = 3;
    /**
     * Built once, when the class loads, so every instance shares the same matcher.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();
    private AccountDatabase mHelper;

    @Override
    public boolean onCreate() {
        // Only constructs the helper; account.db is opened or created at the first
        // getReadableDatabase or getWritableDatabase call.
        mHelper = new AccountDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case ACCOUNTS:
                return Infos.CONTENT_TYPE;
            case LOGIN_ACCOUNT:
            case ACCOUNT:
                return Infos.CONTENT_ITEM_TYPE;
            default:
                // Unlike query and update, which return null or 0 for an unmatched URI, getType
                // throws.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * The WHERE clause for the login or uid URI; null for any other URI.
     */
    private String whereOf(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case LOGIN_ACCOUNT:
                // The flag value is concatenated into the SQL, so no bound argument is needed, and
                // argsOf returns null for this code.
                return Infos.ACCOUNT_IS_CURRENT_LOGIN + "=" + Infos.CURRENT_LOGIN;
            case ACCOUNT:
                return Infos.ACCOUNT_UID + "=?";
            default:
                return null;
        }
    }

    private String[] argsOf(Uri uri) {
        // For ".../<uid>", the uid from the URI fills the single "?" of the ACCOUNT clause, so it
        // is bound, not spliced into the SQL.
        return sUriMatcher.match(uri) == ACCOUNT ? new String[] { Infos.getUid(uri) } : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The caller's selection and selectionArgs are never used; the URI alone picks the rows.
        // The base path gets a null where here, so querying it returns null, not a cursor.
        String where = whereOf(uri);
        if (where == null) {
            return null;
        }
        return mHelper.getReadableDatabase().query(AccountDatabase.Tables.ACCOUNT_INFO,
                projection, where, argsOf(uri), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (sUriMatcher.match(uri) != ACCOUNTS) {
            return null;
        }
        mHelper.getWritableDatabase().insert(AccountDatabase.Tables.ACCOUNT_INFO, null, values);
        // The returned URI is built from the uid in values, not from the row id that insert
        // returns.
        return Infos.buildAccountUri(values.getAsString(Infos.ACCOUNT_UID));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // As in query, the caller's selection is ignored. For example, the login URI updates every
        // row whose flag equals CURRENT_LOGIN.
        String where = whereOf(uri);
        if (where == null) {
            return 0;
        }
        return mHelper.getWritableDatabase().update(AccountDatabase.Tables.ACCOUNT_INFO, values,
                where, argsOf(uri));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (sUriMatcher.match(uri) != ACCOUNTS) {
            return 0;
        }
        // A null WHERE clause deletes every row, and the count of deleted rows is returned.
        return mHelper.getWritableDatabase().delete(AccountDatabase.Tables.ACCOUNT_INFO, null, null);
    }

    /**
     * Runs the whole batch in one transaction, so a login never leaves two current rows.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // super.applyBatch calls this provider's insert, update and delete. Their
            // getWritableDatabase calls return the helper's cached database, so they run inside
            // the transaction begun above.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            // If any operation throws, setTransactionSuccessful is never reached, and
            // endTransaction rolls back the whole batch.
            db.endTransaction();
        }
    }

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A null path matches the bare authority, which is the base path.
        matcher.addURI(AccountContract.CONTENT_AUTHORITY, null, ACCOUNTS);
        // Added before "*" so that "login" is not taken for a uid.
        matcher.addURI(AccountContract.CONTENT_AUTHORITY, AccountContract.PATH_LOGIN, LOGIN_ACCOUNT);
        // "*" matches any single path segment, so each other one-segment path is read as a uid.
        matcher.addURI(AccountContract.CONTENT_AUTHORITY, "*", ACCOUNT);
        return matcher;
    }
}
