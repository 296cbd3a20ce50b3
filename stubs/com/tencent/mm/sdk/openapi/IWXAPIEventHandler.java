// Stand-in for the WeChat SDK, written from the app's calls; it does only what the app uses.
package com.tencent.mm.sdk.openapi;

/**
 * Receives what WeChat sends back through handleIntent.
 */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);

}
