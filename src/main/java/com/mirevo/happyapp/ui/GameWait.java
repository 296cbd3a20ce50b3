/*
 * Pause dialog that ends by handing a result code back to its caller. The code is continue, exit
 * or share, each set with an empty intent just before finish. The back key is consumed, so closing
 * goes through one of the three buttons.
 */
package com.mirevo.happyapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.ui.custom.HighLightImageButton;

public class GameWait extends BaseActivity
{
	private HighLightImageButton mBtnContinue;
	private HighLightImageButton mBtnExit;
	private HighLightImageButton mBtnRecourse;
	/**
	 * Result codes read in the caller's onActivityResult; 101 to 103 stay distinct from the
	 * platform's RESULT_OK and RESULT_CANCELED.
	 */
	public static final int RESULT_FOR_GAMEWAIT_SHARE = 101;
	public static final int RESULT_FOR_GAMEWAIT_CONTINUE = 102;
	public static final int RESULT_FOR_GAMEWAIT_EXIT = 103;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_wait);
		mBtnContinue = (HighLightImageButton) findViewById(R.id.council_btn);
		mBtnExit = (HighLightImageButton) findViewById(R.id.btn_return_charts);
		mBtnRecourse = (HighLightImageButton) findViewById(R.id.btn_seek_help_friends);
		mBtnContinue.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// setResult must come before finish so the code reaches the caller.
				setResult(RESULT_FOR_GAMEWAIT_CONTINUE, intent);
				finish();
			}
		});
		mBtnExit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				setResult(RESULT_FOR_GAMEWAIT_EXIT, intent);
				finish();
			}
		});
		mBtnRecourse.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				setResult(RESULT_FOR_GAMEWAIT_SHARE, intent);
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_game_wait, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consuming back means the dialog never closes without setting one of the three codes.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
