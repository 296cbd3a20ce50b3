/*
 * Draws a number as small bitmap glyphs, left to right, starting 10 px from the left edge, each
 * one vertically centred. The number comes after a leading image taken from getDrawable's default
 * case. setDegree stores the string and calls invalidate, and onDraw decodes each glyph.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.mirevo.happyapp.R;

public class DegreeView extends View {

	private static final String TAG = DegreeView.class.getSimpleName();

	private String mDegree;

	public DegreeView(Context context) {
		super(context);
	}

	public DegreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DegreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDegree(canvas);
	}

	private void drawDegree(Canvas canvas) {
		Bitmap bitmap = null;
		int start = 10;
		// 'l' is not a digit, so it gets the default image.
		bitmap = BitmapFactory.decodeResource(getResources(), getDrawable('l'));
		int height = (getHeight() - bitmap.getHeight()) / 2;
		canvas.drawBitmap(bitmap, start, height, null);
		start += bitmap.getWidth();

		// setDegree must be called before the first draw. setDegree(12) gives "12", so two digit
		// glyphs follow the leading image.
		for (int i = 0; i < mDegree.length(); i++) {
			bitmap = BitmapFactory.decodeResource(getResources(), getDrawable(mDegree.charAt(i)));
			height = (getHeight() - bitmap.getHeight()) / 2;
			canvas.drawBitmap(bitmap, start, height, null);
			start += bitmap.getWidth();
		}
	}

	public void setDegree(String string) {
		mDegree = string;
		invalidate();
	}

	public void setDegree(int num) {
		setDegree(String.valueOf(num));
	}

	private int getDrawable(char number) {
		int id;
		switch (number) {
		case '0':
			id = R.drawable.image_number_small_0;
			break;
		case '1':
			id = R.drawable.image_number_small_1;
			break;
		case '2':
			id = R.drawable.image_number_small_2;
			break;
		case '3':
			id = R.drawable.image_number_small_3;
			break;
		case '4':
			id = R.drawable.image_number_small_4;
			break;
		case '5':
			id = R.drawable.image_number_small_5;
			break;
		case '6':
			id = R.drawable.image_number_small_6;
			break;
		case '7':
			id = R.drawable.image_number_small_7;
			break;
		case '8':
			id = R.drawable.image_number_small_8;
			break;
		case '9':
			id = R.drawable.image_number_small_9;
			break;
		// Any character that is not a digit, such as '-' from a negative int, gets this image.
		default:
			id = R.drawable.image_number_small_lv;
			break;
		}
		return id;
	}

}
