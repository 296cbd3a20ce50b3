package com.mirevo.happyapp.game.items;

/**
 * Shop data and use of a card item; getCD is seconds.
 */
public interface IItems {
    int getItemNameRes();

    int getItemPrice();

    int getItemMinLevel();

    int getItemDrawableRes();

    int getItemDescRes();

    int getCD();

    public void onPause();

    public void onContinue();

    void useItem();

}
