// Stand-in for the WeChat SDK, written from the app's calls; it does only what the app uses.
package com.tencent.mm.sdk.openapi;

/**
 * A response to or from WeChat. The EXTRA_ keys name the intent extras that carry WeChat's
 * response; IWXAPI.handleIntent reads them.
 */
public abstract class BaseResp {

	/** int extra; its presence marks an intent as a WeChat response. */
	public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	/** String extra. */
	public static final String EXTRA_ERRSTR = "_wxapi_baseresp_errstr";
	/** String extra: the transaction of the request answered. */
	public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	public String transaction;

}
