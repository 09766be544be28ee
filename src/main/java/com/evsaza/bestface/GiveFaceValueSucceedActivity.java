/*
 * Shows the page that follows a successful gift of face value. It reads the amount given, the
 * amount still available and the receiver's JID from the launching intent's extras, then binds
 * them to the screen. The finish button and the hardware back key both open a chat with that
 * receiver. The other button only closes the page. A result for request 102 reopens the giving
 * page with a chosen user name and the stored available amount.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.order.ActivityLauncher;

public class GiveFaceValueSucceedActivity extends BaseActivity implements
        View.OnClickListener
{
    private TextView givedFaceValueText;// 赠送颜值
    private TextView enableFaceValueText;// 可用颜值
    private Button backButton2;// 返回首页
    private Button finishButton;// 完成
    /**
     * Shown as received; stays null when the intent carried no extras.
     */
    private String givedFaceValue;// 赠送的颜值
    /**
     * Kept as an int so onActivityResult can pass it on as usefulValue; stays 0 without extras.
     */
    private int enableFaceValue;// 可用颜值

    /**
     * Set only from the "userJID" extra and handed unchanged to ChatActivity.start, so it is null
     * when no extras arrived.
     */
    private String userJid;// 赠送用户的JID

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitleText("赠送成功提示");
        setContentView(R.layout.page_give_face_value_succeed);

        hideBackAndLeftTitle();

        isAppInForeground();
    }

    /**
     * 功能 数据
     */
    private void isAppInForeground()
    {
        givedFaceValueText = (TextView) findViewById(R.id.givedFaceValue_text);
        enableFaceValueText = (TextView) findViewById(R.id.enableFaceValue_text);
        finishButton = (Button) findViewById(R.id.btn_finish);
        backButton2 = (Button) findViewById(R.id.backFirstpage_btn);
        finishButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);

        // Without extras the two text views keep their layout text and userJid stays null.
        Bundle bundle = this.getIntent().getExtras();
        if ( bundle != null )
        {
            givedFaceValue = bundle.getString("givedFaceValue");
            enableFaceValue = bundle.getInt("enableFaceValue");
            givedFaceValueText.setText(givedFaceValue);
            // Appending an empty string turns the int into text, because setText with a bare int
            // is read as a string resource id.
            enableFaceValueText.setText(enableFaceValue + "");

            userJid = bundle.getString("userJID");
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        int id = view.getId();
        // Ids are compared with the bound buttons, not constants, so this relies on
        // isAppInForeground having run in onCreate.
        if ( id == finishButton.getId() )
        {
            ChatActivity.start(context, userJid, null, true);
        } else if ( id == backButton2.getId() )
        {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true without calling super suppresses the default back handling, so the page
        // stays and a chat with the receiver opens instead.
        boolean isDefaultHandle = true;
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            ChatActivity.start(context, userJid, null, true);
        } else
        {
            isDefaultHandle = super.onKeyDown(keyCode, event);
        }
        return isDefaultHandle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ( resultCode == RESULT_OK )
        {
            switch ( requestCode )
            {
            case 102:
                // Reads data without a null check, so this branch expects a result intent whenever
                // RESULT_OK comes with 102.
                String userName = data.getStringExtra("userName");
                Bundle bundle = new Bundle();
                bundle.putString("userName", userName);
                bundle.putInt("usefulValue", enableFaceValue);
                ActivityLauncher.start(this, GiveFaceValueActivity.class, bundle);
                // Closes this page after starting the giving page, so the success page is not left
                // on the back stack.
                finish();
                break;
            }
        }
    }
}
