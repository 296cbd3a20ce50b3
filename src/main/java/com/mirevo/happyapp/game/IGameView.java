/*
 * The view a game drives. It supplies the question, item and time-bar subviews that the games
 * fetch when built, and it receives heart, score and pause updates.
 */
package com.mirevo.happyapp.game;

import com.mirevo.happyapp.game.items.IItemsView;
import com.mirevo.happyapp.game.question.IQuestionView;

public interface IGameView {
	
	IQuestionView getQuestionView();
	IItemsView[] getItemsViews();
	ITimeBarView getTimeView();
	
	void onGameContinue();
	void onGamePause();
	
	void onHeartChanged(int heartNum);
	void onMoneyChanged(int moneyNum);
	void onCDTimeProgressChange(int progress);
	void refreshCurrentScore(int currentScore);
	
	void onSuccess(int reason);
	void onError(int reason);
	void onInit(int initHeart, int initCD, int initTime);
}
