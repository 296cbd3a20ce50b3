/*
 * Receives WeChat's callback intent after a share and passes it to the shared WXApiUtils handler.
 * It then shows a toast for the result code and closes. A response to a web-page share also
 * commits the IS_NEED_SEND_IMAGE flag to GlobalConfig. The statistics service is told of each
 * resume and pause.
 */
package com.mirevo.happyapp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mirevo.happyapp.R;
import com.mirevo.happyapp.util.LogUtil;
import com.mirevo.happyapp.util.config.GlobalConfig;
import com.mirevo.happyapp.util.config.GlobalConfigKey;
import com.mirevo.happyapp.wx.WXApiUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity{

	private static final String TAG = "WXEntryActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		WXApiUtils.getInstance().handleIntent(getIntent(), new IWXAPIEventHandler() {
			
			@Override
			public void onResp(BaseResp resp) {
				LogUtil.d(TAG, "resp.errStr = " + resp.errStr + " resp.transaction = " + resp.transaction);
				
				// After this finish, execution continues, so web shares still get the toast and a
				// second finish call.
				if(WXApiUtils.SEND_WEB == WXApiUtils.getInstance().checkType(resp.transaction)){
					GlobalConfig.putBoolean(GlobalConfigKey.IS_NEED_SEND_IMAGE, true);
					GlobalConfig.commit();
					finish();
				}
				
				int result = 0;
				
				// Any code not listed, such as a send failure, shows the unknown message.
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result = R.string.errcode_success;
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = R.string.errcode_cancel;
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = R.string.errcode_deny;
					break;
				default:
					result = R.string.errcode_unknown;
					break;
				}
				Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_SHORT).show();
				finish();
			}
			
			// Requests started from WeChat are ignored.
			@Override
			public void onReq(BaseReq arg0) {
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}
}
