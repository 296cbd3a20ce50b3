package com.mirevo.happyapp.bean;

/**
 * 
 * <p>Description: 用户Bean</p>
 *
 */
public class UserBean {
	/** 用户id */
	public String mUserId;
	/** 用户等级 */
	public int mLevel;
	/** 经验值 */
	public long mExperience;
	/** 钻石 */
	public long mDiamond;
	/** 幸运草 */
	public int mClover;
	/** 游戏币 */
	public long mMoney;
	/** 闯关模式最高分 */
	public long mStageModeTopScore;
	/** 限时模式最高分 */
	public long mSpeedModeTopScore;
}
