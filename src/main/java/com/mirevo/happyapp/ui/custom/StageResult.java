/*
 * A RelativeLayout that shows a stage's done and total counts as digit bitmaps in two NumberViews,
 * with a progress bar filled to the done percentage.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mirevo.happyapp.R;

public class StageResult extends RelativeLayout {
    private static final String TAG = "StageResult";

    private final NumberView mTextDoneNum;
    private final NumberView mTextTotalNum;
    private final ProgressBar mProgressBarResult;

    public StageResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.stage_result, this, true);
        mTextDoneNum = (NumberView) findViewById(R.id.text_stage_doneNum);
        mTextTotalNum = (NumberView) findViewById(R.id.text_stage_totalNum);
        mProgressBarResult = (ProgressBar) findViewById(R.id.progressbar_stage);

    }

    public void setProgress(int doneNum, int totalNum) {
        // The int is widened to long, so the dot-grouped form is used, e.g. 1500 shows as 1.500.
        mTextDoneNum.setNumber(doneNum);
        mTextTotalNum.setNumber(totalNum);
        // Integer percentage, truncated: 7 of 9 gives 77. A totalNum of 0 throws
        // ArithmeticException.
        int percent = doneNum * 100 / totalNum;
        mProgressBarResult.setProgress(percent);
    }

}
