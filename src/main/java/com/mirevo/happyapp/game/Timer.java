package com.mirevo.happyapp.game;

import android.os.Handler;
import android.os.SystemClock;

import com.mirevo.happyapp.util.SoundHelper;

/**
 * 计时器
 */

public class Timer implements Runnable {
    private final static String TAG = "Timer";
    private final static long INTERVAL = 100;
    private static final int STAGE_TIME_WARN = 3;
    private static final int SPEED_TIME_WARN = 10;
    private int tickCount;
    private Handler mHandler;

    //当前时间的长度
    private volatile long mTimeLength;
    //开始时间的长度
    private long mInitTimeLength;

    //开始的时间
    private long mBeginTime;

    //监听回调
    private IGame mGame;

    private volatile int mProgress;

    private int mWarnTime;

    private ITimeBarView mTimeBar;

    //是否停止计时
    private volatile boolean isStop = false;
    private volatile boolean pause = false;

    public Timer(IGame game, long timeLength, Handler handler) {
        this.mGame = game;
        tickCount = 0;
        //时间长度
        this.mInitTimeLength = timeLength;

        // Input is in milliseconds, but the countdown is kept in whole seconds, e.g. 30000 ms
        // gives 30, and progress starts at 300 steps of 100 ms.
        this.mTimeLength = timeLength / 1000;

        //render progress bar
        this.mProgress = (int) mTimeLength * 10;


        this.mHandler = handler;

        this.mBeginTime = System.currentTimeMillis();

        // Plus one because the check in run() is strict: SPEED_GAME warns from 10 seconds left,
        // others from 3.
        if (mGame.getType() == Game.SPEED_GAME) {
            mWarnTime = SPEED_TIME_WARN + 1;
        }else{
            mWarnTime = STAGE_TIME_WARN + 1;
        }
    }

    /**
     * Counts only whole seconds removed, e.g. 30000 - 27 * 1000 = 3000 ms.
     */
    public long getCostTime() {
        return mInitTimeLength - mTimeLength * 1000;
    }

    //计时器开始了
    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        while (!isStop && mTimeLength > 0) {
            // Views are only touched inside the handler post; this thread just sleeps and counts.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTimeBar.setTime((int) mTimeLength);
                    mTimeBar.setProgress(mProgress);
                    if (mTimeLength < mWarnTime) {
                        SoundHelper.getInstance().playTimeSound();
                        mTimeBar.startWarn();
                    } else {
                        SoundHelper.getInstance().stopTimeSound();
                        mTimeBar.stopWarn();
                    }
                }
            });
            SystemClock.sleep(INTERVAL);
            synchronized (this) {
                mProgress--;

                //间隔为100毫秒，每隔9次，时长才减1秒
                tickCount++;
                // Every 9th tick of 100 ms takes one second off, so about 900 ms of sleep per
                // counted second.
                if (tickCount == 9) {
                    mTimeLength--;
                    tickCount = 0;
                }
            }

            // Checked after the tick is counted; blocks on this monitor until restart() or stop()
            // notifies.
            if (pause) {
                synchronized (this) {
                    try {
                        while (pause && !isStop) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        // onFinish(FINISH_REASON_TIMELESS) is posted only when time ran out, never after stop().
        if (!isStop) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTimeBar.setTime((int) mTimeLength);
                    mTimeBar.setProgress(mProgress);
                    mGame.onFinish(IGame.FINISH_REASON_TIMELESS);
                }
            });
        }
        isStop = true;
    }

    //计时器结束
    public void stop() {
        isStop = true;
        synchronized (this) {
            notify();
        }
        SoundHelper.getInstance().stopTimeSound();
        mTimeBar.stopWarn();
    }

    public void restart() {
        mBeginTime = System.currentTimeMillis();
        pause = false;
        synchronized (this) {
            notify();
        }
    }

    /**
     * Capped at the initial seconds, e.g. 20 left + 5 gives 25 under a 30 cap; progress gains ten
     * steps per second.
     */
    public synchronized void increaseTime(int time) {
        if ((mTimeLength + time) > mInitTimeLength / 1000) {
            mTimeLength = mInitTimeLength / 1000;
        } else {
            mBeginTime += INTERVAL * time;
            mTimeLength += time;

        }

        if (mProgress + time * 10 > (int) mTimeLength * 10) {
            mProgress = (int) mTimeLength * 10;
        } else {
            mProgress += time * 10;
        }
    }

    public void pause() {
        pause = true;
        // Shrinks mInitTimeLength, which also lowers the cap in increaseTime and the base of
        // getCostTime.
        mInitTimeLength -= (System.currentTimeMillis() - mBeginTime);
        SoundHelper.getInstance().stopTimeSound();
        mTimeBar.stopWarn();
    }

    /**
     * Must be called before start, stop or pause, which all use mTimeBar.
     */
    public void bindView(ITimeBarView timeBar){
        this.mTimeBar = timeBar;
        timeBar.init((int)mInitTimeLength/1000);
    }


}
