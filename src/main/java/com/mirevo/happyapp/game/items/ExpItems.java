package com.mirevo.happyapp.game.items;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.IGame;

public class ExpItems extends Items {
    private static final String TAG = "ExpItems";

    /**
     * No mCD is set, so getCD() returns 0 and useItem starts a zero-length cooldown.
     */
    public ExpItems() {
        mDescRes = R.string.card_item_exp_info;
        mDrawableRes = R.drawable.items_exp;
        mMinLevel = 0;
        mNameRes = R.string.card_item_exp;
        mPrice = 500;
    }

    public ExpItems(IGame game) {
        super(game);
        mDescRes = R.string.card_item_exp_info;
        mDrawableRes = R.drawable.items_exp;
        mMinLevel = 0;
        mNameRes = R.string.card_item_exp;
        mPrice = 500;
    }

    /**
     * The descRes passed in is overwritten with card_item_exp_info.
     */
    public ExpItems(IGame game, int descRes) {
        super(game, descRes);
        mDescRes = R.string.card_item_exp_info;
        mDrawableRes = R.drawable.items_exp;
        mMinLevel = 0;
        mNameRes = R.string.card_item_exp;
        mPrice = 500;
    }

    public ExpItems(IGame game, IItemsView itemsView) {
        super(game, itemsView);
        mDescRes = R.string.card_item_exp_info;
        mDrawableRes = R.drawable.items_exp;
        mMinLevel = 0;
        mNameRes = R.string.card_item_exp;
        mPrice = 500;
    }
}
