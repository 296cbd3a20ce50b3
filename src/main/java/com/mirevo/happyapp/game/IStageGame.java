/*
 * Lets a Stage report each correct answer and hand over to the next stage.
 */
package com.mirevo.happyapp.game;

public interface IStageGame extends IGame {
	
	public void onStageChange(IGame nextStage);
	void increaseCorrectQuestionNum();
}
