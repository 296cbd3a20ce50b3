/*
 * Fixed question whose answer is always YES; it reports to the attached IGame with id 0 and does
 * nothing until setIGame is called. Its name and id stay at their defaults, null and 0.
 */
package com.mirevo.happyapp.game.question;

import com.mirevo.happyapp.game.IGame;

public class DemoQuestion implements IQuestion {

	private static final String TAG = "DemoQuestion";

	/** 答案 */
	private int mAnswer = YES;

	private IGame mGame;

	private String mQuestionName;
	private int id;

	@Override
	public void judgeAnswer(int answer) {
		if (null != mGame) {
			if (mAnswer == answer) {
				mGame.onAnswerCorrect(0);
			} else {
				mGame.onAnswerWrong(0);
			}
		}
	}

	@Override
	public void setIGame(IGame game) {
		mGame = game;
	}

	@Override
	public String getQuestionName() {
		return mQuestionName;
	}

	@Override
	public int getQuestionId() {
		return id;
	}
}
