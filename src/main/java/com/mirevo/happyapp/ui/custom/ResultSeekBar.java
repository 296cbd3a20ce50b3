/*
 * A RelativeLayout that inflates result_seek_bars and pairs a "done/total" label with a seek bar
 * that shows the same ratio as a percentage.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevo.happyapp.R;

public class ResultSeekBar extends RelativeLayout {

    private static final String TAG = "ResultSeekBar";
    private TextView mResult;
    private HappyAppSeekBar mresultBar;

    public ResultSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.result_seek_bars, this, true);
        mResult = (TextView) findViewById(R.id.result_text);
        mresultBar = (HappyAppSeekBar) findViewById(R.id.result_seekbar);

    }

    /**
     * Shows "done/total" and sets the bar to the truncated percentage, e.g. 2/3 gives 66. A total
     * of 0 throws ArithmeticException.
     */
    public void setResult(int done, int total) {
        StringBuilder building = new StringBuilder();
        building.append(done);
        building.append("/");
        building.append(total);
        // The multiplication comes before the division so the percentage keeps its integer part;
        // done values above about 21 million overflow int when multiplied by 100.
        int progress = done * 100 / total;
        mResult.setText(building);
        mresultBar.setProgress(progress);
    }

}
