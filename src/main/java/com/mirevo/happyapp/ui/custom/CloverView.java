/*
 * Shows a row of clover AnimViews, where lit clovers sit in mCurView and dim ones in mNoView.
 * setCount either rebuilds the row or moves views between the two lists and plays grow or shrink
 * animations. mCount tracks how many are lit.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.game.player.Clover;

import java.util.ArrayList;
import java.util.List;

public class CloverView extends LinearLayout {

	private final Context mContext;
	private final LayoutInflater mInflater;

	/**
	 * Lit clovers in row order. The last entry is the first to dim.
	 */
	private final List<AnimView> mCurView;
	/**
	 * Dim clovers. Index 0 is the next to light.
	 */
	private final List<AnimView> mNoView;
	private int mCount;

	public CloverView(Context context) {
		super(context);
		mContext = context;
		mCurView = new ArrayList<AnimView>();
		mNoView = new ArrayList<AnimView>();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CloverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mCurView = new ArrayList<AnimView>();
		mNoView = new ArrayList<AnimView>();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * n is capped at 5. hasAnim false builds the row anew, replacing what is there. hasAnim true
	 * diffs against mCount: with mCount 3, n 5 lights two more and n 1 dims two.
	 */
	public void setCount(int n, boolean hasAnim) {
		if (n > Clover.MAX_CLOVER)
			n = Clover.MAX_CLOVER;
		if (!hasAnim) {
			removeAllViews();
			mCurView.clear();
			mNoView.clear();
			mCount = 0;
			addAnimView(n, hasAnim);
		} else {
			// A positive difference dims that many clovers, a negative one lights that many, and
			// zero does nothing.
			int countNumber = mCount - n;
			if (countNumber < 0) {
				addAnimView(-countNumber, hasAnim);
			} else {
				removeAnimView(countNumber);
			}
			System.out.println("-----------------------------------------------------");
		}

	}

	private void removeAnimView(int n) {
		AnimView view = null;
		for (int i = 0; i < n; i++) {
			mCount--;
			// Takes the rightmost lit clover and puts it at the front of mNoView, so it is the
			// first to light again.
			view = mCurView.remove(mCount);
			mNoView.add(0, view);
			view.setImageView(R.drawable.lucky_grass_black);
			view.setToMinRes(R.anim.clover_min);
			view.startToMin();
		}
	}

	private void addAnimView(int n, boolean hasAnim) {
		if (!hasAnim) {
			for (int i = 0; i < n; i++) {
				mCount++;
				AnimView view = new AnimView(mContext, R.drawable.lucky_grass, R.anim.clover_anim);
				mCurView.add(view);
				this.addView(view);
			}
			// Fills the row up to five with dim clovers. isBack true keeps them off AnimView's
			// random idle timer.
			for (int i = n; i < 5; i++) {
				AnimView view = new AnimView(mContext, R.drawable.lucky_grass_black, R.anim.clover_anim, true);
				mNoView.add(view);
				this.addView(view);
			}
			System.out.println(" n: " + mCount);
			System.out.println("no :" + mNoView.size());
		} else {
			AnimView view = null;
			for (int i = 0; i < n; i++) {
				mCount++;
				// Lights from the front of mNoView. n must not exceed its size, or remove throws
				// IndexOutOfBoundsException.
				view = mNoView.remove(0);
				view.setImageView(R.drawable.lucky_grass);
				mCurView.add(view);
				view.setToMaxRes(R.anim.clover_max);
				view.startToMax();
			}
		}
	}

}
