/*
 * Base class for the speed and stage modes. It stores the bet stake, the card flags that
 * subclasses set in initItems, and reward fields with plain getters and setters. getExtraReward
 * relies on the subclass's getType and getScore to pick which stored high score to compare
 * against.
 */
package com.mirevo.happyapp.game;

import com.mirevo.happyapp.game.player.Player;

public abstract class Game implements IGame, IBet {

	private static final String TAG = "Game";
	
	public static final int SPEED_GAME = 101;
	public static final int STAGE_GAME = 102;
	
	private int experience;
	public long getIntegration() {
		return integration;
	}

	public void setIntegration(long integration) {
		this.integration = integration;
	}

	private long integration;

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public boolean isHighestScore() {
		return highestScore;
	}

	public void setHighestScore(boolean highestScore) {
		this.highestScore = highestScore;
	}

	private boolean highestScore = false;
	
	private int money;
	
	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	/**
	 * Set by the subclasses' initItems when an exp or grade card is chosen; it makes getExp or
	 * getScore add a tenth.
	 */
	protected boolean mHasExpCard = false;
	
	protected boolean mHasScoreCard = false;
	
	/**
	 * Returns 0, which is neither SPEED_GAME nor STAGE_GAME, so getExtraReward would fall to the
	 * stage high score; both subclasses override it.
	 */
	@Override
	public int getType() {
		return 0;
	}
	
	public static final int ITEMS_TOTAL = 3;

	private int betMoney;
	
	@Override
	public void setBetMoney(int money) {
		this.betMoney = money;
	}
	
	@Override
	public int getBetMoney() {
		return betMoney;
	}
	
	/**
	 * Returns the stake only when one was placed and the score beats the stored high score of
	 * this game's mode, else -1. E.g. bet 50, score 900 over 800 gives 50.
	 */
	@Override
	public int getExtraReward() {
		long best = getType() == SPEED_GAME ? Player.getInstance().getSpeedHighScore()
				: Player.getInstance().getStageHighScore();
		if (getBetMoney() > 0 && getScore() > best) {
			return getBetMoney();
		} else {
			return -1;
		}
	}
}
