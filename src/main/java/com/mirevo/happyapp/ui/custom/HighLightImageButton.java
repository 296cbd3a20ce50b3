/*
 * The constructors load the press and release animations, set both to fill after so the button
 * holds each end pose, and turn off the platform click sound. onTouchEvent starts the press
 * animation on ACTION_DOWN, plus the helper's click sound when enabled. It starts the release
 * animation on ACTION_UP or ACTION_CANCEL and claims every event.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.util.SoundHelper;

/**
 * Plays a press animation and an optional click sound on touch down, and a release animation on
 * touch up or cancel.
 */
public class HighLightImageButton extends ImageButton {

	private static final String TAG = HighLightImageButton.class
			.getSimpleName();
	private Animation mAnimationPressing;
	private Animation mAnimationLeaver;
	/**
	 * Defaults to true, so the helper click sound plays unless a caller turns it off.
	 */
	private boolean mIsDefaultClickSoundEnable = true;

	public HighLightImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAnimationPressing = AnimationUtils.loadAnimation(getContext(),
				R.anim.finger_pressing);
		mAnimationLeaver = AnimationUtils.loadAnimation(getContext(),
				R.anim.finger_leave);
		// Fill-after keeps the pressed pose until the release animation replaces it.
		mAnimationPressing.setFillAfter(true);
		mAnimationLeaver.setFillAfter(true);
		// The platform click sound is turned off, so any click sound comes from SoundHelper and
		// depends on the flag.
		setSoundEffectsEnabled(false);
	}

	public HighLightImageButton(Context context) {
		super(context);
		mAnimationPressing = AnimationUtils.loadAnimation(getContext(),
				R.anim.finger_pressing);
		mAnimationLeaver = AnimationUtils.loadAnimation(getContext(),
				R.anim.finger_leave);
		mAnimationPressing.setFillAfter(true);
		mAnimationLeaver.setFillAfter(true);
		setSoundEffectsEnabled(false);
	}

	public HighLightImageButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mAnimationPressing = AnimationUtils.loadAnimation(getContext(),
				R.anim.finger_pressing);
		mAnimationLeaver = AnimationUtils.loadAnimation(getContext(),
				R.anim.finger_leave);
		mAnimationPressing.setFillAfter(true);
		mAnimationLeaver.setFillAfter(true);
		setSoundEffectsEnabled(false);
	}

	public void setDefaultClickSoundEnable(boolean isDefaultClickSoundEnable) {
		mIsDefaultClickSoundEnable = isDefaultClickSoundEnable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so that clicks and press state still work as usual. Returning true no
		// matter what keeps the later events of the gesture coming here.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mIsDefaultClickSoundEnable) {
				SoundHelper.getInstance().playClickSound();
			}
			startAnimation(mAnimationPressing);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {

			startAnimation(mAnimationLeaver);
		}
		return true;
	}

}
