/*
 * Receives callbacks from WeChat after a share: it registers the API with PayConfig.appId, hands
 * the launching intent to the SDK, shows a toast for the outcome and closes. PayConfig.appId must
 * be set before WeChat starts this activity, because onCreate reads it.
 */
package com.evsaza.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
        IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, PayConfig.appId, true);
        api.registerApp(PayConfig.appId);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String message = "";
        // Only -4, -2 and 0 produce a message (rejected, cancelled and succeeded); any other code
        // finishes without a toast.
        switch (resp.errCode) {
            case -4:
                message = "分享被拒绝";
                break;
            case -2:
                message = "分享取消";
                break;
            case 0:
                message = "分享成功";
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

        finish();
    }
}
