package com.mirevo.happyapp.game.items;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.IGame;

public class IncreaseHeartItems extends Items {
    private static final String TAG = "IncreaseHeartItems";

    public IncreaseHeartItems() {
        mDescRes = R.string.card_item_life_info;
        mDrawableRes = R.drawable.items_life;
        mMinLevel = 0;
        mNameRes = R.string.card_item_life;
        mPrice = 200;
        // 30 seconds, that is 300 progress steps of 100 ms.
        mCD = 30;
    }

    public IncreaseHeartItems(IGame game) {
        super(game);
        mDescRes = R.string.card_item_life_info;
        mDrawableRes = R.drawable.items_life;
        mMinLevel = 0;
        mNameRes = R.string.card_item_life;
        mPrice = 200;
        mCD = 30;
    }

    /**
     * The descRes passed in is overwritten with card_item_life_info.
     */
    public IncreaseHeartItems(IGame game, int descRes) {
        super(game, descRes);
        mDescRes = R.string.card_item_life_info;
        mDrawableRes = R.drawable.items_life;
        mMinLevel = 0;
        mNameRes = R.string.card_item_life;
        mPrice = 200;
        mCD = 30;
    }

    /**
     * Starts the cooldown first; mGame is not checked, so a game must be given.
     */
    @Override
    public void useItem() {
        super.useItem();
        mGame.onIncreaseHeart(1);
    }
}
