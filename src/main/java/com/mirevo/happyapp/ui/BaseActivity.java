package com.mirevo.happyapp.ui;

import android.app.Activity;

/**
 * Base of the game's screens.
 */
public class BaseActivity extends Activity {
}
