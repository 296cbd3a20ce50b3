package com.mirevo.happyapp.game;

/**
 * Result screen setters; most take no value, so the view gathers its own data.
 */
public interface IGameOverView {
	//设置游戏图片
	void setGameImage(int pic);
	
	//设置游戏结果
	void setGameResult(int result);
	
	//设置积分
	void setIntegration();

	//设置经验 
	void setExperience();

	//是否最高分
	void isHighestScore();

	//设置最高分
	void setBestIntegration();
	
	//设置金币
	void setMoney();
	
	//双倍得分
	//参数为双倍积分
	void showDoubleIntegral(long doubleIntegral);
}
