/*
 * Immutable holder whose fields are set once in the constructor.
 */
package com.mirevo.happyapp.bean;

/**
 * One leaderboard row: head image resource, name, level and money.
 */
public class UserInfo {
    private final int mHeadRes;
    private final String mName;
    private final int mDegree;
    private final String mMoney;

    public UserInfo(int headRes, String name, int degree, String money) {
        mHeadRes = headRes;
        mName = name;
        mDegree = degree;
        mMoney = money;
    }

    /**
     * Returns the head image's int resource id, not a file path.
     */
    public int getHeadPath() {
        return mHeadRes;
    }

    public String getName() {
        return mName;
    }

    public int getDegree() {
        return mDegree;
    }

    public String getMoney() {
        return mMoney;
    }
}
