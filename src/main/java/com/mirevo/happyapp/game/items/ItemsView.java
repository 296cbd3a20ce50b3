package com.mirevo.happyapp.game.items;

/**
 * A single callback for showing an item's description.
 */
public interface ItemsView {
    void onDesc();
}
