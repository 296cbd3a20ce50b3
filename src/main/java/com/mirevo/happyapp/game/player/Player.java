/*
 * Lazily created singleton holding the player's experience, level, money, clovers and high scores.
 * init must run before the getters return its objects; it loads level thresholds and factors from
 * resources, reads or creates the user row, derives the level from experience and credits clovers
 * earned while the app was closed. Setters and addExp write each change back through
 * UserProviderHelper, and a level is written only when the recomputed value differs.
 */
package com.mirevo.happyapp.game.player;

import android.content.Context;

import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.R;
import com.mirevo.happyapp.bean.UserBean;
import com.mirevo.happyapp.provider.user.UserProviderHelper;
import com.mirevo.happyapp.util.config.PersonalConfig;
import com.mirevo.happyapp.util.config.PersonalConfigKey;

import java.util.ArrayList;
import java.util.List;

/*
 * 玩家类，用于获取人物属性
 */
public class Player {

	private volatile static Player instance;
	/**
	 * Makes repeat init calls return early, keeping the existing Clover, Money and lists.
	 */
	private boolean isCreate = false;
	private UserProviderHelper helper;
	private Context mContext;

	private static final String uid = "1234";

	/** 玩家获取的等级的经验值 */
	private long mExp;

	/** 玩家等级 */
	private int mLevel;

	/** 玩家升级的经验值列表 */
	private List<Long> mExpToLevels;

	private List<Float> levelFactors;
	
	/*
	 * 玩家金币
	 */
	private Money mMoney;

	/*
	 * 玩家四叶草
	 */
	private Clover mClover;

	/*
	 * 最高闯关模式过关数
	 */
	private long mStageHighScore;

	/*
	 * 最高速度模式过关数
	 */
	private long mSpeedHighScore;

	/** 私有构造函数，属性在 init() 中初始化 */
	private Player() {

	}

	public void init() {
		if (isCreate) {
			return;
		}
		isCreate = true;

		helper = new UserProviderHelper();

		mContext = HappyAppApplication.mContext;
		mClover = new Clover();
		mLevel = 0;
		mExp = 0;
		mMoney = new Money();
		mExpToLevels = new ArrayList<Long>();
		levelFactors = new ArrayList<Float>();
		initExpLevelList();

		// 从db中获取
		UserBean userBean = helper.getUserInfo(mContext, uid);
		// With no row for uid, one is inserted and read back.
		if (userBean == null) {
			helper.insert(mContext, uid);
			userBean = helper.getUserInfo(mContext, uid);
		}
		mExp = userBean.mExperience;
		mLevel = getLevelByExp(mExp);
		// Money starts at zero, so adding the stored amount sets the balance, and it also writes
		// that amount back to the provider.
		mMoney.addMoney(userBean.mMoney);
		mClover.setCloverCount(userBean.mClover);
		mSpeedHighScore = userBean.mSpeedModeTopScore;
		mStageHighScore = userBean.mStageModeTopScore;

		// init clover time
		int count = mClover.getCloverNum();
		if (count < Clover.MAX_CLOVER) {
			// Away time plus time already spent in the saved countdown: now minus LOAD_OUT_TIME,
			// plus CLOVER_ADD_TIME minus the saved remaining time, which defaults to a full
			// period. Away 25 minutes with 4 minutes left gives 1500000 + 600000 - 240000 =
			// 1860000 ms.
			long allTime = System.currentTimeMillis()
					- PersonalConfig.getLong(PersonalConfigKey.LOAD_OUT_TIME)
					+ Clover.CLOVER_ADD_TIME
					- PersonalConfig.getLong(PersonalConfigKey.CLOVER_TIME,
							Clover.CLOVER_ADD_TIME);
			// 1860000 / 600000 credits 3 clovers.
			int add = (int) (allTime / Clover.CLOVER_ADD_TIME);
			// The earned clovers are added up to MAX_CLOVER; the countdown restarts only if the
			// catch-up leaves the count below it.
			if (count + add < Clover.MAX_CLOVER) {
				count += add;
				// Remaining time is the period minus the leftover: 1860000 % 600000 = 60000, so
				// 540000 ms are left.
				allTime = Clover.CLOVER_ADD_TIME
						- (allTime % Clover.CLOVER_ADD_TIME);
			} else {
				// allTime is left as is here; start(count, allTime) starts no timer at the cap.
				count = Clover.MAX_CLOVER;
			}
			mClover.start(count, allTime);
			// start only sets the count, so this call persists it and notifies listeners.
			mClover.refreshClover();
		}
	}

	/**
	 * Entry i of exps_list is the threshold for level i and entry i of level_factor its factor; a
	 * malformed entry throws NumberFormatException.
	 */
	private void initExpLevelList() {
		String[] exps = HappyAppApplication.mContext.getResources()
				.getStringArray(R.array.exps_list);

		for (String exp : exps) {
			mExpToLevels.add(Long.parseLong(exp));
		}

		String[] factors = HappyAppApplication.mContext.getResources()
				.getStringArray(R.array.level_factor);

		for (String factor : factors) {
			levelFactors.add(Float.parseFloat(factor));
		}
	}

	public String getUserId() {
		return uid;
	}

	public Clover getClover() {
		return mClover;
	}

	/**
	 * 获得玩家等级
	 */
	public int getLevel() {
		return mLevel;
	}

	/**
	 * 获得玩家拥有的钱
	 * 
	 * @return Money 对象
	 */
	public Money getMoney() {
		return mMoney;
	}

	/**
	 * 获得玩家闯关模式最高过关数
	 */
	public long getStageHighScore() {

		return mStageHighScore;
	}

	/**
	 * 设置玩家闯关模式最高过关数
	 */
	public void setStageHighScore(long score) {
		mStageHighScore = score;
		helper.updateStageScore(mContext, score, uid);
	}

	/**
	 * 获得玩家速度模式最高过关数
	 */
	public long getSpeedHighScore() {

		return mSpeedHighScore;
	}

	/**
	 * 设置玩家速度模式最高过关数
	 */
	public void setSpeedHighScore(long score) {
		mSpeedHighScore = score;
		helper.updateSpeedScore(mContext, score, uid);
	}

	/** 当前等级因子 */
	public float getLevelFactor() {
		// Throws IndexOutOfBoundsException if level_factor has fewer entries than the level
		// reached.
		return levelFactors.get(mLevel);
	}

	/** 增加经验值 */
	public void addExp(long exp) {
		// Experience is saved before the level is recomputed.
		mExp += exp;
		helper.updateExp(mContext, mExp, uid);
		expChange();
	}

	/** 经验值变化 */
	private void expChange() {
		int l = getLevelByExp(mExp);
		if (mLevel != l) {
			mLevel = l;
			helper.updateLevel(mContext, mLevel, uid);
		}
	}

	/**
	 * 根据经验值获取相应的等级
	 */
	private int getLevelByExp(long exp) {
		// The level is the index of the first threshold above exp. With thresholds [100, 300], exp
		// 150 gives level 1; exp past the last threshold keeps the top level, 1.
		for (int i = 0; i < mExpToLevels.size(); i++) {
			if (exp < mExpToLevels.get(i)) {
				return i;
			}
		}
		return mExpToLevels.size() - 1;
	}

	/** 获取Player 对象的实例 **/
	public static Player getInstance() {
		// Double-checked locking on the volatile field creates a single Player across threads;
		// init itself is not synchronized.
		if (instance == null) {
			synchronized (Player.class) {
				if (instance == null) {
					instance = new Player();
				}
			}
		}
		return instance;
	}

}
