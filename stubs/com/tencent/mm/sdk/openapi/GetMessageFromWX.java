// Stand-in for the WeChat SDK, written from the app's calls; it does only what the app uses.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * WeChat asking the app for a message.
 */
public final class GetMessageFromWX {

	private GetMessageFromWX() {
	}

	public static class Req extends BaseReq {
		public Req(Bundle bundle) {
			transaction = bundle.getString(EXTRA_TRANSACTION);
		}
	}

	public static class Resp extends BaseResp {
		public WXMediaMessage message;
	}

}
