/*
 * Shows a group reached through a QR code and lets the current user join it. onCreate reads the
 * group id, creator and status from the extras, sets texts and the placeholder avatar by status,
 * then requests group info with a ScanGroupInfoCallback. The join button posts an
 * addMemberByQRCode action with a ScanGroupEnterCallback. sendJoinMessage builds a group tip
 * message naming the joined user and sends it to the group's XMPP address.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.model.GroupTipMessage.Operated;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ScanGruop2EnterActivity
 * @Description: 代扫码入群
 * 
 */
public class ScanGruop2EnterActivity extends BaseActivity {

	LPNetworkImageView profileImage;
	TextView groupNameView;
	private Button joinButton;
	private TextView tipView;
	/**
	 * Kept so that onDestroy can cancel a group info request still in flight.
	 */
	private Request<?> groupInfoRequest;
	String groupId;
	String createUser;
	/** 群状态，为 true 时按升级群显示 */
	boolean upgradeGroup;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_qrcode_join_group);
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, the page is finished and returns before any view is set up or any
		// request is sent.
		if (null == bundle || !bundle.containsKey("groupId")) {
			finish();
			if (null == bundle) {
				return;
			}
		}
		groupId = bundle.getString("groupId");
		createUser = bundle.getString("createUser");
		// getBoolean gives false when groupStatus is absent, so the plain group-chat texts and
		// avatar are the default.
		upgradeGroup = bundle.getBoolean("groupStatus");
		initViews();
		loadData();
	}

	private void initViews() {
		groupNameView = (TextView) findViewById(R.id.groupName);
		profileImage = (LPNetworkImageView) findViewById(R.id.imgProfile);
		joinButton = (Button) findViewById(R.id.join_group);
		tipView = (TextView) findViewById(R.id.addTip);
		// The status only changes the tip text, the button text and the placeholder avatar; both
		// cases use the same views and click listener.
		if (upgradeGroup) {
			tipView.setText("确认加入群");
			joinButton.setText("加入本群");
			profileImage.setDefaultDrawableRes(R.drawable.default_upgrade_group_profile);
		} else {
			tipView.setText("确认加入群聊");
			joinButton.setText("加入该群聊");
			profileImage.setDefaultDrawableRes(R.drawable.default_group_profile);
		}
		
		joinButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id == R.id.join_group) {
			joinGroup();
		}
	}

	private void loadData() {
		requestGroupInfo();
	}
	
	private void requestGroupInfo() {
		String url = ServerConfig.toApiUrl("/ass/mulchat/findGroupInfo.json");
		JSONObject json = new JSONObject();
		try {
			json.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		groupInfoRequest = HttpClient.request(url, json, new ScanGroupInfoCallback(this,this), true, false, true);
	}
	
	private void joinGroup() {
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "addMemberByQRCode");
			json.put("userName", LPApplicationLike.getUserName());
			// The group id is sent under the groupName key.
			json.put("groupName", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, json, new ScanGroupEnterCallback(this,this), true, true, false);
	}
	
	
	/**
	 * Takes the id of the user who joined, while the operator is always the logged-in user. The
	 * shown name falls back to the raw id when FriendInfoFetcher returns no nickname, so an
	 * unknown user "u1" is shown as "u1".
	 */
	void sendJoinMessage(String joinUser) {
		GroupTipMessage msg = new GroupTipMessage();
		msg.setOperater(LPApplicationLike.getUserName());
		msg.setOperaterName(LPApplicationLike.getNickName());
		msg.setType(OrderConstants.typeTwoB);
		msg.setGroupId(groupId);
		List<Operated> operateds = new ArrayList<GroupTipMessage.Operated>();
		Operated operated = new GroupTipMessage.Operated();
		operated.operatedId = joinUser;
		String joinUserNickName = FriendInfoFetcher.getNickName(joinUser);
		operated.operatedName = !TextUtils.isEmpty(joinUserNickName) ? joinUserNickName : joinUser;
		operateds.add(operated);
		msg.setOperateds(operateds);
		
		// The message body is the tip's toString, addressed to the group's JID and tagged with a
		// freshly generated unique id.
		ChatMessageSender.sendMessage(context, XmppChatHelper.toJid(groupId), msg.toString(), AppUtils.generateUniqueId(), null, null, null, true);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
  // Cancelling the Volley request keeps its response from being delivered to this destroyed page.
  if(null != groupInfoRequest) {
		  groupInfoRequest.cancel();
	  }

	}

}
