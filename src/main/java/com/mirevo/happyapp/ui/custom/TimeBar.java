/*
 * A time bar that inflates time_bar and combines a progress bar, a digit readout drawn by
 * NumberView and a blinking warning image. It implements ITimeBarView, and init must be called
 * first: it turns the time length in seconds into 100 ms steps and fills the bar. After that
 * setProgress and setTime update the bar and the readout from outside, and startWarn and stopWarn
 * show and hide the warning animation.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.ITimeBarView;

public class TimeBar extends RelativeLayout implements ITimeBarView {

    private static final String TAG = "TimeBar";
    private final ProgressBar mProgressBar;
    private final NumberView mTime;

    /**
     * Length of one progress step in milliseconds.
     */
    private static final long INTERVAL = 100;
    private long mInitTimeLength;

    private int mProgress;
    private ImageView mTimeWarn;

    public TimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.time_bar, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.time_progressbar);
        mTime = (NumberView) findViewById(R.id.text_time);
        mTimeWarn = (ImageView) findViewById(R.id.image_show_warn);
    }

    public void onRestart() {
        // Resets only the stored step count; the progress bar itself changes only when setProgress
        // is called.
        mProgress = (int) (mInitTimeLength / INTERVAL);
    }

    @Override
    public void init(int timeLength) {
        // Seconds to milliseconds. For 30 seconds this gives 30000 ms and 300 steps, which become
        // both the maximum and the starting progress, so the bar starts full.
        mInitTimeLength = timeLength * 1000;
        mProgress = (int) (mInitTimeLength / INTERVAL);
        mProgressBar.setMax(mProgress);
        mProgressBar.setProgress(mProgress);
    }

    @Override
    public void setTime(int time) {
        // The int goes to NumberView.setNumber(long), so values of 1000 and above show with dot
        // grouping.
        mTime.setNumber(time);
    }

    @Override
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void startWarn() {
        mTimeWarn.setVisibility(View.VISIBLE);
        // The cast below works only if the time_warn resource is frame-animation XML, which gives
        // an AnimationDrawable background.
        mTimeWarn.setBackgroundResource(R.anim.time_warn);

        AnimationDrawable animBackground = (AnimationDrawable) mTimeWarn.getBackground();
        animBackground.start();
    }

    @Override
    public void stopWarn() {
        // Only hides the image; the frame animation is not stopped here.
        mTimeWarn.setVisibility(View.INVISIBLE);
    }

}
