/*
 * The stage-mode view adds per-stage progress, the stage number and a result screen that carries
 * the stage reached.
 */
package com.mirevo.happyapp.game;

public interface IStageGameView extends IGameView{
	
	void onProcessChanged(int doneNum, int totalNum);
	void onStageSNChanged(int stageSN);
	void onRefreshQuestion();
	void showResult(long score, long highestScore, int experience, boolean isHighestScore, int money, int stageSN, int extraReward);
	
}
