/*
 * Lets the user give face-value points to a friend. initData reads the friend's user name and the
 * available amount from the extras, and loads the sign-in info when the amount is -1.
 * afterTextChanged caps the input and enables the give button only for a positive value. The
 * button opens a confirm dialog whose listener receives this screen, and giveFaceValue posts the
 * recipient and the amount.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 颜值赠送
 */
public class GiveFaceValueActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnLayoutChangeListener {

    UserProfile2 userInfo;
    /**
     * Sign-in info request, cancelled when a new one starts or the screen is destroyed.
     */
    Request<?> saveRequest;
    private TextView nameView;
    private LPNetworkRoundedImageView avatarView;
    EditText faceValueInput;
    private Button giveButton;
    FriendInfo friendInfo;
    /**
     * Upper limit for a gift, taken from the extras; -1 triggers loadSignInInfo, and a missing key
     * reads as 0.
     */
    int usefulValue;
    private Request<?> giveRequest;
    private LinearLayout contentLayout;//监听布局变化的容器
    private NestedScrollView scrollView;
    private int screenHeight;//屏幕高度
    /**
     * A layout shrink larger than this triggers the scroll; for example, a 1920-pixel screen gives
     * 480.
     */
    private int scrollThreshold;//滚动阈值

    /**
     * Static entry that forwards a FriendInfo to bindFriend.
     */
    static void access$6700(GiveFaceValueActivity activity, FriendInfo info) {
        activity.bindFriend(info);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("颜值赠送");
        setContentView(R.layout.page_give_face_value);
        initViews();
        initData();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.friendName);
        avatarView = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile);
        faceValueInput = (EditText) findViewById(R.id.faceValue_input);
        giveButton = (Button) findViewById(R.id.give_btn);
        giveButton.setOnClickListener(this);
        faceValueInput.addTextChangedListener(this);
        avatarView.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_face_value);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview_face_value);
        screenHeight = GiveFaceValueActivity.this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        scrollThreshold = screenHeight / 4; //阀值设置为屏幕高度的1/4
        contentLayout.addOnLayoutChangeListener(this);
    }

    private void initData() {
	    userInfo = LPApplicationLike.getInstance().getUserInfo();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String userName = bundle.getString("userName");
            usefulValue = bundle.getInt("usefulValue");
            if(usefulValue == -1){
                loadSignInInfo();
            }
            // Example: usefulValue 80000 puts 50000 in the hint, while 1200 puts 1200.
            int hintValueShow = usefulValue <= 50000 ? usefulValue : 50000;
            faceValueInput.setHint("当前最多可赠送" + hintValueShow + "点颜值" );
            // A non-null result is bound at once; otherwise the name and avatar stay empty until
            // bindFriend is reached through access$6700.
            friendInfo = FriendInfoFetcher.getFriendInfo(userName, new FriendSelectListener(this), false, false, false);
            if(friendInfo != null)
                bindFriend(friendInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled so that Volley does not deliver their responses after the
        // screen is gone.
        if(saveRequest != null && !saveRequest.isCanceled())
            saveRequest.cancel();
        if(giveRequest != null && !giveRequest.isCanceled())
            giveRequest.cancel();
    }

    private void loadSignInInfo() {
        if (saveRequest != null && !saveRequest.isCanceled()) //请求没有完成，主动取消
        {
            saveRequest.cancel();
        }
        // Without cached user info, nothing is requested and no loading indicator is shown.
        if (userInfo != null) {
            showLoading();
            String url = ServerConfig.toApiUrl("/ass/slcoin/signInIndex.json");
            JSONObject json = new JSONObject();
            try {
                json.put("userId", userInfo.getUserId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveRequest = HttpClient.request(url, json, new AvailableFaceValueCallback(this, context), true, false, true);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // When BaseActivity calls onReload, the sign-in info request is repeated.
        loadSignInInfo();
    }

    void bindFriend(FriendInfo friendInfo) {
        // The nickname is used unless it is null; an empty nickname is still shown.
        nameView.setText(friendInfo.getNickName() != null ? friendInfo.getNickName() : friendInfo.getUserName());
        String profileUrl = friendInfo.getProfileUrl();
        // The default avatar is set first, so it stays when the profile URL is empty.
        avatarView.setDefaultDrawableRes(R.drawable.default_profile);
        if (!TextUtils.isEmpty(profileUrl))
            avatarView.setImageUrl(profileUrl);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            // Both caps below compare against this originally typed value and run in order.
            // Example: with usefulValue 30000 and 60000 typed, the field becomes 50000, then
            // 30000, because 60000 also exceeds 30000.
            int inputValue = Integer.valueOf(s.toString());
            faceValueInput.removeTextChangedListener(this);  //设置输入的同时,不会触发afterTextChanged
            if (inputValue > 50000) {
                faceValueInput.setText("50000");
                faceValueInput.setSelection("50000".length());
            }
            if (inputValue > usefulValue) {

                faceValueInput.setText(usefulValue + "");
                faceValueInput.setSelection((usefulValue + "").length());
            }
            faceValueInput.addTextChangedListener(this);  //设置完后展开
            // Uses the capped value, so "0" keeps the button disabled even though the field is not
            // empty.
            if (TextUtils.isEmpty(faceValueInput.getText().toString()) || Integer.valueOf(faceValueInput.getText().toString()) == 0) {
                giveButton.setEnabled(false);
            } else {
                giveButton.setEnabled(true);
            }
        }else{
            giveButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == giveButton.getId()){
            // The message repeats the shown friend name and the amount exactly as typed.
            String content = "确定要给" + nameView.getText() + "赠送" + faceValueInput.getText().toString() + "点颜值吗？";
            new DialogUtils.DialogBuilder(context)
                    .setContent(content)
                    .setLeftText("取消") 
                    .setRightText("赠送")
                    .setListener(new GiveFaceValueConfirmListener(GiveFaceValueActivity.this))
                    .build()
                    .show();
        }else if(id == avatarView.getId()){
            UserCardActivity.openWithSendOption(this, friendInfo.getUserName(), false, true);
        }
    }

    /**
     * An unfinished earlier give request is cancelled, so only the latest one stays in flight. The
     * amount is sent as the trimmed field text, a string.
     */
    final void giveFaceValue(){
        if(giveRequest != null && !giveRequest.isCanceled()){
            giveRequest.cancel();
        }
        //toGiveSlcoin
        JSONObject json = new JSONObject();
        try {
            json.put("toUserId", friendInfo.getUserId());
            json.put("slcoinAmount", faceValueInput.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
            giveRequest = HttpClient.request(ServerConfig.toApiUrl("/ass/slcoin/toGiveSlcoinV2.json"), json, new GiveFaceValueSubmitCallback(this, this), true, true, true);
    }

    //布局高度明显变小（如软键盘弹出）时滚动到底部
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, which skips the first layout pass, where oldBottom is 0.
        // Example: with a 480 threshold, bottom going from 1800 to 1100, a 700 drop, scrolls down.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > scrollThreshold) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        } else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > scrollThreshold) {
        }
    }
}
