/*
 * Shows a still image with a frame animation layered above it, and runs a shared timer that every
 * two seconds plays the idle animation of one random registered view. Constructors set the image
 * and idle animation, and the first one also starts the timer. Callers set the grow and shrink
 * animations with setToMaxRes or setToMinRes before calling startToMax or startToMin. startToMin
 * and detaching from the window drop a view from the timer.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimView extends RelativeLayout {

	private static final String TAG = AnimView.class.getSimpleName();

	/**
	 * Animation resource ids, where 0 means none: each start method plays its animation only when
	 * its id is above 0.
	 */
	private int mMaxAnim;
	private int mMinAnim;
	private int mAnim;
	/**
	 * mInView holds the still image. mOutView is added second, so it draws on top, and its
	 * background plays every animation.
	 */
	private ImageView mInView;
	private ImageView mOutView;
	private int mInRes;

	private final Context mContext;

	/**
	 * Shared by every instance. It is created lazily by the first constructor, which also starts
	 * the timer loop once. Views built with isBack true are never added, so the timer never picks
	 * them. A view leaves it when it is detached from its window, as when its screen closes.
	 */
	private static List<AnimView> animViews;

	public AnimView(Context context) {
		this(context, 0);
	}

	public AnimView(Context context, int inRes) {
		this(context, inRes, 0);
	}

	public AnimView(Context context, int inRes, int animRes) {
		this(context, inRes, animRes, false);
	}

	public AnimView(Context context, int inRes, int animRes, boolean isBack) {
		super(context);
		mContext = context;
		mInRes = inRes;
		mAnim = animRes;
		// Only the first constructor in the process posts a tick. After that, handleMessage posts
		// each following tick.
		if (animViews == null) {
			animViews = new ArrayList<AnimView>();
			handler.sendEmptyMessageDelayed(1, updateTime);
		}
		if (!isBack) {
			animViews.add(this);
		}
		init();
	}

	private void init() {
		mInView = new ImageView(mContext);
		mInView.setImageResource(mInRes);
		addView(mInView);
		mOutView = new ImageView(mContext);
		// addView has by now given mInView default layout params, so mOutView gets that same
		// params object.
		mOutView.setLayoutParams(mInView.getLayoutParams());
		addView(mOutView);
	}

	public void setImageView(int inRes) {
		mInRes = inRes;
		mInView.setImageResource(mInRes);
	}

	public void setToMaxRes(int maxAnimRes) {
		mMaxAnim = maxAnimRes;
	}

	public void setToMinRes(int minAnimRes) {
		mMinAnim = minAnimRes;
	}

	public void setAnimRes(int animRes) {
		mAnim = animRes;
	}

	public void startToMax() {
		if (mMaxAnim > 0) {
			mOutView.setBackgroundResource(mMaxAnim);
			// The resource must be an animation-list, or this cast throws ClassCastException.
			AnimationDrawable anim = (AnimationDrawable) mOutView.getBackground();
			anim.start();
		}
	}

	public void startToMin() {
		if (mMinAnim > 0) {
			// A shrinking view leaves the timer list so random idle plays no longer restart its
			// background. Its still image is hidden so only the animation shows.
			animViews.remove(this);
			mInView.setVisibility(View.GONE);
			mOutView.setBackgroundResource(mMinAnim);
			AnimationDrawable anim = (AnimationDrawable) mOutView.getBackground();
			anim.start();
		}
	}

	public void startAnim() {
		if (mAnim > 0) {
			mOutView.setBackgroundResource(mAnim);
			AnimationDrawable anim = (AnimationDrawable) mOutView.getBackground();
			// A running animation is stopped first so that start plays it again from the
			// beginning.
			if (anim.isRunning()) {
				anim.stop();
			}
			anim.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		animViews.remove(this);
	}

	// Periodically plays the animation of a randomly chosen registered view.
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Random r = new Random();
			if (!animViews.isEmpty()) {
				animViews.get(r.nextInt(animViews.size())).startAnim();
			}
			// Reposted even when the list is empty, so the loop keeps running once it has started.
			handler.sendEmptyMessageDelayed(1, updateTime);
		}

	};

	/**
	 * Delay between ticks in milliseconds, so 2000 gives one tick every two seconds.
	 */
	private static final int updateTime = 2000;

}
