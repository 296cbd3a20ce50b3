/*
 * Wraps account provider calls in three operations: login, logout and the current-login query. All
 * of them reach the content resolver through the application's static context, except logout,
 * which takes a context argument. Login runs as one batch. It first clears the current-login mark
 * through the login URI. It then updates the account's row if a query by UID finds one, or inserts
 * a new row otherwise, and sets the mark in both cases.
 */
package com.mirevo.happyapp.account;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.account.AccountContract.Infos;
import com.mirevo.happyapp.account.AccountContract.Query;

import java.util.ArrayList;

/**
 * provider的帮助类，用于简化provider的操作。<br/>
 * 注意：所有操作单独放到一个线程中处理，不要直接在主线程使用
 */
class AccountProviderHelper {
    Cursor getLoginAccount() {
        return HappyAppApplication.mContext.getContentResolver().query(Infos.buildLoginAccount(), Query.PROJECTION, null, null, null);
    }

    void login(Bundle info) throws RemoteException, OperationApplicationException {
        // The reset goes first, so the account write that sets CURRENT_LOGIN comes after it within
        // the same batch.
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>(2);
        // Mark the currently logged-in account as not logged in.
        batch.add(ContentProviderOperation.newUpdate(Infos.buildLoginAccount())
                .withValue(Infos.ACCOUNT_IS_CURRENT_LOGIN, Infos.NOT_CURRENT_LOGIN).build());
        // Update or insert the account.
        ContentProviderOperation op = addAccount(info);
        // addAccount returns null when the existence query gives no cursor. The batch then holds
        // only the reset, so login just clears the login mark.
        if (op != null) {
            batch.add(op);
        }
        HappyAppApplication.mContext.getContentResolver().applyBatch(AccountContract.CONTENT_AUTHORITY, batch);
    }

    void logout(Context context) {
        ContentValues values = new ContentValues();
        values.put(Infos.ACCOUNT_IS_CURRENT_LOGIN, Infos.NOT_CURRENT_LOGIN);
        context.getContentResolver().update(Infos.buildLoginAccount(), values, null, null);
    }

    private ContentProviderOperation addAccount(Bundle info) {
        boolean exist = false;
        String uid = info.getString(Infos.ACCOUNT_UID);
        Cursor cursor = null;
        try {
            cursor = HappyAppApplication.mContext.getContentResolver().query(Infos.buildAccountUri(uid),
                new String[] { BaseColumns._ID }, null,
                null, null);
            if (cursor != null) {
                exist = cursor.moveToFirst();
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        // Only keys present in the bundle are written, so an update keeps fields the bundle leaves
        // out. For example, a second login with only the UID keeps the stored user name.
        if (info.containsKey(Infos.ACCOUNT_UID)) {
            values.put(Infos.ACCOUNT_UID, info.getString(Infos.ACCOUNT_UID));
        }
        if (info.containsKey(Infos.ACCOUNT_USERNAME)) {
            values.put(Infos.ACCOUNT_USERNAME, info.getString(Infos.ACCOUNT_USERNAME));
        }
        if (info.containsKey(Infos.ACCOUNT_NICKNAME)) {
            values.put(Infos.ACCOUNT_NICKNAME, info.getString(Infos.ACCOUNT_NICKNAME));
        }
        // Set default value of is_current_login
        values.put(Infos.ACCOUNT_IS_CURRENT_LOGIN, Infos.CURRENT_LOGIN);
        if (exist) {
            return ContentProviderOperation.newUpdate(Infos.buildAccountUri(uid)).withValues(values).build();
        } else {
            // The insert path writes the UID without checking the bundle and targets the base URI,
            // while updates target the per-UID URI.
            values.put(Infos.ACCOUNT_UID, uid);
            return ContentProviderOperation.newInsert(AccountContract.BASE_CONTENT_URI).withValues(values).build();
        }
    }
}
