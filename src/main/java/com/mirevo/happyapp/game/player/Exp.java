package com.mirevo.happyapp.game.player;

/**
 * 经验
 */
public class Exp {

	private static final String TAG = "Exp";

	/** 经验值 */
	private long mExps;

	public void setExps(long intimacy) {
		mExps = intimacy;
	}

	/**
	 * Adds with no cap; a negative value lowers the total.
	 */
	public void increase(int intimacy) {
		mExps += intimacy;
	}

	public long getExp() {
		return mExps;
	}
}
