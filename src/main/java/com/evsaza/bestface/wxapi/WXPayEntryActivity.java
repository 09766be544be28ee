/*
 * Receives WeChat pay callbacks: the SDK parses each intent handed to it and calls onReq, which
 * just closes the activity, or onResp, which broadcasts the result and then closes.
 */
package com.evsaza.bestface.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	// IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
    	wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    	wxApi.registerApp("YOUR_WECHAT_APP_ID");
        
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

		// 发送结果广播
    	Intent intent = new Intent("com.evsaza.bestface.pay.wx.result");
    	intent.putExtra("resp_error_code", resp.errCode);
    	intent.putExtra("resp_error_text", resp.errStr);
    	this.sendBroadcast(intent);
		
		this.finish();
	}

}
