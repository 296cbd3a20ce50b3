/*
 * Tracks a level and experience, starting at 10 and 100; increase(int) adds experience and removes
 * one EXP_MAX once the total reaches it.
 */
package com.mirevo.happyapp.game.player;

/**
 * 等级
 */
public class Level {

	public static long EXP_MAX = 1000;

	private long mCurExp = 100;
	private long mCurLevel = 10;

	public void setLevel(int curLevel) {
		mCurLevel = curLevel;
	}

	public void setExp(int curExp) {
		mCurExp = curExp;
	}

	public void increase() {
		//升级
		mCurLevel++;
	}

	public long getCurLevel() {
		return mCurLevel;
	}

	public void increase(int exp) {

		//增加经验值
		mCurExp += exp;

		// Only one EXP_MAX is removed: 900 plus 250 gives 1150, which is stored as 150.
		if (this.isFull()) {
			//减去恰好满的值
			mCurExp -= EXP_MAX;
		}
	}

	private boolean isFull() {
		return mCurExp >= EXP_MAX;
	}

	public long getCurExpNum() {
		return mCurExp;
	}
}
