/*
 * Tracks a clover count capped at MAX_CLOVER, with a countdown that adds one clover each time
 * CLOVER_ADD_TIME passes while the count is below the cap. start builds an Android CountDownTimer
 * that ticks every INTERVAL ms, keeps the remaining time in the static mCurTime and sends
 * listeners an mm:ss string; onFinish calls increase, which starts a fresh period or cancels at
 * the cap. increase and decrease end in refreshClover, which writes the count through the user
 * provider, notifies listeners by where the count stands against the cap and then saves state in
 * PersonalConfig, so that Player.init can credit time spent away.
 */
package com.mirevo.happyapp.game.player;

import android.content.Context;
import android.os.CountDownTimer;

import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.provider.user.UserProviderHelper;
import com.mirevo.happyapp.util.config.PersonalConfig;
import com.mirevo.happyapp.util.config.PersonalConfigKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Clover {
	private static final String TAG = "Clover";
	public static final int MAX_CLOVER = 5;

	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	public static final long CLOVER_ADD_TIME = 10 * 60 * 1000;

	/**
	 * Tick period in milliseconds, so the shown time updates twice a second.
	 */
	private static final long INTERVAL = 500;

	private CountDownTimer countDownTimer = null;

	private int mCloverNum;

	/**
	 * Static, so every Clover shares the remaining time from the latest start or tick, and
	 * exitSave stores that value.
	 */
	private static long mCurTime = 0;

	/**
	 * Kept in registration order; the same listener added twice is notified twice.
	 */
	private final List<OnCloverListener> listeners = new ArrayList<OnCloverListener>();
	private final UserProviderHelper helper = new UserProviderHelper();
	private final Context context = HappyAppApplication.mContext;

	public void setCloverCount(int count){
		mCloverNum = count;
	}

	/**
	 * Sets the count without notifying, and starts the timer only below MAX_CLOVER: count 3 with
	 * curTime 120000 runs a two-minute countdown, while count 5 starts nothing.
	 */
	public void start(int count,long curTime) {
		mCloverNum = count;
		if (count < MAX_CLOVER) {
			start(curTime);
		}
	}

	public void start(long curtime) {
		// Set before the first tick so getCurTime and exitSave see the full duration at once.
		Clover.mCurTime = curtime;
		countDownTimer = new CountDownTimer(curtime, INTERVAL) {

			@Override
			public void onFinish() {
				// 时间到，四叶草加一个
				increase();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Clover.mCurTime = millisUntilFinished;
				for (OnCloverListener ls : listeners) {
					ls.onCloverTimeChanged(timeStyle(millisUntilFinished));
				}

			}
		};
		countDownTimer.start();
	}

	private void cancel() {
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * 四叶草加一个,当时间到,四叶草加一个
	 */
	public void increase() {
		// 到达最大数，停止定时
		// 四叶草加一个
		mCloverNum++;

		// Reaching the cap ends the countdown; otherwise a new full period begins, e.g. going from
		// 2 to 3 restarts at 600000 ms.
		if (mCloverNum == MAX_CLOVER) {
			// 停止倒计时
			cancel();
		} else {
			// 重置倒计时为10MIN
			this.start(CLOVER_ADD_TIME);
		}

		refreshClover();

	}

	/**
	 * 发放奖励时可为四叶草加上数量
	 */
	public void increase(int increase) {

		// Rewards can push the count past MAX_CLOVER; at or above it the countdown is cancelled,
		// and refreshClover then reports onCloverChangedMoreMax when the count is above.
		mCloverNum += increase;

		if (mCloverNum >= MAX_CLOVER) {
			// 停止倒计时
			cancel();
		}
		refreshClover();
	}

	/**
	 * 玩一次游戏减一个
	 * 
	 * @return true 四叶草减成功，false 没有四叶草
	 */
	public boolean decrease() {

		if (true == isEmpty()) {
			// 没有四叶草
			return false;
		}

		mCloverNum--;

		// Only the drop from full, 5 to 4, starts a new countdown; lower counts leave the
		// countdown as it is.
		if (mCloverNum == MAX_CLOVER - 1) {
			// 重置时间
			this.start(CLOVER_ADD_TIME);
		}

		refreshClover();
		return true;

	}

	public void refreshClover() {
		// Uses Player's user id, so the Player singleton must exist before any count change is
		// persisted.
		helper.updateClover(context, mCloverNum, Player.getInstance()
				.getUserId());

		for (OnCloverListener ls : listeners) {
			if (mCloverNum < MAX_CLOVER) {
				ls.onCloverChangedLessMax(mCloverNum);
			} else if (mCloverNum == MAX_CLOVER) {
				ls.onCloverChangeMax(mCloverNum);
			} else {
				ls.onCloverChangedMoreMax(mCloverNum);
			}
		}
		exitSave();
	}

	public boolean isEmpty() {
		return mCloverNum <= 0;
	}

	public int getCloverNum() {
		return mCloverNum;
	}

	public long getCurTime() {
		return Clover.mCurTime;
	}

	public void setOnCloverListener(OnCloverListener cloverListener) {
		listeners.add(cloverListener);
	}

	public void removeListener(OnCloverListener cloverListener) {
		listeners.remove(cloverListener);
	}

	/**
	 * LOAD_OUT_TIME holds the current wall-clock time, so the next Player.init can work out how
	 * long the app was closed.
	 */
	public void exitSave(){
		PersonalConfig.putInt(PersonalConfigKey.CLOVER_COUNT, mCloverNum);
		PersonalConfig.putLong(PersonalConfigKey.CLOVER_TIME, mCurTime);
		PersonalConfig.putLong(PersonalConfigKey.LOAD_OUT_TIME, System.currentTimeMillis());
		PersonalConfig.commit();
	}
	
	/**
	 * Truncates to whole seconds: 125900 ms gives 125 s, formatted as 02:05; the null locale
	 * applies no localization.
	 */
	private String timeStyle(long time) {
		long second = time / 1000;
		return String.format((Locale) null, "%02d:%02d", second / 60, second % 60);
	}

}
