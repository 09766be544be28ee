/*
 * Screen for joining a group after its QR code is scanned. start packs the group details into
 * extras. onCreate calls readIntentExtras, which copies them into fields and starts the request
 * for the current user's friends in the group, and then isAppInForeground fills the views from
 * those fields. groupStatus decides whether the upgraded-group texts and default picture are used.
 * The join button's listener and the request callbacks are each given this activity; addMember
 * posts the join request and sendJoinMessage sends a tip message into the group chat.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.model.GroupTipMessage.Operated;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫二维码接受加入群聊界面
 * 
 */
public class Accept2JoinGroupActivity extends BaseActivity {

    /**
     * Sent as the "groupName" parameter in both requests and used as the chat target of the join
     * message.
     */
    String groupId;
    /**
     * The inviter: sent as "userName" in the join request, set as the tip message's operator, and
     * named at the start of the invite text.
     */
    String createUser;
    private String createNick;
    /** 是否为升级群(true:为升级群) */
    boolean groupStatus;
    private String groupName;
    private int memberNum;
    private Button joinButton;

    private TextView addTipView;
    TextView addTip2View;

    private TextView groupNameView;
    private TextView groupNumberView;
    private LPNetworkImageView groupImage;

    /**
     * The last members request, kept so that a new loadMembers call can cancel an earlier one that
     * has not finished.
     */
    private Request<?> membersRequest;

    /**
     * Puts each value under the key that readIntentExtras reads back. A true groupStatus selects
     * the upgraded-group wording and picture.
     */
    public static void start(Context context, String groupId,
							 String groupName, String createUser, String createNick,
							 int memberNum, boolean groupStatus) {
        Bundle extras = new Bundle();
        extras.putString("groupId", groupId);
        extras.putString("groupName", groupName);
        extras.putString("createUser", createUser);
        extras.putString("createNick", createNick);
        extras.putInt("memberNum", memberNum);
        extras.putBoolean("groupStatus", groupStatus);
        ActivityLauncher.start(context, Accept2JoinGroupActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_qrcode_join_group);
        readIntentExtras();
        isAppInForeground();
    }

    /**
     * Depends on the fields set by readIntentExtras, so it must run after that method. For
     * example, memberNum 5 shows "共5人". The image is given an empty URL after its default drawable
     * is chosen.
     */
    private void isAppInForeground() {
        groupNameView = (TextView) findViewById(R.id.groupName);
        groupNumberView = (TextView) findViewById(R.id.groupNumber);
        joinButton = (Button) findViewById(R.id.join_group);
        groupImage = (LPNetworkImageView) findViewById(R.id.imgProfile);
        String consult;
        if (groupStatus) {
            groupImage.setDefaultDrawableRes(R.drawable.default_upgrade_group_profile);
            joinButton.setText("加入本群");
            consult = "邀请你加入本群";
        } else {
            groupImage.setDefaultDrawableRes(R.drawable.default_group_profile);
            joinButton.setText("加入该群聊");
            consult = "邀请你加入群聊";
        }
        groupImage.setImageUrl("");
        joinButton.setOnClickListener(new AcceptJoinClickListener(this));
        addTipView = (TextView) findViewById(R.id.addTip);
        addTip2View = (TextView) findViewById(R.id.addTip2);
        groupNameView.setText(groupName);
        groupNumberView.setText("共" + memberNum + "人");
        groupNumberView.setVisibility(View.VISIBLE);
        // The invite line is the inviter's display name from AppUtils followed by the phrase
        // picked by groupStatus.
        addTipView.setText(AppUtils.getDisplayName(context, createUser,
                true) + consult);
    }

    /**
     * Missing memberNum becomes 0 and missing groupStatus becomes false. When the extras lack
     * "groupId", finish() is called. The members request is started once the fields are read.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey("groupId")) {
            finish();
        }
        groupId = extras.getString("groupId");
        groupName = extras.getString("groupName");
        createUser = extras.getString("createUser");
        createNick = extras.getString("createNick");
        memberNum = extras.getInt("memberNum", 0);
        groupStatus = extras.getBoolean("groupStatus", false);
        loadMembers();
    }

	/*
	 * 扫二维码加入群
	 */
    final void addMember() {
        // The group id goes in "groupName", the inviter in "userName" and the current user in
        // "addUserNameList", with addByInvitee set to 1. A JSONException is only printed, and the
        // request is still sent with the fields already put.
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("actionType", "addMember");
            paramsJson.put("groupName", groupId);
            paramsJson.put("addByInvitee", 1);
            paramsJson.put("userName", createUser);
            paramsJson.put("addUserNameList", LPApplicationLike.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply goes to AcceptJoinGroupCallback, which receives this activity.
        HttpClient.request(url, paramsJson, new AcceptJoinGroupCallback(
                Accept2JoinGroupActivity.this, this), true, true, false);
    }

	/*
	 * 获取群成员信息
	 */
    private void loadMembers() {
        // Cancels a pending earlier request so that only one members request is in flight at a
        // time.
        if (membersRequest != null && !membersRequest.isCanceled()) {
            membersRequest.cancel();
        }
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject paramsJson = new JSONObject();
        try {
            // Asks for the current user's friends who are in this group; the reply goes to
            // Accept2JoinGroupCallback.
            paramsJson.put("actionType", "myfriednsInGroup");
            paramsJson.put("userName", LPApplicationLike.getUserName());
            paramsJson.put("groupName", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        membersRequest = HttpClient.request(url, paramsJson,
                new Accept2JoinGroupCallback(this, this), true, true, false);
    }

	/*
	 * 发送加入群的群系统消息
	 */
    final void sendJoinMessage() {
        // Builds a tip message of type OrderConstants.typeOneB. The inviter is the operator and
        // the current user is the single operated member. The message is sent as a string to the
        // group's address from XmppChatHelper.toJid, under a fresh id from
        // AppUtils.generateUniqueId.
        GroupTipMessage message = new GroupTipMessage();
        message.setOperater(createUser);
        message.setOperaterName(createNick);
        message.setType(OrderConstants.typeOneB);
        message.setGroupId(groupId);
        List<Operated> operateds = new ArrayList<Operated>();
        Operated operated = new Operated();
        operated.operatedId = LPApplicationLike.getUserName();
        operated.operatedName = LPApplicationLike.getNickName();
        operateds.add(operated);
        message.setOperateds(operateds);
        ChatMessageSender.sendMessage(context,
                XmppChatHelper.toJid(groupId), message.toString(),
                AppUtils.generateUniqueId(), null, null, null, true);
    }

}
