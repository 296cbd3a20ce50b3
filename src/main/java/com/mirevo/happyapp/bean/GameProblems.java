/*
 * A mutable pair of an image id and its answer string. It can be filled through the two-argument
 * constructor, or built empty and filled with the setters.
 */
package com.mirevo.happyapp.bean;

public class GameProblems {
	private static final String TAG = "GameProblems";
	
	private int gameImageID;
	private String gameAnswer;
	
	public GameProblems() {
		super();
	}

	public GameProblems( int gameImageID, String gameAnswer) {
		super();
		this.gameImageID = gameImageID;
		this.gameAnswer = gameAnswer;
	}

	public int getGameImageID() {
		return this.gameImageID;
	}

	public void setGameImageID(int id) {
		this.gameImageID = id;
	}

	public String getGameAnswer() {
		return this.gameAnswer;
	}

	public void setGameAnswer(String answer) {
		this.gameAnswer = answer;
	}
	
}
