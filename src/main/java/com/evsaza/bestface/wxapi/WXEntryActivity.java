/*
 * Receives WeChat share callbacks: onCreate and onNewIntent pass the intent to the SDK, which
 * calls onReq or onResp on this activity. onResp maps the result code to a toast, and both
 * callbacks finish the activity.
 */
package com.evsaza.bestface.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evsaza.bestface.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Needs wxApi to be set just above; the SDK reads the intent and calls onReq or onResp.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Stores the new intent so getIntent() returns it when the existing activity is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		this.finish();
	}

	@Override
	public void onResp(BaseResp resp) {

		int resId = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			resId = R.string.share_success;
			break;

		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			resId = R.string.share_deny;
			break;

		case BaseResp.ErrCode.ERR_USER_CANCEL:
			resId = R.string.share_cancel;
			break;

		default:
			break;
		}

		// Codes outside the three cases leave resId at 0, so the activity closes with no toast.
		if (resId != 0) {
			Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
		}

		this.finish();
	}
}
