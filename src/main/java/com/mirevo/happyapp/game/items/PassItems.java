package com.mirevo.happyapp.game.items;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.IGame;

public class PassItems extends Items {
    private static final String TAG = "PassItems";

    public PassItems() {
        mDescRes = R.string.card_item_pass_info;
        mDrawableRes = R.drawable.items_pass;
        mMinLevel = 0;
        mNameRes = R.string.card_item_pass;
        mPrice = 100;
        // 20 seconds, that is 200 progress steps of 100 ms.
        mCD = 20;
    }

    public PassItems(IGame game) {
        super(game);
        mDescRes = R.string.card_item_pass_info;
        mDrawableRes = R.drawable.items_pass;
        mMinLevel = 0;
        mNameRes = R.string.card_item_pass;
        mPrice = 100;
        mCD = 20;
    }

    @Override
    public void useItem() {
        super.useItem();
        // Without a game the cooldown still runs but no question is skipped.
        if (mGame != null) {
            mGame.onPassCurrentQuestion();
        }
    }
}
