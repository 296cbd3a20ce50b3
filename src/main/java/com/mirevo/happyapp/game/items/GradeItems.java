package com.mirevo.happyapp.game.items;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.IGame;

public class GradeItems extends Items {
    private static final String TAG = "GradeItems";

    /**
     * No mCD is set, so getCD() returns 0 and useItem starts a zero-length cooldown.
     */
    public GradeItems() {
        mDescRes = R.string.card_item_grade_info;
        mDrawableRes = R.drawable.items_grade;
        mMinLevel = 0;
        mNameRes = R.string.card_item_grade;
        mPrice = 300;
    }

    public GradeItems(IGame game) {
        super(game);
        mDescRes = R.string.card_item_grade_info;
        mDrawableRes = R.drawable.items_grade;
        mMinLevel = 0;
        mNameRes = R.string.card_item_grade;
        mPrice = 300;
    }

    /**
     * The descRes passed in is overwritten with card_item_grade_info.
     */
    public GradeItems(IGame game, int descRes) {
        super(game, descRes);
        mDescRes = R.string.card_item_grade_info;
        mDrawableRes = R.drawable.items_grade;
        mMinLevel = 0;
        mNameRes = R.string.card_item_grade;
        mPrice = 300;
    }

    public GradeItems(IGame game, IItemsView itemsView) {
        super(game, itemsView);
        mDescRes = R.string.card_item_grade_info;
        mDrawableRes = R.drawable.items_grade;
        mMinLevel = 0;
        mNameRes = R.string.card_item_grade;
        mPrice = 300;
    }
}
