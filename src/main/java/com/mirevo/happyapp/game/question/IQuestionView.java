package com.mirevo.happyapp.game.question;

/**
 * refresh shows a question; onPraiseShow shows the correct or wrong feedback.
 */
public interface IQuestionView {

	/** 刷新 */
	public void refresh(IQuestion q);
	
	/** 表扬Toast NiceJob or Wrong... */
	public void onPraiseShow(long time);
}
