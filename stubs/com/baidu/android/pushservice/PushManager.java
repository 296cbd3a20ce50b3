// Stand-in for Baidu push, written from the app's calls; it does only what the app uses.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Logs the start of push work; nothing connects anywhere.
 */
public final class PushManager {

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork " + loginType + " " + apiKey);
	}

}
