/*
 * Holds the player's money and writes each change through the user provider under Player's user
 * id. useMoney subtracts only while the balance is positive; at zero or below it does nothing, and
 * it writes nothing either.
 */
package com.mirevo.happyapp.game.player;

import android.content.Context;

import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.provider.user.UserProviderHelper;

/**
 * 金钱
 */
public class Money {

	private static final String TAG = "Money";

	/** 钱个数 */
	private long mMoneyNum;

	private final Context mContext = HappyAppApplication.mContext;
	private final UserProviderHelper helper = new UserProviderHelper();

	public void addMoney(long money) {
		
		mMoneyNum += money;
		
		// Stores the new total, not the added amount.
		helper.updateMoney(mContext, mMoneyNum, Player.getInstance()
				.getUserId());
	}
	
	public void useMoney(int money) {
		
		if (!isEmpty()) {
			
			mMoneyNum -= money;
			helper.updateMoney(mContext, mMoneyNum, Player.getInstance()
					.getUserId());
		}
	}

	public boolean isEmpty() {
		return mMoneyNum <= 0;
	}

	public long getMoneyNum() {
		return mMoneyNum;
	}
}
