/*
 * The contract through which views drive a game, implemented by SpeedGame, Stage and StageGame. It
 * also holds the codes these use for mState and for finish reasons.
 */
package com.mirevo.happyapp.game;

public interface IGame {
	
	static final int STATE_INITING = 100;
	static final int STATE_INITED = 101;
	static final int STATE_UNINITED = 102;
	static final int STATE_DESTROYED = 103;
	
	static final int PRAISE_TYPE_PERFECT = 1001;
	static final int PRAISE_TYPE_COOL = 1002;
	static final int PRAISE_TYPE_GOOD = 1003;
	
	/**
	 * Heart reports LIFELESS; Stage treats TIMELESS as a wrong answer and SUCCESS as moving on to
	 * the next stage.
	 */
	static final int FINISH_REASON_TIMELESS = 200;
	static final int FINISH_REASON_LIFELESS = 201;
	static final int FINISH_REASON_SUCCESS = 202;
	
	long getScore();
	int getExp();
	int getMoney();
	
	/**
	 * 游戏开始，game中会对初始化并启动计时器
	 */
	void onCreateView();
	
	/**
	 * 解答正确时，向view层传送结果
	 */
	void onAnswerCorrect(long costTime);
	
	/**
	 * 解答错误时，向view层传送结果
	 */
	void onAnswerWrong(long costTime);
	
	void onGamePause();
	void onGameContinue();
	
	/**
	 * 游戏结束后，控制view层显示结果
	 * @param reason
	 */
	void onFinish(int reason);
	
	void onPassCurrentQuestion();
	
	/**
	 * 增加时间
	 */
	void onIncreaseTime(int timeInc);
	
	/**
	 * 增加心
	 */
	void onIncreaseHeart(int heartInc);
	
	int getType();
	
	int getExtraReward(); 
}
