// Stand-in for the WeChat SDK, written from the app's calls; it does only what the app uses.
package com.tencent.mm.sdk.openapi;

/**
 * Sharing a message from the app to WeChat.
 */
public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 for a chat, 1 for the timeline. */
		public int scene;
	}

	public static class Resp extends BaseResp {
	}

}
