/*
 * The stake placed on a round; the games' getMoney adds it back.
 */
package com.mirevo.happyapp.game;

public interface IBet {

	void setBetMoney(int money);
	int getBetMoney();
}
