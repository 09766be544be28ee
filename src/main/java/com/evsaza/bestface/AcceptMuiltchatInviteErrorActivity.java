/*
 * Shows one error line for a failed group invite or join. start passes an error code and an
 * upgraded-group flag as extras, and onCreate reads them back, using 0 and false when they are
 * missing. The switch then turns the code into the message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evsaza.bestface.order.ActivityLauncher;

/**
 * 接受加入群错误界面
 *
 */
public class AcceptMuiltchatInviteErrorActivity extends BaseActivity {
    /**
     * @param errorCode 错误码（0人数已达上限无法加入 1群已不存在 2 邀请已过期 3群成员已达上限，无法邀请成员加入）
     * @param isMeetSheXin 是否为升级群
     */
    public static void start(Context context, int errorCode, boolean isMeetSheXin) {
        Bundle extras = new Bundle();
        extras.putInt("errorcode", errorCode);
        extras.putBoolean("isUpgradeGroup", isMeetSheXin);
        ActivityLauncher.start(context, AcceptMuiltchatInviteErrorActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_invite_multichat_erorr);
        setTitleText("");
        Intent intent = getIntent();
        int errorCode = intent.getIntExtra("errorcode", 0);
        boolean isMeetSheXin = intent.getBooleanExtra("isUpgradeGroup", false);

        TextView tipError = (TextView) findViewById(R.id.tipError);
        String errorMsg = "";
        String keyWord = "群聊";
        // The upgraded-group flag only changes the noun used by codes 0 and 1; codes 2 and 3
        // ignore it. Any code outside 0 to 3 leaves the text empty.
        if (isMeetSheXin) {
            keyWord = "群";
        }
        switch (errorCode) {
            case 0:
                errorMsg = keyWord + "人数已达上限，无法加入";
                break;
            case 1:
                errorMsg = keyWord + "已不存在";
                break;
            case 2:
                errorMsg = "邀请已过期";
                break;
            case 3:
                errorMsg = "人数已达上限，无法邀请成员加入";
                break;
        }
        tipError.setText(errorMsg);
    }
}
