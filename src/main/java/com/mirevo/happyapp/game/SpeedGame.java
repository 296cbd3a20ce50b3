/*
 * Runs the timed mode. The constructor wires a question creator, a Heart of 10 lives and one Timer
 * for the whole round, and onCreateView shows the first question and starts that timer. Each
 * correct answer raises totalNum, from which getScore, getExp and getMoney are all computed, while
 * each wrong answer costs a heart. onFinish ends the round once, stores the rewards in the Player
 * singleton and shows the result.
 */
package com.mirevo.happyapp.game;

import android.os.Handler;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.items.IItemsView;
import com.mirevo.happyapp.game.items.Items;
import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.game.question.IQuestionView;
import com.mirevo.happyapp.game.question.questioncreator.IQuestionCreator;
import com.mirevo.happyapp.game.question.questioncreator.SpeedQuestionCreator;

import java.util.List;

/**
 * <p>
 * Description: 限时模式
 * </p>
 * 
 */
public class SpeedGame extends Game {

	private static final String TAG = "SpeedMode";
	private static final long TIME_LENGTH = 60 * 1000;

	private IQuestionCreator mQuestionCreator;
	private ISpeedGameView mView;
	private Heart mHeart;
	private int totalNum = 0;
	private long currentQuestionBeginTime;
	private IQuestionView mQuestionView;
	private Timer mTimer;
	private Items[] mItems;
	private IItemsView[] mItemsViews;
	private int mState = IGame.STATE_UNINITED;

	/**
	 * The question creator is initialised synchronously here, before onCreateView asks it for the
	 * first question.
	 */
	public SpeedGame(ISpeedGameView view) {
		mView = view;
		mQuestionView = mView.getQuestionView();
		mQuestionCreator = new SpeedQuestionCreator(this);
		mHeart = new Heart(this, 10);
		mTimer = new Timer(this, TIME_LENGTH, new Handler());
		mTimer.bindView(mView.getTimeView());

		mItemsViews = mView.getItemsViews();
		mQuestionCreator.init();

	}

	/**
	 * At most ITEMS_TOTAL items are allowed, since a longer list overruns both arrays. Slots past
	 * the list get a null item. This must run before onGamePause or onGameContinue, because both
	 * walk mItems.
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
		mQuestionView.refresh(mQuestionCreator.nextQuestion());
		currentQuestionBeginTime = System.currentTimeMillis();
	}

	@Override
	public void onIncreaseHeart(int heartInc) {
		mHeart.increase(heartInc);
		mView.onHeartChanged(mHeart.getHeartNum());
	}

	@Override
	public void onAnswerCorrect(long costTime) {
		// The praise uses the time since this question was shown, measured before the next
		// question resets the clock.
		mQuestionView.onPraiseShow(System.currentTimeMillis()
				- currentQuestionBeginTime);
		mQuestionView.refresh(mQuestionCreator.nextQuestion());
		currentQuestionBeginTime = System.currentTimeMillis();
		// totalNum is pre-incremented so the view gets the new count, and the score refresh after
		// it already includes this answer.
		mView.onTotalQuestionNumChanged(++totalNum);
		mView.refreshCurrentScore((int) getScore());
	}

	@Override
	public void onAnswerWrong(long costTime) {
		// When lives reach zero, Heart.decrease has already called onFinish. The second onFinish
		// below then does nothing, because mState is already DESTROYED.
		mHeart.decrease();

		int heartNum = mHeart.getHeartNum();
		mView.onHeartChanged(heartNum);
		if (heartNum == 0) {
			onFinish(IGame.FINISH_REASON_LIFELESS);
		} else {
			mQuestionView.refresh(mQuestionCreator.nextQuestion());
			currentQuestionBeginTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onCreateView() {
		mQuestionView.refresh(mQuestionCreator.nextQuestion());
		currentQuestionBeginTime = System.currentTimeMillis();
		mView.onHeartChanged(mHeart.getHeartNum());
		mTimer.start();
	}

	@Override
	public void onFinish(int reason) {
		if (IGame.STATE_DESTROYED != mState) {
			mState = IGame.STATE_DESTROYED;
			mTimer.stop();
			showResult();
		}
	}

	private void showResult() {
		// 金币 and the extra reward compare the score with the best stored before this round.
		int money = getMoney();
		int extraReward = getExtraReward();
		// 最高积分
		long highestScore = Player.getInstance().getSpeedHighScore();
		boolean isHighScore = false;
		// A tie with the stored best is not counted as a new high score.
		if (highestScore < getScore()) {
			highestScore = getScore();
			isHighScore = true;
			Player.getInstance().setSpeedHighScore(highestScore);
		}
		// 经验值
		int experience = getExp();

		Player.getInstance().getMoney().addMoney(money);
		mView.showResult(getScore(), highestScore, getExp(),
				isHighScore, money, totalNum, extraReward);
		// Added after the score is shown: a level reached here would raise the factor it is counted with.
		Player.getInstance().addExp(experience);
	}

	@Override
	public void onIncreaseTime(int timeInc) {
		mTimer.increaseTime(timeInc);
	}

	@Override
	public void onGamePause() {
		mTimer.pause();
		mView.onGamePause();
		// Null slots are the ones that initItems left empty.
		for (int i = 0; i < ITEMS_TOTAL; i++) {
			if (mItems[i] != null) {
				mItems[i].onPause();
			}
		}
	}

	@Override
	public void onGameContinue() {
		mView.onGameContinue();
		mTimer.restart();
		for (int i = 0; i < ITEMS_TOTAL; i++) {
			if (mItems[i] != null) {
				mItems[i].onContinue();
			}
		}
	}

	public int getTotalNum() {
		return totalNum;
	}

	@Override
	public int getType() {
		return Game.SPEED_GAME;
	}

	@Override
	public long getScore() {
		// Scoring gives 200 points per answer times the level factor, truncated, and the grade
		// card adds a tenth rounded down. For example, 5 answers at factor 1.0 give 1000, or 1100
		// with the card.
		long score = (long) (totalNum * 200 * Player.getInstance()
				.getLevelFactor());
		if (mHasScoreCard) {
			return score + score / 10;
		} else {
			return score;
		}
	}

	@Override
	public int getExp() {
		// Experience is one point per answer times the factor, and the card's tenth rounds down.
		// At factor 1.0, 5 answers give 5 with or without the card, and 20 give 22 with it.
		int exp = (int) (totalNum * Player.getInstance().getLevelFactor());
		if (mHasExpCard) {
			return exp + exp / 10;
		} else {
			return exp;
		}
	}

	@Override
	public int getMoney() {
		// 20 coins per answer times the factor plus the stake; beating the speed high score adds
		// the stake again. 5 answers, factor 1.0, bet 50 give 150, or 200.
		int money = (int) (totalNum * 20 * Player.getInstance()
				.getLevelFactor() + getBetMoney());
		if (getScore() > Player.getInstance().getSpeedHighScore()) {
			money += getBetMoney();
		}
		return money;
	}
}
