package com.mirevo.happyapp.game.items;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.IGame;

public class PromptItems extends Items {
    private static final String TAG = "PromptItems";

    public PromptItems() {
        mDescRes = R.string.card_item_tip_info;
        mDrawableRes = R.drawable.items_tip;
        mMinLevel = 0;
        mNameRes = R.string.card_item_tip;
        mPrice = 200;
        // 30 seconds, that is 300 progress steps of 100 ms.
        mCD = 30;
    }

    public PromptItems(IGame game) {
        super(game);
        mDescRes = R.string.card_item_tip_info;
        mDrawableRes = R.drawable.items_tip;
        mMinLevel = 0;
        mNameRes = R.string.card_item_tip;
        mPrice = 200;
        mCD = 30;
    }

    @Override
    public void useItem() {
        super.useItem();
        // Counted as a correct answer with 0L; without a game only the cooldown runs.
        if (mGame != null) {
            mGame.onAnswerCorrect(0L);
        }
    }
}
