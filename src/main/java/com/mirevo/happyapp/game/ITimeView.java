/*
 * A single callback that shows the time left against the total time length.
 */
package com.mirevo.happyapp.game;

public interface ITimeView {
	void showTime(int timeLeft, int timeLength);
}
