/*
 * Runs stage mode as a chain of Stage objects. It starts the first stage and forwards every
 * answer, time, heart and finish callback to the current stage, which each stage replaces through
 * onStageChange when it succeeds. The correct-answer count is kept here across stages, so score,
 * experience and coins are cumulative for the whole run.
 */
package com.mirevo.happyapp.game;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.items.IItemsView;
import com.mirevo.happyapp.game.items.Items;
import com.mirevo.happyapp.game.player.Player;

import java.util.List;

/**
 * 
 * <p>Description: 闯关模式</p>
 *
 */
public class StageGame extends Game implements IStageGame {

	private static final String TAG = "StageMode";

	private int stage = 1;
	private Items[] mItems;
	private IGame mCurrentStage;
	private int mTotalCorrectQuestionNum = 0;
	private IItemsView[] mItemsViews;

	public StageGame(IStageGameView view) {
		// Created with auto-show, the first stage shows itself once loaded, so onCreateView has
		// nothing to start.
		mCurrentStage = new Stage(view, this, stage, true);
		mItemsViews = view.getItemsViews();
	}
	
	/**
	 * The same rules apply as in speed mode: up to three items, null for empty slots, and this
	 * must run before pause or continue.
	 */
	public void initItems(List<Integer> itemsList) {
		mItems = new Items[ITEMS_TOTAL];
		int i = 0;
		for (; i < itemsList.size(); i++) {
			int name = itemsList.get(i);
			mItems[i] = Items.createItemsByNameRes(name, this);
			mItemsViews[i].initItems(mItems[i]);
			mItems[i].bundlerView(mItemsViews[i]);
			if (mItems[i].getItemNameRes() == R.string.card_item_exp) {
				mHasExpCard = true;
			}
			
			if (mItems[i].getItemNameRes() == R.string.card_item_grade) {
				mHasScoreCard = true;
			}
		}
		
		for (; i < ITEMS_TOTAL; i++) {
			mItemsViews[i].initItems(null);
		}
	}
	
	// /////////////////////////////////////////////////////
	// ////////////////// IGame接口 ////////////////////////
	// /////////////////////////////////////////////////////

	@Override
	public void onPassCurrentQuestion() {
		mCurrentStage.onPassCurrentQuestion();
	}

	@Override
	public void onIncreaseHeart(int heartInc) {
		mCurrentStage.onIncreaseHeart(heartInc);
	}

	@Override
	public void onAnswerCorrect(long costTime) {
		mCurrentStage.onAnswerCorrect(costTime);
	}

	@Override
	public void onAnswerWrong(long costTime) {
		mCurrentStage.onAnswerWrong(costTime);
	}

	@Override
	public void onCreateView() {
		// 没有具体内容
	}

	@Override
	public void onFinish(int reason) {
		mCurrentStage.onFinish(reason);
	}

	@Override
	public void onIncreaseTime(int timeInc) {
		mCurrentStage.onIncreaseTime(timeInc);
	}

	@Override
	public void onGamePause() {
		mCurrentStage.onGamePause();
		for (int i = 0; i < ITEMS_TOTAL; i++) {
			if (mItems[i] != null) {
				mItems[i].onPause();
			}
		}
	}

	@Override
	public void onGameContinue() {
		mCurrentStage.onGameContinue();
		for (int i = 0; i < ITEMS_TOTAL; i++) {
			if (mItems[i] != null) {
				mItems[i].onContinue();
			}
		}
	}

	/**
	 * stage is set only in its declaration, so this returns 1.
	 */
	public int getStage() {
		return stage;
	}

	@Override
	public void onStageChange(IGame nextStage) {
		mCurrentStage = nextStage;
	}

	@Override
	public int getType() {
		return Game.STAGE_GAME;
	}
	
	@Override
	public void increaseCorrectQuestionNum() {
		mTotalCorrectQuestionNum++;
	}
	
	@Override
	public long getScore() {
		// For example, 7 correct answers across stages at factor 1.0 give 1400, or 1540 with the
		// grade card.
		long score =  (long)(mTotalCorrectQuestionNum * 200 * Player.getInstance().getLevelFactor());
		if (mHasScoreCard) {
			return score + score/10;
		} else {
			return score;
		}
	}
	
	@Override
	public int getExp() {
		int exp = (int)(mTotalCorrectQuestionNum * Player.getInstance().getLevelFactor());
		if (mHasExpCard) {
			return exp + exp/10;
		} else {
			return exp;
		}
	}
	
	@Override
	public int getMoney() {
		// Coins are 20 per answer times the factor plus the stake, and the stake is added again if
		// the score beats the stage high score. For example, 7 answers at factor 1.0 with a bet of
		// 30 give 170, or 200.
		int money = (int)(mTotalCorrectQuestionNum * 20 * Player.getInstance().getLevelFactor() + getBetMoney());
		if (getScore() > Player.getInstance().getStageHighScore()) {
			money += getBetMoney();
		}
		return money;
	}
}
