/*
 * Draws a short string as digit and colon bitmaps, right-aligned and vertically centred. setText
 * or setMax stores the string and calls invalidate. onDraw then decodes one bitmap per character
 * and places the characters left to right, each overlapping the one before by a few pixels. A null
 * string draws nothing.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.mirevo.happyapp.R;

public class CloverTimeView extends View {

	private static final String TAG = CloverTimeView.class.getSimpleName();
	/**
	 * Pixels by which each glyph overlaps the next, which narrows the run by this much per
	 * character.
	 */
	private static final int WITH_SPACE = 3;

	private String mText;

	public CloverTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CloverTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CloverTimeView(Context context) {
		super(context);
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	public void setMax() {
		// "m" is drawn as a single glyph. getDrawable has no case for 'm', so it returns the
		// default image.
		mText = "m";
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawNumber(canvas);
	}

	private void drawNumber(Canvas canvas) {
		if (mText == null) {
			return;
		}
		Bitmap bitmap = null;
		int width = 0;
		int sum = 0;
		if ("m".equals(mText)) {
			bitmap = BitmapFactory.decodeResource(getResources(), getDrawable('m'));
			// Right-aligns the single glyph: it starts at the view width minus the glyph width.
			sum = getWidth() - bitmap.getWidth();
			int height = (getHeight() - bitmap.getHeight()) / 2;
			canvas.drawBitmap(bitmap, sum, height, null);
		} else if (!mText.contains(":")) {
			bitmap = BitmapFactory.decodeResource(getResources(), getDrawable('8'));
			width = bitmap.getWidth();
			// The start is measured with the '8' glyph, so every glyph is taken to be that wide.
			// With '8' 20 px wide, "12" in a 100 px view starts at 100 - 17 * 2 = 66 and then
			// moves 17 px per glyph.
			sum = getWidth() - (width - WITH_SPACE) * mText.length();
			// draw time
			for (int i = 0; i < mText.length(); i++) {
				char ele = mText.charAt(i);
				int id = getDrawable(ele);
				bitmap = BitmapFactory.decodeResource(getResources(), id);
				int height = (getHeight() - bitmap.getHeight()) / 2;
				canvas.drawBitmap(bitmap, sum, height, null);
				sum += bitmap.getWidth() - WITH_SPACE;
			}
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), getDrawable('8'));
			width = bitmap.getWidth();
			// Same as the branch above, but the start shifts right by one more WITH_SPACE, because
			// a string that contains a colon is laid out against the '8' width too.
			sum = getWidth() - (width - WITH_SPACE) * mText.length() + WITH_SPACE;
			// draw time
			for (int i = 0; i < mText.length(); i++) {
				char ele = mText.charAt(i);
				int id = getDrawable(ele);
				bitmap = BitmapFactory.decodeResource(getResources(), id);
				int height = (getHeight() - bitmap.getHeight()) / 2;
				canvas.drawBitmap(bitmap, sum, height, null);
				sum += bitmap.getWidth() - WITH_SPACE;
			}
		}

	}

	private int getDrawable(char number) {
		// Any character not listed below falls back to this image.
		int id = R.drawable.prepare_max;
		switch (number) {
		case '0':
			id = R.drawable.image_number_middle_0;
			break;
		case '1':
			id = R.drawable.image_number_middle_1;
			break;
		case '2':
			id = R.drawable.image_number_middle_2;
			break;
		case '3':
			id = R.drawable.image_number_middle_3;
			break;
		case '4':
			id = R.drawable.image_number_middle_4;
			break;
		case '5':
			id = R.drawable.image_number_middle_5;
			break;
		case '6':
			id = R.drawable.image_number_middle_6;
			break;
		case '7':
			id = R.drawable.image_number_middle_7;
			break;
		case '8':
			id = R.drawable.image_number_middle_8;
			break;
		case '9':
			id = R.drawable.image_number_middle_9;
			break;
		case ':':
			id = R.drawable.image_time_dot;
			break;
		}
		return id;
	}

}
