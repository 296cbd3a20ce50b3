/*
 * Counts a game's lives. It starts full at MAX_HEART or at a given count, and calls the game's
 * onFinish with FINISH_REASON_LIFELESS whenever a decrease leaves zero or fewer.
 */
package com.mirevo.happyapp.game;

/**
 * <p>Description: 控制生命值</p>
 *
 */
public final class Heart {
	private static final String TAG = "Heart";
	
	private static final int MAX_HEART = 6;

	private int mMaxHeartNum;

	private int mHeartNum;

	private IGame mGame;

	public Heart(IGame game) {
		this.mGame = game;
		this.mMaxHeartNum = MAX_HEART;
		this.mHeartNum = mMaxHeartNum;
	}

	public Heart(IGame game, int count) {
		this.mGame = game;
		this.mMaxHeartNum = count;
		this.mHeartNum = mMaxHeartNum;
	}

	/**
	 * 未达到最大生命值时，加一生命值，超过最大生命值后不再增加
	 */
	public void increase() {
		if (mHeartNum != mMaxHeartNum) {
			mHeartNum++;
			if (mHeartNum > mMaxHeartNum) {
				mHeartNum = mMaxHeartNum;
			}
		}
	}

	/**
	 * 未达到最大生命值时，加count生命值，超过最大生命值后不再增加
	 * @param count
	 */
	public void increase(int count) {
		// Nothing is added when the count is already full; otherwise the sum is capped. For
		// example, with max 10, at 8, adding 5 gives 10.
		if (mHeartNum != mMaxHeartNum) {
			mHeartNum += count;
			if (mHeartNum > mMaxHeartNum) {
				mHeartNum = mMaxHeartNum;
			}
		}
	}

	/**
	 * 少一生命值，如果生命值为零，则通知结束游戏
	 */
	public void decrease() {
		// There is no floor at zero, so each further decrease calls onFinish again. SpeedGame and
		// Stage skip such repeats once their state is DESTROYED.
		mHeartNum--;
		if (isEmpty()) 
			mGame.onFinish(IGame.FINISH_REASON_LIFELESS);
	}


	public void decrease(int count) {
		mHeartNum-=count;
		if (isEmpty()) 
			mGame.onFinish(IGame.FINISH_REASON_LIFELESS);
	}

	/**
	 * 生命值是否为空，为空返回true，否则返回false
	 * @return
	 */
	public boolean isEmpty() {
		return mHeartNum <= 0;
	}

	/**
	 * 获取当前生命值个数
	 * @return
	 */
	public int getHeartNum() {
		return mHeartNum;
	}
}
