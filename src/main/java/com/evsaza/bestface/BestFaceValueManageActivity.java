/*
 * Shows the user's face value balance and a six-entry function menu. onCreate styles the title,
 * then loadData fills the balance fields from cached JSON and starts a sign-in index request. It
 * shows the loading view only when no cache exists, and builds the menu items that initViews binds
 * to fixed layout slots by index. Clicks lead to web pages, other activities or the friend picker,
 * whose result opens the give screen with the current balance. The request is reissued on reload,
 * and on resume when AppState reports a change, and cancelled on destroy.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最佳颜值管理
 * 
 */
public class BestFaceValueManageActivity extends BaseActivity implements LoadingView.ReloadListener {
    /**
     * Spendable balance read from slcoinAmount. It is shown as the large number and passed to the
     * give screen.
     */
    int usefulValue;
    private String explainText;
    private TextView usefulValueText;
    private TextView totalValueText;
    private TextView givenValueText;
    private int totalValue;
    private int giveValue;
    /**
     * Pending request, kept so a newer request or onDestroy can cancel it. In onResume, a non-null
     * value means a first load was already started.
     */
    private com.android.volley.Request<?> signInTask;
    private List<FunctionItem> menuItems = new ArrayList<FunctionItem>();
    private View usefulValueLayout;

    /**
     * Initialized true. When false, the finance entry gets the unsupported icon and a grey title,
     * and a click shows a toast instead of opening a page.
     */
    private boolean financeEnabled = true;
    int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_bestfacevalue);
        // A red bar with white text; because this differs from the default color, the bottom
        // divider is hidden.
        setTitleBarColor(0xffe44848);
        setTitleStyle(true);
        setTitleText("我的颜值");
        setRightButtonImage(R.drawable.icon_nav_info_white);
        setRightButtonListener(this);
        // loadData must come before initViews because bindMenuItems reads menuItems and the parsed
        // values.
        loadData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signInTask != null && !signInTask.isCanceled()) {
            signInTask.cancel();
        }
    }

    private void loadData() {
        userId = (int) LPApplicationLike.getInstance().getUserInfo().getUserId();
        String data = InterfaceCacheData.getMyFacevalucesData(LPApplicationLike.getUserName());
        parseFaceValueData(data);
        // An empty cache counts as a first load, so the request shows the loading view. With
        // cached data, the old values stay visible while they refresh.
        boolean load = TextUtils.isEmpty(data);
        loadSignInStatus(load);
        buildMenuItems();
    }

    private void buildMenuItems(){
        menuItems.clear();
        menuItems.add(new FunctionItem("颜值赠送", "送颜值刷关系",
                R.drawable.icon_give_face_value_isactive, true));
        menuItems.add(new FunctionItem("邀请送颜值", "邀壕友赚颜值", R.drawable.icon_invite,
                true));
        menuItems.add(new FunctionItem("颜值商城", "实惠看得见", R.drawable.icon_bfmall, true));
        menuItems.add(new FunctionItem("百变颜值", "畅享超高收益", financeEnabled ? R.drawable.icon_finance : R.drawable.icon_sign_unsupported, financeEnabled));
        menuItems.add(new FunctionItem("颜值排行榜", "一起来刷榜", R.drawable.icon_range, true));
        menuItems.add(new FunctionItem("收支明细", "记录轻松看", R.drawable.icon_detail, true));
    }

    private void initViews() {
        usefulValueLayout = findViewById(R.id.usefulvalueLayout);
        usefulValueText = (TextView) findViewById(R.id.usefulvalue);
        totalValueText = (TextView) findViewById(R.id.totalvalue);
        givenValueText = (TextView)findViewById(R.id.given_value);
        usefulValueLayout.setOnClickListener(this);
        bindMenuItems();
    }

    final void bindMenuItems(){
      // Indexes must match the add order in buildMenuItems; reordering one list without the other
      // puts the wrong labels and icons in the slots.
      bindMenuItem(findViewById(R.id.type_give_face_value), menuItems.get(0));
        bindMenuItem(findViewById(R.id.type_invite), menuItems.get(1));
        bindMenuItem(findViewById(R.id.type_mall), menuItems.get(2));
        bindMenuItem(findViewById(R.id.type_finance), menuItems.get(3));
        bindMenuItem(findViewById(R.id.type_range), menuItems.get(4));
        bindMenuItem(findViewById(R.id.type_detail), menuItems.get(5));

        // Values come from the last parse; before any data arrives, the int fields show 0.
        usefulValueText.setText(usefulValue + "");
        totalValueText.setText("累计获得颜值" + totalValue + "点");
        givenValueText.setText("（好友赠送" + giveValue + "点）");
    }

    private void bindMenuItem(View v, FunctionItem item) {
        v.setOnClickListener(this);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView desc = (TextView) v.findViewById(R.id.desc);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        title.setText(item.title);
        desc.setText(item.description);
        img.setImageResource(item.iconRes);
        // A disabled item only gets a grey title. Its click listener is still set, and onClick
        // handles the disabled case.
        if(!item.enabled)
            title.setTextColor(getResources().getColor(R.color.text_light_gray));
    }

    @Override
    public void onClick(View v) {
        // super handles the back button; the switch below ignores ids it does not list.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_title_btn:
                WebViewActivity.open(context, "颜值说明",
                        ServerConfig.toWapUrl(explainText), false);
                break;
            case R.id.usefulvalueLayout:
            case R.id.type_detail:
                UserProfile2 prof = LPApplicationLike.getInstance().getUserInfo();
                if (prof != null) {
                    String userDetailUrl = ServerConfig
                            .getFaceScoreUrl(prof.getDefaultPhotoUrl());
                    // Appends hide=true with the right separator. For example, a URL ending in
                    // /score becomes /score?hide=true, while /score?a=1 becomes
                    // /score?a=1&hide=true.
                    if (userDetailUrl.contains("?")) {
                        userDetailUrl += "&";
                    } else {
                        userDetailUrl += "?";
                    }
                    userDetailUrl += "hide=true";
                    WebViewActivity.open(context, "收支明细", userDetailUrl, true);
                } else {
                    showToastResId(R.string.server_internal_error);
                }
                break;
            case R.id.type_give_face_value:
                // Request code 101 links the picker's result to the matching case in
                // onActivityResult.
                SelectFriendActivity.start(this,101);
                break;
            case R.id.type_invite:
                ActivityLauncher.start(context, InviteCodeActivity.class);
                EventTracker.logEvent(context, "InviteFriendPage");
                break;
            case R.id.type_mall:
                WebViewActivity.open(context, "颜值商城", ServerConfig.getConfiguredUrl(), true);
                EventTracker.logEvent(context, "BaseFaceShop");
                break;
            case R.id.type_finance:
                // Returns early, so no event is logged for the disabled entry.
                if(!financeEnabled){
                    showToastText("暂未开启该功能，敬请期待");
                    return;
                }
                String urlStr = ServerConfig.toWapUrl(LPApplicationLike.getInstance().getConfiguration().getIndustry());
                WebViewActivity.open(context, null, urlStr, false);
                EventTracker.logEvent(context, "FaceValueFinance");
                break;
            case R.id.type_range:
                ActivityLauncher.start(context, FaceValueRankingActivity.class);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // The chosen user name and the current balance are forwarded to the give
                    // screen.
                    String userName = data.getStringExtra("userName");
                    Bundle bundle = new Bundle();
                    bundle.putString("userName", userName);
                    bundle.putInt("usefulValue", usefulValue);
                    ActivityLauncher.start(this, GiveFaceValueActivity.class,bundle);
                    break;
            }
        }
    }

    void loadSignInStatus(boolean first) {
        // Cancels any request still in flight, so only the newest one reaches its callback.
        if (signInTask != null && !signInTask.isCanceled()) {
            signInTask.cancel();
        }

        if (first) {
            showLoading();
        }
        String url = ServerConfig.toApiUrl("/ass/slcoin/signInIndex.json");
        JSONObject params = new JSONObject();
        UserProfile2 profile = LPApplicationLike.getInstance().getUserInfo();
        // Without a profile no request is sent; if first was true, the loading view stays up.
        if (profile != null) {
            try {
                params.put("userId", profile.getUserId());
                signInTask = HttpClient.request(url, params, new BestFaceValueCallback(
                        this, context, profile, first), true, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void parseFaceValueData(String data) {
        // Empty input leaves the previous values untouched. Missing keys read as 0 or an empty
        // string through the opt accessors.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                JSONObject resultData = jsonObj.optJSONObject("data");
                explainText = resultData.optString("yzExplain");
                usefulValue = resultData.optInt("slcoinAmount");
                totalValue = resultData.optInt("sumSlcoin");
                giveValue = resultData.optInt("giveSlcoin", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // A retry from the loading view reloads with the loading view shown.
        loadSignInStatus(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitleStyle(true);
        // Refreshes quietly only when a load was already started and AppState flags a change. The
        // flag is not cleared here.
        if (signInTask != null && AppState.getInstance().faceValueChanged) {
            loadSignInStatus(false);
        }
    }

    /**
     * Holder for one menu entry's title, subtitle, icon and availability, read by bindMenuItem.
     */
    class FunctionItem {
        public String title;
        public String description;
        public int iconRes;
        public boolean enabled;

        FunctionItem(String title, String description, int iconRes, boolean enabled) {
            this.title = title;
            this.description = description;
            this.iconRes = iconRes;
            this.enabled = enabled;
        }
    }
}
