/*
 * Shows users recommended for the stair and industry codes passed in the Intent, lets the user
 * tick some, and sends friend requests to the ticked ones one at a time. addNextFriend requests
 * the first checked user and removes it from selectedUsers; onFriendResult records the reply
 * state, sends a chat message and calls addNextFriend again until no checked user remains, then
 * opens MainPageActivity. A friend error stops the chain with a toast. Ignoring, reloading or
 * adding with no recommendations also lead to MainPageActivity, while Back only moves the task to
 * the background.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.adapter.RecommendUserAdapter;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.model.RecommendUser;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.net.RequestError;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessYouKnowActivity extends BaseActivity implements FriendManager.FriendCallback,
        LoadingView.ReloadListener {

    private ListView listView;

    private TextView addAllButton;

    private TextView ignoreButton;

    private View emptyView;

    RecommendUserAdapter userAdapter;

    private Request<?> request;

    /**
     * Extra keys shared by start and readExtras.
     */
    private static String firstCodeKey = "first_code", secondCodeKey = "second_code";

    /**
     * Both codes default to -1 when the Intent lacks them and are sent as they are in the
     * recommendation request.
     */
    private Long stairCode;

    private Long industryCode;

    /**
     * Created in readExtras; the adapter is built around this list instance.
     */
    List<RecommendUser> users;

    /**
     * Queue for the friend-request chain, shrinking by one entry per request.
     */
    List<RecommendUser> selectedUsers;

    static void start(Context context, Long stairCode, Long industryCode) {
        Bundle bundle = new Bundle();
        bundle.putLong(firstCodeKey, stairCode);
        bundle.putLong(secondCodeKey, industryCode);
        ActivityLauncher.start(context, GuessYouKnowActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_guess_you_know);
        setTitleText("猜你认识");
        setBackVisible(false);
        // Must come before initViews, which passes the users list created here to the adapter.
        readExtras();
        initViews();
        loadRecommendUsers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }
    
    /**
     * Back moves the whole task to the background instead of returning to the previous screen, so
     * this screen stays where it is.
     */
    @Override
    public void onBackPressed() {
    	// 返回home键
    	moveTaskToBack(true);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        addAllButton = (TextView) findViewById(R.id.btn_add_all);
        ignoreButton = (TextView) findViewById(R.id.btn_ignore);
        emptyView = findViewById(R.id.empty_layout);

        addAllButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        userAdapter = new RecommendUserAdapter(this, users);
        listView.setAdapter(userAdapter);
    }

    private void readExtras() {
        stairCode = getIntent().getLongExtra(firstCodeKey, -1);
        industryCode = getIntent().getLongExtra(secondCodeKey, -1);
        users = new ArrayList<RecommendUser>();
    }

    private void loadRecommendUsers() {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        String url = ServerConfig.toApiUrl("/ass/relation/recommendUser.json");
        JSONObject json = new JSONObject();
        try {
            json.put("stairCode", stairCode);
            json.put("industryCode", industryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        // Loading is shown first; RecommendUsersListener receives the response.
        request = HttpClient.request(url, json, new RecommendUsersListener(this, context), true, false, true);
    }

    /**
     * With no recommendations the list and add-all button are hidden, the empty layout and a
     * different ignore label are shown; otherwise the reverse.
     */
    final void updateViewState() {
        if (users == null || users.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            addAllButton.setVisibility(View.GONE);
            ignoreButton.setText("先看看别的");
            findViewById(R.id.vec_divider).setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            addAllButton.setVisibility(View.VISIBLE);
            ignoreButton.setText("不感兴趣，忽略");
            findViewById(R.id.vec_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // CLEAR_TOP with NEW_TASK makes MainPageActivity replace the screens above an existing
        // instance rather than stacking on them.
        if (view.getId() == ignoreButton.getId()) {
            finish();
            ActivityLauncher.start(context, MainPageActivity.class, null,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (view.getId() == addAllButton.getId()) {
            // Without recommendations add-all acts like ignore; with some but none selected it
            // only shows a toast.
            if (users != null && users.size() != 0) {
                selectedUsers = userAdapter.getSelectedUsers();
                if (selectedUsers != null && !selectedUsers.isEmpty()) {
                    // The loading dialog stays up across the whole chain and is dismissed in
                    // addNextFriend at the end or in onFriendError.
                    LoadingDialog.show(context, null, null);
                    addNextFriend();
                } else {
                    showToastText("请先选择联系人");
                }
            } else {
                finish();
                ActivityLauncher.start(context, MainPageActivity.class, null,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }

    private void addNextFriend() {
        // Only the first checked user is requested per call, then removed, and the return waits
        // for the callback; e.g. with three checked users three request rounds run and the fourth
        // call finds none and ends. Unchecked users stay and are skipped each round.
        for (int i = 0; i < selectedUsers.size(); i++) {
            RecommendUser user = selectedUsers.get(i);
            if (user.isChecked()) {
                FriendManager.requestFriend(this, user.getUsername(), this);
                selectedUsers.remove(i);
                return;
            }
        }
        LoadingDialog.dismiss();
        showToastText("添加朋友请求已全部发出，请等待对方确认");
        finish();
        ActivityLauncher.start(context, MainPageActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onFriendResult(int errorCode, Bundle data) {
        // The next request starts only when the result carries data.
        if (data != null) {
            String userLpid = data.getString("username");
            // The user gets reply state 1 and a fixed friend-request chat message before the chain
            // moves on.
            ReplyChatUserDao.updateReplyChatUser(userLpid, 1);
            String content = "请求添加你为好友<添加好友请求>";
            ChatMessageSender.sendMessage(context, XmppChatHelper.toJid(userLpid), content);
            addNextFriend();
        }
    }

    @Override
    public void onFriendError(RequestError error, int errorCode, Bundle data) {
        // Users still in selectedUsers are not requested after an error.
        LoadingDialog.dismiss();
        showToastText("添加朋友失败，请稍后再试");
    }

    @Override
    public void onReload() {
        // Reload goes to the main page instead of repeating the recommendation request.
        finish();
        ActivityLauncher.start(context, MainPageActivity.class, null,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
