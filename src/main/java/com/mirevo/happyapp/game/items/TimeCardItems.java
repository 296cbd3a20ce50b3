package com.mirevo.happyapp.game.items;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.IGame;

public class TimeCardItems extends Items {
    private static final String TAG = "TimeCardItems";
    /**
     * Seconds added to the game timer on each use.
     */
    private final int time = 5;

    public TimeCardItems() {
        mDescRes = R.string.card_item_time_info;
        mDrawableRes = R.drawable.items_time;
        mMinLevel = 0;
        mNameRes = R.string.card_item_time;
        mPrice = 200;
        mCD = 30;
    }

    public TimeCardItems(IGame game) {
        super(game);
        mDescRes = R.string.card_item_time_info;
        mDrawableRes = R.drawable.items_time;
        mMinLevel = 0;
        mNameRes = R.string.card_item_time;
        mPrice = 200;
        mCD = 30;
    }

    @Override
    public int getItemPrice() {
        return mPrice;
    }

    /**
     * Starts the cooldown first; mGame is not checked, so a game must be given.
     */
    @Override
    public void useItem() {
        super.useItem();
        mGame.onIncreaseTime(time);
    }
}
