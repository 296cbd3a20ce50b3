// Stand-in for Baidu stats (mobstat), written from the app's calls; it does only what the app uses.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Logs each stats call; nothing is sent anywhere.
 */
public final class StatService {

	private static final String TAG = "StatService";

	private StatService() {
	}

	public static void setLogSenderDelayed(int seconds) {
		Log.i(TAG, "setLogSenderDelayed " + seconds);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent " + eventId + " " + label);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

}
