// Stand-in for the WeChat SDK, written from the app's calls; it does only what the app uses.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Makes the IWXAPI. It acts as an installed WeChat that supports the timeline: requests it is sent
 * are logged, and the response WeChat sends back is read from the extras of the intent it starts.
 */
public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(appId);
	}

	private static class WXApi implements IWXAPI {

		private static final String TAG = "WXAPI";
		/** One level above 0x21020001, the first that shares to the timeline. */
		private static final int SUPPORT_API = 0x21020002;

		private String appId;

		WXApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			Log.i(TAG, "registerApp " + appId);
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			String line = "sendReq app=" + appId + " transaction=" + req.transaction;
			if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				line += " scene=" + send.scene + " title=" + send.message.title;
			}
			Log.i(TAG, line);
			return true;
		}

		@Override
		public boolean sendResp(BaseResp resp) {
			String line = "sendResp app=" + appId + " transaction=" + resp.transaction;
			if (resp instanceof GetMessageFromWX.Resp) {
				line += " title=" + ((GetMessageFromWX.Resp) resp).message.title;
			}
			Log.i(TAG, line);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (!intent.hasExtra(BaseResp.EXTRA_ERRCODE)) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERRCODE, 0);
			resp.errStr = intent.getStringExtra(BaseResp.EXTRA_ERRSTR);
			resp.transaction = intent.getStringExtra(BaseResp.EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}

}
