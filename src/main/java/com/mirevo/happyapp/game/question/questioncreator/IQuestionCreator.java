/*
 * Question source contract: init prepares, then nextQuestion returns one question per call.
 */
package com.mirevo.happyapp.game.question.questioncreator;

import com.mirevo.happyapp.game.question.IQuestion;

public interface IQuestionCreator {
    public void init();

    public IQuestion nextQuestion();
}
