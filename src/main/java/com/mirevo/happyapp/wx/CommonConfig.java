/*
 * Holds the WeChat app id, a statistics key, and the version and thumbnail limits used by the
 * sharing code.
 */
package com.mirevo.happyapp.wx;

public class CommonConfig {

	static final String WX_APP_ID = "YOUR_WX_APP_ID";
	static String MTJ = "YOUR_MTJ_APP_KEY";
	
	// 朋友圈支持版本
	public static final int CIRCLE_OF_FRIENDS_VERSION = 553779201;
	
	// 微信缩略图规范
	static final int MAX_THUMB_SIZE = 32768;
	static final int THUMB_SIZE = 120;

}
