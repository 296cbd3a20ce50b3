/*
 * Gson maps the JSON keys appid, questionlevel, correctname and wrongname onto these public
 * fields, holding one question's level and its correct and wrong names.
 */
package com.mirevo.happyapp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * <p>Description: 游戏信息Bean</p>
 *
 */
public class AppBean {
	
	private static final String TAG = "AppBean";
	
	@SerializedName("appid")
	public int mAppId;
	@SerializedName("questionlevel")
	public int mAppLevel;
	@SerializedName("correctname")
	public String mCorrectName;
	@SerializedName("wrongname")
	public String mWrongName;
}
