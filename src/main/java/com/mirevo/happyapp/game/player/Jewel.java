/*
 * Counts jewels; increase adds freely, while decrease is ignored once the count is zero or below.
 */
package com.mirevo.happyapp.game.player;

/**
 * 钻石
 */
public class Jewel {

	private static final String TAG = "Jewel";

	/** 钻石个数 */
	private long mJewelNum;

	public void setJewelNum(long jewelNum) {
		mJewelNum = jewelNum;
	}

	public void increase(int amount) {
		mJewelNum += amount;
	}

	public void decrease(int amount) {
		if (!isEmpty()) {
			mJewelNum -= amount;
		}
	}

	public boolean isEmpty() {
		return mJewelNum <= 0;
	}

	public long getJewelNum() {
		return mJewelNum;
	}
}
