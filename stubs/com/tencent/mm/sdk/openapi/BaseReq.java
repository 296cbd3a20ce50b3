// Stand-in for the WeChat SDK, written from the app's calls; it does only what the app uses.
package com.tencent.mm.sdk.openapi;

/**
 * A request to or from WeChat.
 */
public abstract class BaseReq {

	/** Bundle key of a request's transaction, read by GetMessageFromWX.Req(Bundle). */
	public static final String EXTRA_TRANSACTION = "_wxapi_basereq_transaction";

	public String transaction;

}
