/*
 * Builds questions from cursor rows and judges answers against them. createFromCursor reads
 * app_id, then takes either correct_name with answer YES or wrong_name with answer NO, chosen by
 * whether the current millisecond time is even. judgeAnswer passes the question id to the IGame
 * set through setIGame, and does nothing if none is set.
 */
package com.mirevo.happyapp.game.question;

import android.database.Cursor;

import com.mirevo.happyapp.game.IGame;
import com.mirevo.happyapp.provider.ICursorCreator;

public class Question implements IQuestion, ICursorCreator<Question> {

	private static final String TAG = "Question";

	/**
	 * Used only to call createFromCursor; its own fields stay unset.
	 */
	public static final Question FACTORY = new Question();

	/** 答案 */
	private int mAnswer;
	private IGame mGame;
	private int mQuestionId;
	private String mQuestionName;

	@Override
	public void judgeAnswer(int answer) {

		if (null != mGame) {
			if (mAnswer == answer) {
				mGame.onAnswerCorrect(mQuestionId);
			} else {
				mGame.onAnswerWrong(mQuestionId);
			}
		}
	}

	@Override
	public Question createFromCursor(Cursor cursor) {

		long time = System.currentTimeMillis();
		
		Question question = new Question();
		question.mQuestionId = cursor.getInt(cursor.getColumnIndex("app_id"));

		
		// The clock's parity picks the case: a time ending in 4 shows the correct name and expects
		// YES, while one ending in 7 shows the wrong name and expects NO.
		if (time % 2 == 0) {
			question.mQuestionName = cursor.getString(cursor
					.getColumnIndex("correct_name"));

			question.mAnswer = YES;
		} else {
			question.mQuestionName = cursor.getString(cursor
					.getColumnIndex("wrong_name"));

			// success = fail; fail = success
			question.mAnswer = NO;
		}

		return question;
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
		return mQuestionId;
	}
	
	/**
	 * Prints the id, the name and the answer code, e.g. id 12 with answer YES prints 12, the name,
	 * then 100.
	 */
	public String toString(){
		return mQuestionId + " " + mQuestionName + " " + mAnswer;
	}
}
