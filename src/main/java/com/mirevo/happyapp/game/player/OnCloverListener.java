/*
 * Callbacks from Clover: the count below, at or above MAX_CLOVER, and the remaining countdown as
 * mm:ss.
 */
package com.mirevo.happyapp.game.player;

public interface OnCloverListener {

	void onCloverChangeMax(int cur);

	void onCloverChangedLessMax(int cur);

	void onCloverChangedMoreMax(int cur);
	
	void onCloverTimeChanged(String time);

}
