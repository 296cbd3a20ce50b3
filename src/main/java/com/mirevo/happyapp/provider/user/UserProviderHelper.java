/*
 * Wraps UserProvider calls for one account. The inserts create or replace the row keyed by account
 * id, and getUserInfo reads it back into a UserBean. Each updateX method puts one column into a
 * ContentValues and hands it to the shared private update, which selects the row by
 * user_account_id. No method checks how many rows a write touched.
 */
package com.mirevo.happyapp.provider.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.bean.UserBean;

public class UserProviderHelper {

    private static final String TAG = "UserProviderHelper";

    /**
     * Only the account id is written, so the other columns take their defaults. If the account
     * already has a row, REPLACE swaps in a fresh row with money 5000, clover 5, diamond 10, level
     * 0 and experience 0. The return value is always true.
     */
    public boolean insert(Context context, String accountId) {
        ContentValues cv = new ContentValues();
        cv.put(UserContract.UserGameInfo.USER_ACCOUNT_ID, accountId);
        context.getContentResolver().insert(UserContract.UserGameInfo.CONTENT_URI, cv);
        return true;
    }

    /**
     * Writes every column of the user, so REPLACE keeps the whole row. Throws on a null user.
     * Always returns true.
     */
    public boolean insert(Context context, UserBean user) {
        if (user == null){
            throw new IllegalArgumentException("user is null");
        }
        ContentValues cv = new ContentValues();
        cv.put(UserContract.UserGameInfo.USER_ACCOUNT_ID, user.mUserId);
        cv.put(UserContract.UserGameInfo.CLOVER, user.mClover);
        cv.put(UserContract.UserGameInfo.DIAMOND, user.mDiamond);
        cv.put(UserContract.UserGameInfo.EXPERIENCE, user.mExperience);
        cv.put(UserContract.UserGameInfo.LEVEL, user.mLevel);
        cv.put(UserContract.UserGameInfo.MONEY, user.mMoney);
        cv.put(UserContract.UserGameInfo.SPEED_MODE_TOP_SCORE, user.mSpeedModeTopScore);
        cv.put(UserContract.UserGameInfo.STAGE_MODE_TOP_SCORE, user.mStageModeTopScore);
        context.getContentResolver().insert(UserContract.UserGameInfo.CONTENT_URI, cv);
        return true;
    }

    /**
     * Returns null when no row has this uid.
     */
    public UserBean getUserInfo(Context context,String uid){
        UserBean user = null;

        Uri uri = UserContract.UserGameInfo.CONTENT_URI;
        // The account id is not projected; it is copied from uid into the bean instead.
        String[] projection = {
                UserContract.UserGameInfo.LEVEL,
                UserContract.UserGameInfo.EXPERIENCE,
                UserContract.UserGameInfo.DIAMOND,
                UserContract.UserGameInfo.MONEY,
                UserContract.UserGameInfo.CLOVER,
                UserContract.UserGameInfo.SPEED_MODE_TOP_SCORE,
                UserContract.UserGameInfo.STAGE_MODE_TOP_SCORE,
        };
        // The id is bound as an argument rather than spliced into the SQL text, so its characters
        // are matched literally.
        String selection = UserContract.UserGameInfo.USER_ACCOUNT_ID + "=?";
        String []selectionArgs = {
                uid
        };

        Cursor c = HappyAppApplication.mContext.getContentResolver().
                query(uri, projection, selection, selectionArgs, null);
        // Reads at most the first row. The UNIQUE constraint on user_account_id allows only one
        // per account.
        if (c.moveToNext()) {
            user = new UserBean();
            user.mUserId = uid;
            user.mLevel = c.getInt(c.getColumnIndex(UserContract.UserGameInfo.LEVEL));
            user.mMoney = c.getInt(c.getColumnIndex(UserContract.UserGameInfo.MONEY));
            user.mExperience = c.getInt(c.getColumnIndex(UserContract.UserGameInfo.EXPERIENCE));
            user.mClover = c.getInt(c.getColumnIndex(UserContract.UserGameInfo.CLOVER));
            // Diamond and the two top scores are read with getLong, the other counts with getInt.
            user.mDiamond = c.getLong(c.getColumnIndex(UserContract.UserGameInfo.DIAMOND));
            user.mSpeedModeTopScore = c.getLong(c.getColumnIndex(UserContract.UserGameInfo.SPEED_MODE_TOP_SCORE));
            user.mStageModeTopScore = c.getLong(c.getColumnIndex(UserContract.UserGameInfo.STAGE_MODE_TOP_SCORE));
        }
        c.close();
        return user;
    }

    /**
     * Each updateX writes one column. Columns not put in cv are left unchanged by the UPDATE.
     */
    public boolean updateMoney(Context context,Long money,String uid) {

        ContentValues cv = new ContentValues();
        cv.put(UserContract.UserGameInfo.MONEY,money);

        // Returns whatever update returns, which is always true.
        return update(context,cv,uid);
    }
    public boolean updateClover(Context context,int clover,String uid) {

        ContentValues cv = new ContentValues();
        cv.put(UserContract.UserGameInfo.CLOVER,clover);

        return update(context,cv,uid);
    }
    public boolean updateLevel(Context context, int lvl, String uid){

        ContentValues cv = new ContentValues();
        cv.put(UserContract.UserGameInfo.LEVEL,lvl);
        System.out.println("等级");

        return update(context,cv,uid);
    }


    public boolean updateExp(Context context,Long exp,String uid) {

        ContentValues cv = new ContentValues();
        cv.put(UserContract.UserGameInfo.EXPERIENCE,exp);

        return update(context,cv,uid);
    }

    public boolean updateDiamond(Context context,Long diamond,String uid) {

        ContentValues cv = new ContentValues();
        cv.put(UserContract.UserGameInfo.DIAMOND,diamond);

        return update(context,cv,uid);
    }
    public boolean updateSpeedScore(Context context,Long speedScore,String uid) {
        ContentValues cv = new ContentValues();
        cv.put(UserContract.UserGameInfo.SPEED_MODE_TOP_SCORE,speedScore);
        return update(context,cv,uid);
    }
    public boolean updateStageScore(Context context,Long stageScore,String uid) {
        ContentValues cv = new ContentValues();
        cv.put(UserContract.UserGameInfo.STAGE_MODE_TOP_SCORE,stageScore);
        return update(context,cv,uid);
    }

    /**
     * Updates the row whose user_account_id equals id. If no such row exists, nothing changes and
     * no row is created, yet true is still returned because the resolver's count is not read.
     */
    private boolean update(Context context,ContentValues cv,String id){
        Uri uri = UserContract.UserGameInfo.CONTENT_URI;
        String selection = UserContract.UserGameInfo.USER_ACCOUNT_ID + "=?";
        String []selectionArgs = {
                id
        };
        context.getContentResolver().update(uri,cv,selection,selectionArgs);
        return true;
    }


}
