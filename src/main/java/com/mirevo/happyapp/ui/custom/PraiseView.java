/*
 * An image that flashes a praise badge chosen from how long an action took, then hides itself 800
 * ms later. showPraise reuses one CountDownTimer whose single finish callback sets the view to
 * GONE. The perfect grade also plays a sound through SoundHelper.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.util.LogUtil;
import com.mirevo.happyapp.util.SoundHelper;

public class PraiseView extends ImageView {
    private static final String TAG = "PraiseView";
    private CountDownTimer mCountDownTimer;
    /**
     * The countdown interval equals the total time, so the timer only matters through onFinish,
     * which hides the badge.
     */
    private static final long COUNT_DOWN_TIME = 800;
    private static final long PERFECT_TIME = 3000;
    private static final long GOOD_TIME = 7000;
    private static final long COOL_TIME = 5000;

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPraise(long timeCost) {
        LogUtil.d(TAG, "showPraise " + " timeCost = " + timeCost);
        // The timer is created on the first call. On later calls the running countdown is
        // cancelled and the badge hidden, so a new praise always gets the full 800 ms.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, COUNT_DOWN_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setVisibility(GONE);
                }
            };
        } else {
            mCountDownTimer.cancel();
            setVisibility(GONE);
        }
        // Checked in ascending order: up to 3000 is perfect with a sound, up to 5000 cool, up to
        // 7000 good. Above 7000 nothing is shown.
        if (timeCost <= PERFECT_TIME) {
            SoundHelper.getInstance().playPerfectSound();
            setBackgroundResource(R.drawable.perfect);
        } else if (timeCost <= COOL_TIME) {
            setBackgroundResource(R.drawable.cool);
        } else if (timeCost <= GOOD_TIME) {
            setBackgroundResource(R.drawable.good);
        } else {
            return;
        }
        // Visibility is set before the timer starts; times above GOOD_TIME returned earlier and
        // leave the badge hidden.
        setVisibility(VISIBLE);
        mCountDownTimer.start();
    }

}
