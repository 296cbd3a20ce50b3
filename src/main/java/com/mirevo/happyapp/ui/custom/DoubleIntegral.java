/*
 * Inflates the double_integral layout into itself and passes integers given to setIntegral on to
 * the NumberView found in that layout.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mirevo.happyapp.R;

public class DoubleIntegral extends RelativeLayout {

	private final static String TAG = DoubleIntegral.class.getSimpleName();
	private NumberView mtextDoubleIntegral;

	public DoubleIntegral(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.double_integral, this,
				true);
		mtextDoubleIntegral = (NumberView) findViewById(R.id.text_double_integral);

	}

	public void setIntegral(int num) {
		mtextDoubleIntegral.setNumber(num, false);

	}

}
