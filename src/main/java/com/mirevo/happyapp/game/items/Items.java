package com.mirevo.happyapp.game.items;

import android.os.CountDownTimer;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.IGame;
import com.mirevo.happyapp.util.LogUtil;

public abstract class Items implements IItems {
    private static final String TAG = "Items";
    protected int mCD;
    /**
     * Counts ticks; every 10th tick one second is taken off mTime.
     */
    private int tickCount = 0;
    private boolean isCD = false;

    private IItemsView mItemsView;

    private int mTime;

    private int mProgress;
    protected TimeCount mTimer;
    protected int mNameRes;

    protected int mPrice;

    protected int mMinLevel;

    protected int mDrawableRes;

    protected int mDescRes;

    protected IGame mGame;


    public Items() {

    }

    public Items(IGame game) {
        mGame = game;
    }

    public Items(IGame game, int descRes) {
        mGame = game;
        mDescRes = descRes;
    }

    public Items(IGame game, IItemsView itemsView) {
        mGame = game;
        mItemsView = itemsView;
    }

    @Override
    public int getItemNameRes() {
        return mNameRes;
    }

    @Override
    public int getItemDrawableRes() {
        return mDrawableRes;
    }

    @Override
    public int getItemDescRes() {
        return mDescRes;
    }

    @Override
    public void useItem() {

        // mProgress counts 100 ms steps, mTime whole seconds, e.g. a 30 s cooldown gives 300 and
        // 30.
        mProgress = getCD() * 10;
        isCD = true;

        mTime = getCD();
        mTimer = new TimeCount(this.getCD() * 1000, 100);
        mTimer.start();

        // A view must be bound first, through the constructor or bundlerView.
        mItemsView.onCDStart();
    }

    public void bundlerView(IItemsView itemsView) {
        mItemsView = itemsView;
        mProgress = getCD() * 10;
    }

    @Override
    public int getItemPrice() {
        return mPrice;
    }

    @Override
    public int getItemMinLevel() {
        return mMinLevel;
    }

    @Override
    public int getCD() {
        return mCD;
    }

    /**
     * Continue starts a new timer for the progress left; tickCount, mProgress and mTime keep their
     * values across the pause.
     */
    @Override
    public void onPause() {
        if (isCD) {
            mTimer.cancel();
        }
    }

    @Override
    public void onContinue() {
        if (isCD) {
            mTimer = new TimeCount(mProgress * 100, 100);
            mTimer.start();
        }
    }

    public void setCD(int cd) {
        this.mCD = cd;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Items.this.mItemsView.onCDFinish();
            isCD = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tickCount++;
            mProgress--;
            mItemsView.onCDTimeProgressChange(mProgress);
            // About once a second; if progress already went below zero, the cooldown is ended here
            // directly.
            if (tickCount == 10) {
                if (mProgress >= 0) {
                    mItemsView.onCDTimeChange(--mTime);
                } else {
                    onFinish();
                }
                tickCount = 0;
            }
        }
    }

    /**
     * Returns null for any other name, so callers must check.
     */
    public static Items createItemsByNameRes(int nameRes, IGame game) {
        LogUtil.d(TAG, "Items:" + nameRes);
        if (nameRes == R.string.card_item_life) {
            return new IncreaseHeartItems(game);
        } else if (nameRes == R.string.card_item_pass) {
            return new PassItems(game);
        } else if (nameRes == R.string.card_item_time) {
            return new TimeCardItems(game);
        } else if (nameRes == R.string.card_item_tip) {
            return new PromptItems(game);
        } else if (nameRes == R.string.card_item_grade) {
            return new GradeItems(game);
        } else if (nameRes == R.string.card_item_exp) {
            return new ExpItems(game);
        }
        return null;
    }
}
