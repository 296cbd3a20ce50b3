/*
 * Holds only a log tag constant and has no behaviour.
 */
package com.mirevo.happyapp.game;

public class StageCreator {
	
	private static final String TAG = "StageCreator";
	
}
