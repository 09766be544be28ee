/*
 * Finds nearby users for a radar screen. It gets the device location, posts the latitude and
 * longitude to a radar endpoint, and lists the returned users with friend-request buttons. The
 * first scan starts when the window first gains focus, because the profile image centre, which
 * anchors the wave animation, can only be measured then; the restart button starts later scans.
 * Each scan asks LocationManager2 for a fix, and onLocationReceived posts locationUpdater on the
 * profile image. Radar requests are kept in taskList so they can be cancelled, and friend actions
 * go through FriendManager and come back in onFriendResult or onFriendError.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.adapter.RadarUserAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.WaterWaveView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadarScanActivity extends FundmentalActivity implements View.OnClickListener,
        RadarUserAdapter.RadarActionListener, LocationManager2.LocationListener,
        FriendManager.FriendCallback {

    LPNetworkRoundedImageView profileImage;
    WaterWaveView waterWaveView;
    ImageView restartButton;
    ImageView backButton;
    TextView searchCountText; // 共搜索到X人
    TextView notiInfoText; // 通知信息
    ListView nearCardList; // 执行扫描后，对象列表

    /**
     * Centre of the profile image in its parent's coordinates, measured once in
     * onWindowFocusChanged.
     */
    int centerX;
    int centerY;

    /**
     * Latest fix from onLocationReceived; both stay 0 until a location arrives.
     */
    private double latitude;
    private double longitude;

    RadarUserAdapter nearAdapter; // 扫描到的用户列表

    /**
     * True from isAppInForeground until reportAppStart or onDestroy; onResume and onPause use it
     * to restart or stop the wave animation.
     */
    boolean isScaning = false; // 标识雷达是否正处在扫描状态

    boolean isSetCenterPosition = false;

    int scanDuration = 15000; // 雷达雷达的时间范围

    long startScaningTimestamp = 0; // 扫描开始时间

    /**
     * nearList is shared with the adapter. account holds the login accounts already listed, so a
     * user returned again by a later response is not added a second time.
     */
    List<UserCard> nearList = new ArrayList<UserCard>();
    /**
     * Radar requests still in flight; cancelAllTask cancels and empties the list.
     */
    List<com.android.volley.Request<?>> taskList = new ArrayList<com.android.volley.Request<?>>();
    Set<String> account = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.page_radar);
        // A background colour of 0 makes the window background fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are redrawn on every resume.
        nearAdapter.notifyDataSetChanged();
        if (isScaning && waterWaveView != null) {
            waterWaveView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isScaning && waterWaveView != null)
            waterWaveView.clearAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on first focus only: by then the profile image has been laid out, so its centre can
        // be measured. For example, left 100 and width 200 give centerX 200. The waves are added
        // there and the first scan starts.
        if (!isSetCenterPosition) {
            centerX = profileImage.getLeft() + (profileImage.getWidth() / 2);
            centerY = profileImage.getTop() + (profileImage.getHeight() / 2);

            waterWaveView.addWaveViews(centerX, centerY);
            isSetCenterPosition = true;
            isAppInForeground();
        }
    }

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.imgBack);
        backButton.setOnClickListener(this);

        searchCountText = (TextView) findViewById(R.id.textSearchFriendNum);
        notiInfoText = (TextView) findViewById(R.id.textNotiInfo);
        nearCardList = (ListView) findViewById(R.id.nearCardListView);

        profileImage = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile);
        profileImage.setDefaultDrawableRes(
                R.drawable.default_profile);
        profileImage.setImageUrl(LPApplicationLike.getInstance().getUserInfo().getPinyin());

        waterWaveView = (WaterWaveView) findViewById(R.id.waterView);
        restartButton = (ImageView) findViewById(R.id.imgRadarEndAndRestart);
        restartButton.setOnClickListener(this);
        // Adds a blank, non-selectable footer whose height comes from a dimension resource, giving
        // space below the last card.
        View footer = new View(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources()
                        .getDimensionPixelSize(R.dimen.common_sw320dp_of_30)));
        nearCardList.addFooterView(footer, null, false);
        // The adapter reports clicks back through onItemClick and onFriendButtonClick.
        nearAdapter = new RadarUserAdapter(this, nearList, this);
        nearCardList.setAdapter(nearAdapter);

    }

    // 上传用户经纬度信息
    void requestRadar(final boolean isScanOrClose) {
        // With true, it posts the coordinates to the find endpoint using RadarScanRequestCallback
        // and tracks the request in taskList. With false, it posts to the close endpoint with no
        // callback, and that request is not tracked.
        String url = null;
        JSONObject param = new JSONObject();
        try {
            param.put("latitude", latitude);
            param.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isScanOrClose) {
            url = ServerConfig
                    .toApiUrl("/ass/user/gis/findUserByLeida.json");
            RadarScanRequestCallback callback = new RadarScanRequestCallback(this, this,
                    isScanOrClose);
            com.android.volley.Request<?> task = HttpClient.request(url, param, callback, true, false, true);
            taskList.add(task);
        } else {
            url = ServerConfig.toApiUrl("/ass/user/gis/closeLeida.json");
            HttpClient.request(url, param, null, true, false, true);
        }

    }

    /**
     * Starts one scan: it sets the flag and start time, runs the waves, hides the restart button
     * and shows the profile image with a "searching for people nearby" message. The scan continues
     * when the location arrives in onLocationReceived.
     */
    private void isAppInForeground() {
        isScaning = true;
        startScaningTimestamp = System.currentTimeMillis();
        waterWaveView.start();
        restartButton.setVisibility(View.GONE);
        profileImage.setVisibility(View.VISIBLE);
        notiInfoText.setText("正在搜索身边的人…");

        LocationManager2.getInstance().requestLocation(this);
    }

    // 扫描范围结束
    final void reportAppStart() {
        // Ends a scan: it stops the waves, shows the restart button and cancels pending radar
        // requests. The "no nearby friends" message appears only when the list is still empty.
        isScaning = false;
        waterWaveView.clearAnimation();
        restartButton.setVisibility(View.VISIBLE);
        profileImage.setVisibility(View.GONE);
        cancelAllTask();
        if (nearList.size() == 0)
            notiInfoText.setText("暂时未发现身边的好友");
    }

    private void cancelAllTask() {
        // Skips null or already-cancelled requests, then clears the list so finished requests do
        // not pile up.
        for (com.android.volley.Request<?> task : taskList) {
            if (task != null && !task.isCanceled())
                task.cancel();
        }
        taskList.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending locationUpdater so it cannot run after destroy. Then it cancels the
        // tracked requests and sends the untracked close request with the last coordinates.
        profileImage.removeCallbacks(locationUpdater);
        isScaning = false;
        cancelAllTask();
        requestRadar(false);

        View rootLayout = findViewById(R.id.rootLayout);
        View radarHoverView = findViewById(R.id.radarHoverView);
        if (rootLayout != null)
            rootLayout.setBackgroundDrawable(null);

        if (radarHoverView != null)
            radarHoverView.setBackgroundDrawable(null);

        LocationManager2.getInstance().stop();
        System.gc();

    }

    @Override
    public void onItemClick(int position, String fromUserName) {
        UserCardActivity.open(this, fromUserName, false);
    }

    @Override
    public void onFriendButtonClick(ReplyChatUser fromList, String fromUserName) {
        // A known chat user of type 0 is accepted through FriendManager.acceptFriend; everyone
        // else gets a new friend request.
        if (fromList != null && fromList.getType() == 0) {
            sendFriendRequestToUser(fromList, fromUserName);
        } else {
            sendFriendRequest(fromUserName);
        }
    }

    protected void sendFriendRequestToUser(ReplyChatUser chatUser,
            String fromUserName) {
        LoadingDialog.show(this, null, null);
        FriendManager.acceptFriend(this, fromUserName, this);
    }

    protected void sendFriendRequest(String fromUserName) {
        LoadingDialog.show(this, null, null);
        FriendManager.requestFriend(this, fromUserName, this);
    }

    void parseNearbyUsers(JSONObject result) {
        // Every ":null" is replaced with an empty string before parsing, so null fields read as ""
        // instead of the text "null". The code expects a "data" object holding a "person" array.
        // On any exception the adapter is still refreshed, but the count text is not.
        try {
            JSONObject object = new JSONObject(result.toString().replace(
                    ":null", ":\"\""));
            JSONObject person = object.getJSONObject("data");
            JSONArray nearArray = person.getJSONArray("person");
            for (int i = 0; i < nearArray.length(); i++) {
                JSONObject item = nearArray.getJSONObject(i);
                UserCard nearUserCard = new UserCard();
                nearUserCard.setLoginAccount(item.optString("loginAccount"));
                nearUserCard.setNickname(item.optString("nickname"));
                nearUserCard.setPosition(item.optString("position"));
                nearUserCard.setCompanyName(item.optString("company"));
                nearUserCard.setHeadImgUrl(ServerConfig.toResourceUrl(item
                        .optString("headimgurl")));
                nearUserCard.setCertified(item.optInt("certify") == 1);
                // Integer division by 10, so a prestigeAmount of 35 sets 3.
                nearUserCard.setGender((int) (item.optLong("prestigeAmount") / 10));
                nearUserCard.setRank(item.optInt("shopCertify"));
                nearUserCard.setViewCount(item.optInt("fishPond"));
                // Only the first card for a login account is kept, across all responses, because
                // account is not reset between scans.
                if (!account.contains(item.optString("loginAccount"))) {
                    nearList.add(nearUserCard);
                    account.add(item.optString("loginAccount"));
                }
            }

            nearAdapter.notifyDataSetChanged();
            updateSearchCount(nearList.size());

        } catch (Exception e) {
            e.printStackTrace();
            nearAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A positive count fades in the count text and hides the notice. Zero fades out the count and
     * the list and shows the notice again.
     */
    private void updateSearchCount(int count) {
        if (count > 0) {
            AppUtils.fadeIn(searchCountText, 500);
            searchCountText.setText(String.format("共搜索到%d人", count));
            AppUtils.fadeOut(notiInfoText, 300);

            // The list fades in only while it is still invisible, so later updates do not run the
            // fade again.
            if (nearCardList.getVisibility() == View.INVISIBLE) {
                AppUtils.fadeIn(nearCardList, 500);
            }
        } else {
            AppUtils.fadeOut(searchCountText, 300);
            AppUtils.fadeOut(nearCardList, 300);
            AppUtils.fadeIn(notiInfoText, 500);
        }
    }

    @Override
    public void onFriendResult(int method, Bundle params) {
        // The dialog is closed before the null check, so a null bundle still clears it.
        LoadingDialog.dismiss();
        if (params == null)
            return;
        String username = params.getString("username");
        switch (method) {
        // After a request is sent, the chat user's state is set to 1 and a chat message announcing
        // the request goes to the user's XMPP id.
        case 1:
            showToastText("添加朋友请求已发送，请等待对方确认");
            ReplyChatUserDao.updateReplyChatUser(username, 1);
            ChatMessageSender.sendMessage(RadarScanActivity.this,
                    XmppChatHelper.toJid(username), "我是"
                            + LPApplicationLike.getNickName() + "<添加好友请求>");
            nearAdapter.notifyDataSetChanged();
            break;
        case 2:
            // 更新ReplyChatUser
            LoadingDialog.dismiss();
            Intent intent = new Intent("com.evsaza.bestface.im.newfriend");
            LPApplicationLike.getContext()
                    .sendBroadcast(intent);
            ReplyChatUser chatUser = ReplyChatUserDao
                    .getReplyChatUser(username);
            // Only a pending entry of type 0 moves to state 2 after an accept; a new-friend
            // broadcast is sent in every case.
            if (chatUser != null && chatUser.getType() == 0) {
                ReplyChatUserDao.updateReplyChatUser(username, 2);
            }
            nearAdapter.notifyDataSetChanged();
            break;

        }
    }

    @Override
    public void onFriendError(RequestError error, int method, Bundle params) {
        LoadingDialog.dismiss();
        switch (method) {
        case 1:
            // Codes 2600 and 2601 show the server's own message when it is non-empty; other errors
            // show a generic failure toast for the method.
            if ((error.getCode() == 2601 || error.getCode() == 2600)
                    && !TextUtils.isEmpty(error.getMessage()))
                showToastText(error.getMessage());
            else
                showToastText("添加朋友失败，请稍后再试");
            break;
        case 2:
            if ((error.getCode() == 2601 || error.getCode() == 2600)
                    && !TextUtils.isEmpty(error.getMessage()))
                showToastText(error.getMessage());
            else
                showToastText("操作失败，请稍后再试");
            break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgBack:
            finish();
            break;

        case R.id.imgRadarEndAndRestart:
            isAppInForeground();
            break;
        }

    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // A null location is ignored. The updater is posted only when a user name is set, and it
        // runs on the UI thread through profileImage, where onDestroy can remove it.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (!TextUtils.isEmpty(LPApplicationLike.getUserName())) {
                profileImage.post(locationUpdater);
            }
        }
    }

    /**
     * Built with this activity and posted once for each location received.
     */
    Runnable locationUpdater = new RadarScanRunnable(this);
}
