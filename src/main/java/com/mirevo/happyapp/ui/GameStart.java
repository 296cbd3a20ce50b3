/*
 * Entry screen that sets up sound, starts the push service, and routes its two buttons through one
 * shared listener. The start button plays its own sound, moves on to GamePrepare and finishes this
 * screen, while the other button only shows a toast.
 */
package com.mirevo.happyapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.mirevo.happyapp.R;
import com.mirevo.happyapp.push.PushUtils;
import com.mirevo.happyapp.ui.custom.HighLightImageButton;
import com.mirevo.happyapp.util.SoundHelper;

public class GameStart extends BaseActivity{

	private static final String TAG = "GameStart";
	
	private HighLightImageButton startBtn;
	private ImageButton careBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_start);
		
		// Sound is initialised here, before any button can play a sound.
		SoundHelper.getInstance().initSound();
		careBtn = (ImageButton) findViewById(R.id.game_start_care);
		startBtn = (HighLightImageButton) findViewById(R.id.game_start_start);
		
		// The default click sound is turned off so only the start-game sound plays when this
		// button is pressed.
		startBtn.setDefaultClickSoundEnable(false);
		startBtn.setOnClickListener(new MyOnClickListner());
		careBtn.setOnClickListener(new MyOnClickListner());
		
		//百度推送
		PushManager.startWork(getApplicationContext(),
				0, 
				PushUtils.getMetaValue(this, "api_key"));
	}

	/**
	 * 监听器
	 *
	 */
	private class MyOnClickListner implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Both buttons share one listener, so the view id decides the action; ids not listed
			// do nothing.
			switch(v.getId()){
			case R.id.game_start_start:
				SoundHelper.getInstance().playStartGameSound();
				Intent intent = new Intent();
				intent.setClass(GameStart.this, GamePrepare.class);
				startActivity(intent);
				finish();
				break;
			case R.id.game_start_care:
				Toast.makeText(GameStart.this, "关注微信", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	}
}
