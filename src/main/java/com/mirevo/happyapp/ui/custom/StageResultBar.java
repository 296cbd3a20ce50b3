/*
 * A view that draws the stage_result_bar_progress drawable over its whole size but clips it to a
 * shape with a slanted right edge. The edge position comes from mProgress as a percentage of the
 * width. setProgress only stores the value, so the caller must request a redraw for a new value to
 * show.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.mirevo.happyapp.R;

public class StageResultBar extends View {
    private static final String TAG = "StageResultBar";

    private int mProgress;
    private Drawable mDrawable;


    public StageResultBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDrawable = getResources().getDrawable(R.drawable.stage_result_bar_progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 0 nothing is drawn at all, not even the base View drawing.
        if (mProgress == 0) {
            return;
        }
        super.onDraw(canvas);
        Rect rec = canvas.getClipBounds();
        Path path = new Path();

        final int height = getHeight();
        final int width = getWidth();

        // Integer x of the slant's bottom end, e.g. width 200 at progress 45 gives 90.
        int point = width * mProgress / 100;

        path.moveTo(rec.left, rec.top);
        path.lineTo(rec.left, rec.bottom);
        path.lineTo(point, rec.bottom);
        // The right edge slants: it reaches point at the bottom and point + height at the top.
        // The clip closes the path back to the start.
        path.lineTo(point + height, rec.top);

        // Once the clip is set, the drawable is laid over the full view and only the slanted
        // region stays visible.
        canvas.clipPath(path);

        mDrawable.setBounds(0, 0, getWidth(), getHeight());

        mDrawable.draw(canvas);

    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * No invalidate here, so the bar keeps its old look until something redraws the view.
     */
    public void setProgress(int progress) {
        mProgress = progress;
    }


}
