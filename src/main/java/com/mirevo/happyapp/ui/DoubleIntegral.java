/*
 * Shows a number passed in the launching Intent under the key "double_integral", then plays a
 * short animated display before closing itself. onCreate reads the extra once and puts it into the
 * NumberView. onStart runs a chain of steps on the layout: the show animation plays, its end posts
 * a 3000 ms delay, the exit animation plays, and its end calls finish(). Because the chain starts
 * in onStart, it restarts whenever the activity becomes visible again.
 */
package com.mirevo.happyapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.ui.custom.NumberView;

public class DoubleIntegral extends BaseActivity {
    private static final String TAG = DoubleIntegral.class
	    .getSimpleName();

    private NumberView mTextDoubleIntegral;
    private RelativeLayout mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.double_integral);
	mTextDoubleIntegral = (NumberView) findViewById(R.id.text_double_integral);
	mImage = (RelativeLayout) findViewById(R.id.layout_double_integral);
	Intent intent = getIntent();
	// getExtras() must not be null here, so the launcher has to attach extras; if the key itself
	// is absent, Bundle.getInt returns 0 and 0 is displayed.
	int double_integral = intent.getExtras().getInt("double_integral");
	mTextDoubleIntegral.setNumber(double_integral, false);
    }

    @Override
    protected void onStart() {
	super.onStart();
	// 展示动画
	Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.double_integral_show);
	mImage.startAnimation(animationShow);
	// The listener is attached just after startAnimation; this drives the whole show, wait, exit
	// and finish sequence.
	animationShow.setAnimationListener(new Animation.AnimationListener() {
	    @Override
	    public void onAnimationStart(Animation animation) {

	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
		// 延时3秒执行消失动画
		new Handler().postDelayed(new Runnable() {
		    public void run() {
			Animation animationExit = AnimationUtils.loadAnimation(DoubleIntegral.this, R.anim.double_integral_exit);
			mImage.startAnimation(animationExit);
			animationExit.setAnimationListener(new Animation.AnimationListener() {
			    @Override
			    public void onAnimationStart(Animation animation) {

			    }

			    @Override
			    public void onAnimationEnd(Animation animation) {
				// Closing only when the exit animation ends makes the screen last for the show
				// animation, plus 3 s, plus the exit animation.
				finish();
			    }

			    @Override
			    public void onAnimationRepeat(Animation animation) {

			    }
			});
		    }
		}, 3000);
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {

	    }
	});
    }
}
