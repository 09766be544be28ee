/*
 * Shows a group's details before joining. Extras give a required groupId and an optional name,
 * number and image. The views are filled from them, and the group info is requested from the
 * server with GroupInfoCallback. Clicks open the creator's user card once creatorUserName is set,
 * the image viewer, or ApplyOrRejectForGroupActivity, and a RESULT_OK for request 1 closes the
 * screen. On every pause, a stored ApplyForGroupMessage for this user, group and creator gets the
 * current group name and image if they differ.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加入群
 */
public class ApplyJoinGroupMessageActivity extends BaseActivity {

	TextView groupNameText;
	LPNetworkRoundedImageView groupProfileImage;
	TextView groupNumText;

	TextView creatorNameText;
	TextView companyText;
	TextView positionText;
	TextView friendsNumText;
	TextView contentText;
	Button applyButton;

	private View createGroupLayout;
	View creatorInfoLayout;

	private com.android.volley.Request<?> requestHandle;

	String groupId;
	String groupName;
	/**
	 * Image shown at start from the extras; groupProfileImageUrl is the value that clicks, the
	 * apply launch and onPause use.
	 */
	private String groupProfileUrl;
	private String groupNo;
	String groupProfile;
	String creatorUserName;
	String groupProfileImageUrl;

	/**
	 * @param GroupId
	 *            必选参数
	 */
	public static void start(Context context, String GroupId) {
		// Only groupId is put in the bundle, so the optional fields stay null and their views show
		// blank.
		Bundle bundle = new Bundle();
		bundle.putString("groupId", GroupId);
		ActivityLauncher.start(context, ApplyJoinGroupMessageActivity.class,
				bundle);
	}

	/**
	 * 可选参数显示
	 * 
	 * @param groupId
	 *            需要邀请的群Id
	 * @param groupName
	 *            群名字
	 * @param groupNo
	 *            群号
	 * @param groupProfile
	 *            群头像
	 */
	public static void start(Context context, String groupId,
			String groupName, String groupNo, String groupProfile) {
		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupId);
		bundle.putString("groupName", groupName);
		bundle.putString("groupNo", groupNo);
		bundle.putString("groupProfile", groupProfile);
		ActivityLauncher.start(context, ApplyJoinGroupMessageActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_apply_for_group);
		setTitleText((CharSequence) "群信息");

		// Extras must be read first, because the next call displays them and sends groupId;
		// finish() only schedules closing, so the setup still runs when groupId is missing.
		readIntentExtras();

		isAppInForeground();
	}

	private void isAppInForeground() {
		groupNameText = (TextView) findViewById(R.id.groupName);
		groupNameText.setText(TextUtils.isEmpty(groupName)?"":groupName);
		groupProfileImage = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile);
		groupNumText = (TextView) findViewById(R.id.text_group_num);
		// The label is added only when there is a number: groupNo 1234 gives 群号码: 1234, and an
		// empty value gives blank text.
		groupNumText.setText(TextUtils.isEmpty(groupNo)?"":"群号码: "+groupNo);
		creatorNameText = (TextView) findViewById(R.id.text_creator_name);
		companyText = (TextView) findViewById(R.id.text_com);
		positionText = (TextView) findViewById(R.id.text_pos);
		friendsNumText = (TextView) findViewById(R.id.text_friends_num);
		contentText = (TextView) findViewById(R.id.text_content);
		applyButton = (Button) findViewById(R.id.btn_apply);
		createGroupLayout = findViewById(R.id.layout_creat_group);
		creatorInfoLayout = findViewById(R.id.layout_creator_info);

		groupProfileImage
				.setDefaultDrawableRes(R.drawable.default_upgrade_group_profile);
		groupProfileImage.setImageUrl(groupProfileUrl);

		// The apply button is given no listener here; the creator row and the image route their
		// clicks to onClick.
		applyButton.setOnClickListener(null);
		createGroupLayout.setOnClickListener(this);
		groupProfileImage.setOnClickListener(this);
		
		requestGroupInfo();
	}

	private void readIntentExtras() {

		Bundle intent = getIntent().getExtras();
		// Bundle.getString with a default returns that default for a missing or null value, so
		// optional fields stay null and a null groupId becomes an empty string.
		if (intent != null && intent.containsKey("groupId")) {
			groupId = intent.getString("groupId", "");
			groupName = intent.getString("groupName", groupName);
			groupNo = intent.getString("groupNo", groupNo);
			groupProfileUrl = intent.getString("groupProfile", groupProfileUrl);
		} else {
			finish();
		}
	}

	private void requestGroupInfo() {
		if (requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/mulchat/findGroupInfoForInvitate.json");
		JSONObject params = new JSONObject();
		try {
			// The group id is sent under the key groupName, together with the signed-in user's
			// name.
			params.put("groupName", groupId);
			params.put("userName", LPApplicationLike.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestHandle = HttpClient.request(url, params, new GroupInfoCallback(this,
				this), true, false, true);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == applyButton.getId()) {
			// An empty name becomes 未命名 and stays in the field, so onPause compares and saves that
			// value.
			groupName = TextUtils.isEmpty(groupName) ? "未命名" : groupName;
			ApplyOrRejectForGroupActivity.startForResult(this, groupId,
					groupName, groupProfileImageUrl, creatorUserName,
					0, 1);
		} else if (view.getId() == createGroupLayout.getId()) {
			if (TextUtils.isEmpty(creatorUserName)) {
				showToastText("数据未加载完成");
			} else {
				UserCardActivity.openWithSendOption(this, creatorUserName,
						false, true);
			}
		} else if (view.getId() == groupProfileImage.getId()) {
			ArrayList<String> imageList = new ArrayList<String>();
			// The viewer gets a one-item list, opened at index 0, with the group's default image
			// as fallback.
			imageList.add(groupProfileImageUrl);
			ViewImageActivity.openWithDefault(this, imageList, 0,
					R.drawable.default_upgrade_group_profile);
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK also closes this screen.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause. Only the first row matching the current user, group id and creator
		// is checked, and it is rewritten only when its image or name differs.
		DataBase db = LPApplicationLike.getDBConnection(context);
		QueryBuilder qb = new QueryBuilder(ApplyForGroupMessage.class)
				.where("_username=? and _group_id=? and _person_user_name=?",
						LPApplicationLike.getUserName(), groupId,
						creatorUserName);
		List<ApplyForGroupMessage> groupMessageList = db.query(qb);
		if(!groupMessageList.isEmpty()){
			ApplyForGroupMessage groupMessage = groupMessageList.get(0);
			if(!(groupProfileImageUrl.equals(groupMessage.getImageProfile())
					&& groupName.equals(groupMessage.getGroupName()))){
				groupMessage.setImageGroupProfile(groupProfileImageUrl);
				groupMessage.setGroupName(groupName);
				db.update(groupMessage);
				// Set only when a row was actually updated.
				AppState.getInstance().groupMessageChanged = true;
			}
		}			
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending group-info request so its callback does not run after destroy.
		if(requestHandle != null && !requestHandle.isCanceled()){
			requestHandle.cancel();
		}
	}
}
