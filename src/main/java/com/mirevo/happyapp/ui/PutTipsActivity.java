package com.mirevo.happyapp.ui;

import android.os.Bundle;

import com.mirevo.happyapp.R;

/**
 * Shows the stake tips; back closes it.
 */
public class PutTipsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_put_tips);
	}
}
