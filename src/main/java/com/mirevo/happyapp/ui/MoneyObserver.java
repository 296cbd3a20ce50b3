/*
 * Callback contract for being told when an item is added or removed.
 */
package com.mirevo.happyapp.ui;

import com.mirevo.happyapp.game.items.IItems;

public interface MoneyObserver
{
	public void removeItem(IItems item);
	public void addItem(IItems item);
}
