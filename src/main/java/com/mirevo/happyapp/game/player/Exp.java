/*
 * Holds a running experience total; increase adds an int amount to the long sum with no cap.
 */
package com.mirevo.happyapp.game.player;

/**
 * 经验
 */
public class Exp {

	private static final String TAG = "Exp";

	/** 经验值 */
	private long mExps;

	public void setExps(long exps) {
		mExps = exps;
	}

	public void increase(int exp) {
		mExps += exp;
	}

	public long getExp() {
		return mExps;
	}
}
