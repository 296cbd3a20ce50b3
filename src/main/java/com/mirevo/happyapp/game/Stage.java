/*
 * Plays one level of stage mode for its owning StageGame. It loads questions in a background task,
 * then shows them one at a time, each under a fresh Timer, until stageSN + 4 have been answered
 * correctly. Halfway through it builds the next Stage, and on the last correct answer it hands the
 * game over to that stage and starts it. Losing every heart instead shows the result, using the
 * owner's cumulative score, experience and coins. Its own score getters and getType return 0.
 */
package com.mirevo.happyapp.game;

import android.os.AsyncTask;
import android.os.Handler;

import com.mirevo.happyapp.game.player.Player;
import com.mirevo.happyapp.game.question.IQuestionView;
import com.mirevo.happyapp.game.question.questioncreator.IQuestionCreator;
import com.mirevo.happyapp.game.question.questioncreator.StageQuestionCreator;
import com.mirevo.happyapp.util.LogUtil;

/**
 * 
 * <p>Description: 一关</p>
 *
 */
public class Stage implements IGame {
	
	private static final String TAG = "Stage";
	
	private static final long TIME_LENGTH = 10 * 1000;
	
	private IQuestionCreator mQuestionCreator;
	private Heart mHeart;
	private IQuestionView mQuestionView;
	private int totalNum;
	private int doneNum;
	private int mStageSN;
	private Timer mTimer;
	private ITimeBarView mTimeBar;
	private IStageGame mGame;
	private boolean mIsAutoShow;
	private int mState = IGame.STATE_UNINITED;
	private IStageGameView mView;
	
	/**
	 * StageGame passes isAutoShow true for the first stage; createNextStage passes false, because
	 * the previous stage starts the next one on success. For example, stage 1 needs 5 correct
	 * answers and stage 3 needs 7.
	 */
	public Stage(IStageGameView view, IStageGame game, int stageSN, boolean isAutoShow) {
		mIsAutoShow = isAutoShow;
		mView = view;
		mGame = game;
		mStageSN = stageSN;
		totalNum = mStageSN + 4;
		mQuestionView = view.getQuestionView();
		mTimeBar = view.getTimeView();
		mQuestionCreator = new StageQuestionCreator(this, mStageSN);
		mHeart = new Heart(this, calHeartNum());
		mTimer = new Timer(this, TIME_LENGTH, new Handler());
		mTimer.bindView(mTimeBar);
		new InitAsyncTask().execute();
	}

    /**
     * Lives depend on the stage number: stages 1–3 get 5, 4–5 get 6, 6–10 get 8, 11–15 get 10 and
     * higher stages get 12. For example, stage 7 gets 8.
     */
    private int calHeartNum() {
		int heartNum = (mStageSN > 3) ? 6 : 5;
		if (mStageSN > 3 && mStageSN <= 5)
			heartNum = 6;
		if (mStageSN > 5 && mStageSN <= 10)
			heartNum = 8;
		if (mStageSN > 10 && mStageSN <= 15)
			heartNum = 10;
		if (mStageSN > 15)
			heartNum = 12;
		return heartNum;
	}


	IGame getNextStage() {
		return this.nextStage;
	}
	
	private IGame nextStage;

	
	/**
	 * This runs at the correct answer where doneNum equals totalNum / 2, rounded down; in stage 1,
	 * with 5 questions, that is the 2nd answer. The next stage therefore loads while this one is
	 * still played, and the SUCCESS branch of onFinish uses it.
	 */
	private void createNextStage() {
		if(doneNum == totalNum/2) {
	    	LogUtil.d(TAG, "createNextStage");
	    	nextStage = new Stage(mView, mGame, mStageSN + 1, false);
	    }
	}
	
	@Override
	public void onPassCurrentQuestion() {
		mQuestionView.refresh(mQuestionCreator.nextQuestion());
	}

	@Override
	public void onIncreaseHeart(int heartInc) {
		mHeart.increase(heartInc);
		mView.onHeartChanged(mHeart.getHeartNum());
	}
	
	@Override
	public void onAnswerCorrect(long costTime) {
		LogUtil.d(TAG, "onAnswerWrong::questionId = " + costTime);
		doneNum++;
		mGame.increaseCorrectQuestionNum();
		mView.refreshCurrentScore((int)mGame.getScore());
		// The cost time is read here, before the timer is stopped and replaced below.
		mQuestionView.onPraiseShow(mTimer.getCostTime());
		createNextStage();
		mTimer.stop();
		mView.onProcessChanged(doneNum, totalNum);
		// The finish goes through mGame, whose onFinish forwards it to its current stage. That is
		// still this stage, so the SUCCESS branch below runs.
		if (doneNum >= totalNum) {
			mGame.onFinish(IGame.FINISH_REASON_SUCCESS);
		} else {
			mQuestionView.refresh(mQuestionCreator.nextQuestion());
			// Each new question gets its own Timer bound to the same time bar.
			mTimer = new Timer(this, TIME_LENGTH, new Handler());
			mTimer.bindView(mTimeBar);
			mTimer.start();
		}
	}

	@Override
	public void onAnswerWrong(long costTime) {
		LogUtil.d(TAG, "onAnswerWrong::questionId = " + costTime);
		mHeart.decrease();
		mView.onHeartChanged(mHeart.getHeartNum());
		// When lives run out, Heart.decrease has already called onFinish(LIFELESS). The repeat in
		// the else branch is skipped by the DESTROYED check.
		if (!mHeart.isEmpty()) {
			mQuestionView.refresh(mQuestionCreator.nextQuestion());
			mTimer.stop();
			mTimer = new Timer(this, TIME_LENGTH, new Handler());
			mTimer.bindView(mTimeBar);
			mTimer.start();
		} else {
			onFinish(IGame.FINISH_REASON_LIFELESS);
		}
	}

	@Override
	public void onCreateView() {
		mQuestionView.refresh(mQuestionCreator.nextQuestion());
		mView.onProcessChanged(doneNum, totalNum);
		mView.onHeartChanged(mHeart.getHeartNum());
		mView.onStageSNChanged(mStageSN);
		mTimer.start();
		LogUtil.d(TAG, "onCreateView::: totalNum =  " + totalNum + " mStageSN = " + mStageSN);
	}

	@Override
	public void onGamePause() {
		mTimer.pause();
	}

	@Override
	public void onGameContinue() {
		mTimer.restart();
	}
	
	@Override
	public void onFinish(int reason) {
		LogUtil.d(TAG, "onFinish::reason = " + reason + " mStageSN = " + mStageSN); 
		// LIFELESS and TIMELESS act only while the stage is not DESTROYED. TIMELESS counts as a
		// wrong answer, so it costs a heart and brings a new question and timer.
		switch (reason) {
		case IGame.FINISH_REASON_LIFELESS:
			if (IGame.STATE_DESTROYED != mState) {
				LogUtil.d(TAG, "onFinish::reason = " + reason + " mStageSN = " + mStageSN + " FINISH_REASON_LIFELESS");
				mState = IGame.STATE_DESTROYED;
				mTimer.stop();
				showResult();
			}
			break;
		case IGame.FINISH_REASON_SUCCESS:
			LogUtil.d(TAG, "onFinish::reason = " + reason + " mStageSN = " + mStageSN + " FINISH_REASON_SUCCESS");
			mState = IGame.STATE_DESTROYED;
			mTimer.stop();
			// The owning game switches to the next stage before that stage is shown, so later
			// callbacks reach the new stage.
			mGame.onStageChange(nextStage);
			nextStage.onCreateView();
			break;
		case IGame.FINISH_REASON_TIMELESS:
			if (IGame.STATE_DESTROYED != mState) {
				LogUtil.d(TAG, "onFinish::reason = " + reason + " mStageSN = " + mStageSN + " FINISH_REASON_TIMELESS");
				onAnswerWrong(1);
			}
			break;
		}
	}

	private void showResult() {
		// 金币 and the extra reward compare the score with the best stored before this round.
		int money = mGame.getMoney();
		int extraReward = mGame.getExtraReward();
		// 最高积分
		long highestScore = Player.getInstance().getStageHighScore();
		boolean isHighScore = false;
		// The owning StageGame's totals across all stages played are used here, not this stage's
		// zero getters.
		if (highestScore < mGame.getScore()) {
			highestScore = mGame.getScore();
			isHighScore = true;
			Player.getInstance().setStageHighScore(highestScore);
		}
		Player.getInstance().getMoney().addMoney(money);
		// 经验
		int experience = mGame.getExp();
		mView.showResult(mGame.getScore(), highestScore, mGame.getExp(), isHighScore, money, mStageSN, extraReward);
		// Added after the score is shown: a level reached here would raise the factor it is counted with.
		Player.getInstance().addExp(experience);
	}
	
	/**
	 * Questions load off the UI thread. onPostExecute then runs on the UI thread, marks the stage
	 * INITED and shows it only when isAutoShow is set.
	 */
	private class InitAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			mState = IGame.STATE_INITING;
			mQuestionCreator.init();
			Stage.this.doneNum = 0;
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mState = IGame.STATE_INITED;
			if (mIsAutoShow) {
				Stage.this.onCreateView();
			}
		}
	}


	@Override
	public void onIncreaseTime(int timeInc) {
		mTimer.increaseTime(timeInc);
	}


	@Override
	public int getType() {
		return 0;
	}


	@Override
	public long getScore() {
		return 0;
	}


	@Override
	public int getExp() {
		return 0;
	}


	@Override
	public int getMoney() {
		return 0;
	}


	@Override
	public int getExtraReward() {
		return 0;
	}
}
