/*
 * Turns a list of AppBean objects into one ContentProviderOperation batch against the app
 * provider, optionally led by a delete of the whole table. It sends the batch through
 * ContentResolver.applyBatch, so the provider runs it in a single transaction.
 */
package com.mirevo.happyapp.provider.app;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;

import com.mirevo.happyapp.bean.AppBean;
import com.mirevo.happyapp.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AppProviderHelper {

    private static final String TAG = "AppProviderHelper";
    /**
     * If #withDelete is true, this function will first delete all data in this table,then insert
     * @param appsBean
     */
    public boolean insertApps(Context context,List<AppBean> appsBean, boolean withDelete){
        // A null or empty list is rejected before any batch is built, so the table is never
        // cleared without new rows following.
        if (appsBean  == null || appsBean.size() == 0){
            throw new IllegalArgumentException("favoriteresource is null or size is 0");
        }

        int size = appsBean.size();
        // The capacity counts the extra delete: 3 beans with withDelete give 4 operations.
        final ArrayList<ContentProviderOperation> operationBatch = new ArrayList<ContentProviderOperation>(withDelete?size+1:size);

        //首先清空table
        if (withDelete){
            // Added first so the clear runs before the inserts in the same transaction. Placed
            // later, it would wipe the new rows.
            ContentProviderOperation operation = clearAppsTable();
            operationBatch.add(operation);
        }

        for (int i = 0; i < size; i++) {
            AppBean bean = appsBean.get(i);
            ContentProviderOperation.Builder builder = insertAppOperation(
                    AppContract.App.CONTENT_URI,
                    bean.mAppId,
                    bean.mAppLevel,
                    bean.mCorrectName,
                    bean.mWrongName);
            ContentProviderOperation operation = builder.build();
            operationBatch.add(operation);
        }

        ContentProviderResult[] results = null;
        try {
            // Remote and apply failures are logged and leave results null. Runtime exceptions from
            // the provider are not caught here.
            results = context.getContentResolver().applyBatch(AppContract.CONTENT_AUTHORITY, operationBatch);
        } catch (RemoteException e) {
            LogUtil.e(TAG,"",e);
        } catch (OperationApplicationException e) {
            LogUtil.e(TAG,"",e);
        }

        // A returned array holds one result per operation, so false here means the batch threw one
        // of the two caught exceptions.
        if (results == null || results.length <= 0){
            return false;
        }

        LogUtil.d(TAG,"results.length = " + results.length);
        return true;
    }
    private ContentProviderOperation.Builder insertAppOperation(Uri uri, int appId, int level, String correctName, String wrongName) {
        // Each insert targets .../app, which the provider writes with conflict replace keyed on
        // app_id.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(uri);
        return operationBuilder
                .withValue(AppContract.AppColumns.APP_ID, appId)
                .withValue(AppContract.AppColumns.APP_LEVEL, level)
                .withValue(AppContract.AppColumns.CORRECT_NAME, correctName)
                .withValue(AppContract.AppColumns.WRONG_NAME, wrongName);
    }
    private ContentProviderOperation clearAppsTable() {
        // The provider only clears the table for the "all apps" uri
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(AppContract.App.buildClearUri());
        return operationBuilder.build();
    }
}
