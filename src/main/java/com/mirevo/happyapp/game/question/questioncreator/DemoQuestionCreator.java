/*
 * Supplies a new DemoQuestion bound to the constructor's game on every nextQuestion call, with no
 * list or limit behind it; init just has the game build its view at once.
 */
package com.mirevo.happyapp.game.question.questioncreator;

import com.mirevo.happyapp.game.IGame;
import com.mirevo.happyapp.game.question.DemoQuestion;
import com.mirevo.happyapp.game.question.IQuestion;

public class DemoQuestionCreator implements IQuestionCreator {

    private static final String TAG = "DemoQuestionCreator";

    private IGame mGame;

    int i = 0;

    public DemoQuestionCreator(IGame game) {
        mGame = game;
    }

    @Override
    public void init() {
        mGame.onCreateView();
    }

    @Override
    public IQuestion nextQuestion() {
        IQuestion q = new DemoQuestion();
        q.setIGame(mGame);
        return q;
    }
}
