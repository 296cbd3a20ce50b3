package com.mirevo.happyapp.game.items;

/**
 * Cooldown callbacks; time is seconds, progress is 100 ms steps.
 */
public interface IItemsView {
    void initItems(Items items);

    void onCDStart();

    void onCDFinish();

    void onCDTimeChange(int time);

    void onCDTimeProgressChange(int time);

    public void onPause();

    public void onContinue();
}
