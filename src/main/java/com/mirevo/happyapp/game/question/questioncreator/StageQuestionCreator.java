/*
 * Builds a stage-sized question list up front and hands it out in order, returning null once it
 * runs out. init derives the count from the stage number and a per-stage heart value, picks a rate
 * table for the stage band, and gets the questions from the shared helper in one blocking call.
 * The count is then replaced by the list's real length, which bounds nextQuestion. Before init the
 * count is zero, so nextQuestion returns null.
 */
package com.mirevo.happyapp.game.question.questioncreator;

import android.util.Pair;

import com.mirevo.happyapp.game.IGame;
import com.mirevo.happyapp.game.question.IQuestion;
import com.mirevo.happyapp.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class StageQuestionCreator implements IQuestionCreator {

    private static final String TAG = "StageQuestionCreator";

    private IGame mGame;

    // 题目总数
    private int mTotalQuestionNum;

    // 当前题目Index
    private int mCurrentQuestionNum;

    /**
     * Stage number; it picks both the rate band and the heart count, and stages 0 and below fall
     * in the first band.
     */
    private int mStageSN;

    private List<IQuestion> mQuestionList;

    private static final int MIN_QUESTION_NUM = 50;

    public StageQuestionCreator(IGame game, int stageSN) {
        mGame = game;
        mStageSN = stageSN;
    }

    @Override
    public IQuestion nextQuestion() {
        IQuestion q = null;
        // The index never passes the list's real size, so the get below stays in range.
        if (mCurrentQuestionNum >= mTotalQuestionNum) {
            return null;
        }

        q = mQuestionList.get(mCurrentQuestionNum);
        q.setIGame(mGame);
        LogUtil.d(TAG, "nextQuestion:::mCurrentQuestionNum = " + mCurrentQuestionNum + " question = " + q.toString());

        mCurrentQuestionNum++;
        return q;
    }

    @Override
    public void init() {
        // Resetting the position lets a repeated init restart the stage from the first question of
        // a freshly drawn list.
        mCurrentQuestionNum = 0;
        // Stage 7 has 8 hearts, so (7 + 4 + 8) * 2 = 38 questions; stage 1 asks for (1 + 4 + 5) *
        // 2 = 20.
        mTotalQuestionNum = (mStageSN + 4 + calHeartNum()) * 2;

        // Runs synchronously, querying the provider on the caller's thread, once the helper's level
        // maps are filled. A level holding fewer apps than asked gives fewer questions.
        mQuestionList = QuestionCreatorHelper.getInstance().createQuestions(mTotalQuestionNum, getLevelRate());
        mTotalQuestionNum = mQuestionList.size();
    }

    // @mLevels.get(0) 第1级 期望比率
    // @mLevels.get(1) 第2级 期望比率
    // @mLevels.get(2) 第3级 期望比率
    // @mLevels.get(3) 第4级 期望比率
    // @mLevels.get(4) 第5级 期望比率
    private List<Pair<Integer, Integer>> getLevelRate() {
        // Each pair holds a level constant and its share in tenths; the shares in every band add
        // up to 10, and the helper reads only the shares. Bands are tested in rising order, so
        // each lower bound is already implied by the branch before it failing.
        List<Pair<Integer, Integer>> mLevels = new ArrayList<Pair<Integer, Integer>>(5);

        // 第1关到第3关
        if (mStageSN <= 3) {
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_ONE, 4));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_TWO, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_THREE, 1));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FOUR, 1));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FIVE, 1));
        }

        // 第4关到第5关
        else if (mStageSN > 3 && mStageSN <= 5) {
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_ONE, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_TWO, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_THREE, 2));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FOUR, 1));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FIVE, 1));
        }

        // 6 to 10
        else if (mStageSN > 5 && mStageSN <= 10) {
            // Stage 7 with 38 questions: 11, 7, 11, 3 and 3 sum to 35, and the helper gives level
            // one the 3 left over, ending at 14, 7, 11, 3, 3.
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_ONE, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_TWO, 2));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_THREE, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FOUR, 1));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FIVE, 1));
        }

        // 11 to 15
        else if (mStageSN > 10 && mStageSN <= 15) {
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_ONE, 2));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_TWO, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_THREE, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FOUR, 1));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FIVE, 1));
        }

        // 16 to 20
        else if (mStageSN > 15 && mStageSN <= 20) {
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_ONE, 1));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_TWO, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_THREE, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FOUR, 2));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FIVE, 1));
        }

        // 21 to 25
        else if (mStageSN > 20 && mStageSN <= 25) {
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_ONE, 1));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_TWO, 2));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_THREE, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FOUR, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FIVE, 1));
        }

        // 26 to ...
        else {
            // From stage 26 on the mix stays fixed, weighted toward levels three to five.
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_ONE, 1));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_TWO, 1));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_THREE, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FOUR, 3));
            mLevels.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FIVE, 2));
        }

        return mLevels;
    }

    /**
     * Hearts per stage band, feeding the question count in init. The bands match getLevelRate up to
     * stage 15, and from 16 on the count stays 12.
     */
    private int calHeartNum() {
        // 第1到第3关
        if (mStageSN <= 3) {
            // Stage 3 thus asks for (3 + 4 + 5) * 2 = 24 questions.
            return 5;
        }

        // 第4到第5关
        else if (mStageSN > 3 && mStageSN <= 5) {
            return 6;
        }

        // 第6到第10关
        else if (mStageSN > 5 && mStageSN <= 10) {
            return 8;
        }

        // 第11到第15关
        else if (mStageSN > 10 && mStageSN <= 15) {
            return 10;
        }

        // 第16关到无穷多
        else {
            // Stage 20 thus asks for (20 + 4 + 12) * 2 = 72 questions, and each later stage asks
            // for 2 more.
            return 12;
        }
    }
}
