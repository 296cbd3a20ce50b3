/*
 * Settings screen that toggles sound effects and background music through the SoundHelper
 * singleton, shows a thanks panel, and opens the Q&A screen. Both checkboxes start from
 * SoundHelper's current state. A click plays the click sound, while the checked-change listener
 * applies the new setting. The back key is swallowed, so the screen closes only through its two
 * back buttons.
 */
package com.mirevo.happyapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevo.happyapp.R;
import com.mirevo.happyapp.util.SoundHelper;

public class GameSetUp extends BaseActivity
{
	private CheckBox mSoundCheckBox;
	private CheckBox mMusicCheckBox;

	private ImageButton mBtnBackGame;
	private ImageButton mBtnThankBackGame;

	private TextView mTextAbout;
	private TextView mTextQA;

	private LinearLayout mLayoutThank;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_game_set_up);
		mBtnBackGame = (ImageButton) findViewById(R.id.btn_back_to_game);
		mBtnThankBackGame = (ImageButton) findViewById(R.id.btn_thank_back_to_game);
		mTextAbout = (TextView) findViewById(R.id.game_set_up_about);
		mTextQA = (TextView) findViewById(R.id.game_set_up_qa);
		mLayoutThank = (LinearLayout) findViewById(R.id.layout_thank);
		mSoundCheckBox = (CheckBox) findViewById(R.id.sound_check);
		// Checked state is set before the listeners are attached, so loading it does not fire
		// onCheckedChanged and re-apply the setting.
		mSoundCheckBox.setChecked(SoundHelper.getInstance().isSoundEnable());
		mMusicCheckBox = (CheckBox) findViewById(R.id.music_check);
		mMusicCheckBox.setChecked(SoundHelper.getInstance().isMusicEnable());
		// The click listener only plays feedback; the new state is applied separately in
		// onCheckedChanged.
		mSoundCheckBox.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SoundHelper.getInstance().playClickSound();
			}
		});
		mSoundCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked)
						{
							SoundHelper.getInstance().enableSoundEffective();
						}
						else
						{
							SoundHelper.getInstance().disableSoundEffective();
						}
					}
				});
		mMusicCheckBox.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SoundHelper.getInstance().playClickSound();
			}
		});
		mMusicCheckBox
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				// Turning music on both enables it and starts playback; turning it off both
				// disables it and pauses playback.
				if (isChecked)
				{
					SoundHelper.getInstance().enableBgMusic();
					SoundHelper.getInstance().startMusic();
				}
				else
				{
					SoundHelper.getInstance().disableBgMusic();
					SoundHelper.getInstance().pauseMusic();
				}
			}
		});
		mBtnBackGame.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// The thanks panel has its own back button, which closes the whole screen rather than only
		// hiding the panel.
		mBtnThankBackGame.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mTextAbout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The panel is only shown here; nothing in this class hides it again.
				mLayoutThank.setVisibility(View.VISIBLE);
			}
		});

		mTextQA.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(GameSetUp.this, GameQA.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.view_game_set_up, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consuming back forces the player to leave through one of the back buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
