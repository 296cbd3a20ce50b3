/*
 * The speed-mode view adds the running answer count and a result screen showing the total answers.
 */
package com.mirevo.happyapp.game;

public interface ISpeedGameView extends IGameView{
	void onTotalQuestionNumChanged(int totalNum);

	void showResult(long score, long highestScore, int experience, boolean isHighestScore, int money, int totalNum, int extraReward);
	
}
