// Stand-in for the WeChat SDK (not served under this package). WeChat is a host app that is not
// installed here: the API says so, and no request reaches it. What the WeChat app would hand back
// (an answer that starts an app's entry activity) is made by answer() alone, which only a test calls;
// handleIntent passes such an answer to the app's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final String ERR_CODE = "wx_answer_err_code";
    private static final String ERR_STR = "wx_answer_err_str";

    /** The intent by which WeChat would start the app's entry activity with its answer. */
    public static Intent answer(Context context, Class<?> entry, int errCode, String errStr) {
        return new Intent(context, entry).putExtra(ERR_CODE, errCode).putExtra(ERR_STR, errStr);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                };
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.errStr = intent.getStringExtra(ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
