/*
 * The countdown bar that SpeedGame and Stage pass to their Timer through bindView.
 */
package com.mirevo.happyapp.game;

public interface ITimeBarView {
	
	void init(int timeLength);
	void startWarn();
	void stopWarn();
	void setProgress(int progress);
	void setTime(int timeLeft);
	
}
