/*
 * Contract for a question that judges a YES or NO answer code and reports the result to an IGame.
 */
package com.mirevo.happyapp.game.question;

import com.mirevo.happyapp.game.IGame;

public interface IQuestion {
	public final static int YES = 100;
	public final static int NO = 101;

	/** 判断答案 */
	public void judgeAnswer(int answer);

	/** 设置 IGame */
	public void setIGame(IGame game);
	
	/** 获得名称 */
	public String getQuestionName();
	
	/** 获得ID */
	public int getQuestionId();
}
