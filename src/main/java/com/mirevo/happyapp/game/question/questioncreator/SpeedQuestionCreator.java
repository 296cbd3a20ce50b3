package com.mirevo.happyapp.game.question.questioncreator;

import android.os.AsyncTask;
import android.util.Pair;

import com.mirevo.happyapp.game.IGame;
import com.mirevo.happyapp.game.question.IQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless supply in batches of 50, each drawn at 2 tenths per level, which is 10 per level.
 * Handing out a batch's 41st question starts loading the next batch. At the batch's end, the
 * newest buffered batch replaces it; with none buffered yet, the batch starts over.
 */
public class SpeedQuestionCreator implements IQuestionCreator {

    private static final String TAG = "QuestionCreator";

    /**
     * Index that triggers the next batch. It must stay below QUESTION_SIZE, or no refill is ever
     * started.
     */
    private static final int CREATE_BUFFER_SIZE = 40;

    private static final int QUESTION_SIZE = 50;

    private List<IQuestion> mQuestions;

    private List<List<IQuestion>> mBufferQueue;

    private int mCurrentQuestionCount;

    private IGame mGame;

    private int mlistCount;

    public SpeedQuestionCreator(IGame game) {
        mGame = game;
        mlistCount = 0;
        mCurrentQuestionCount = 0;
        mBufferQueue = new ArrayList<List<IQuestion>>(2);
    }

    @Override
    public void init() {
        // The first batch goes to mQuestions, and the game view is created only after it loads.
        new QuestionsInitTask(false).execute();
    }

    private class QuestionsInitTask extends AsyncTask<Void, Void, Void> {

        private List<IQuestion> questions;

        private boolean isInitBuffer = false;

        public QuestionsInitTask(boolean isInitBuffer) {
            this.isInitBuffer = isInitBuffer;
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<Pair<Integer, Integer>> rate = new ArrayList<Pair<Integer, Integer>>(5);
            rate.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_ONE, 2));
            rate.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_TWO, 2));
            rate.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_THREE, 2));
            rate.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FOUR, 2));
            rate.add(new Pair<Integer, Integer>(QuestionCreatorHelper.LEVEL_FIVE, 2));

            questions = QuestionCreatorHelper.getInstance().createQuestions(QUESTION_SIZE, rate);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty result is dropped, leaving the current list and buffer untouched.
            if (questions == null || questions.size() == 0)
                return;

            if (isInitBuffer) {
                mBufferQueue.add(questions);
            } else {
                mQuestions = questions;
                mGame.onCreateView();
            }
        }

    }

    @Override
    public IQuestion nextQuestion() {
        if (mCurrentQuestionCount >= QUESTION_SIZE) {
            mCurrentQuestionCount = 0;
            // Keeps only the newest buffered batch and discards older leftovers. Until the first
            // refill lands, the current batch is handed out again.
            while (mBufferQueue.size() > 1) {
                mBufferQueue.remove(0);
            }
            if (mBufferQueue.size() > 0)
                mQuestions = mBufferQueue.get(0);
            mlistCount++;
        }

        IQuestion q = mQuestions.get(mCurrentQuestionCount);
        q.setIGame(mGame);

        // prepare the next batch before the current one runs out
        if (CREATE_BUFFER_SIZE == mCurrentQuestionCount) {
            new QuestionsInitTask(true).execute();
        }

        mCurrentQuestionCount++;
        return q;
    }
}
