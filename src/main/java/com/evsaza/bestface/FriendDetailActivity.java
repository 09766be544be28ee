/*
 * Shows a contact's profile: avatar, names, account, gender, region, job, industry and up to four
 * company logos. It also offers one action button whose meaning depends on actionMode. Intent
 * extras are read first, and the friend is looked up again by user name through FriendFetcher. The
 * friend's group and member entry are then found in the current user's groups. With no friend,
 * only a failure title is shown. Otherwise the views are bound, details may be fetched from the
 * server, and the relation is checked through IMProxy. friend, profile and actionMode are shared
 * by the binding, click and callback code.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.fetcher.FriendFetcher;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.api.HttpRequester;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatIdUtil;
import com.evsaza.bestface.im.ContactNameUtil;
import com.evsaza.bestface.im.IMProxy;
import com.evsaza.bestface.model.CompanyInfo;
import com.evsaza.bestface.model.FriendProfile;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.model.GroupMember;
import com.evsaza.bestface.model.LoginUser;
import com.evsaza.bestface.net.ApiUrls;
import com.evsaza.bestface.ui.ActionSheetDialog;
import com.evsaza.bestface.ui.AlertDialogUtil;
import com.evsaza.bestface.ui.LoadingDialogUtil;
import com.evsaza.bestface.util.CommonUtil;
import com.evsaza.bestface.view.LPNetworkImageView;
import com.evsaza.bestface.view.PopupMenuItem;
import com.evsaza.bestface.view.MenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendDetailActivity extends BaseActivity implements
		View.OnLongClickListener, View.OnTouchListener {

	private boolean fromChatPage;
	private boolean directShowSendMsg;
	private String replaceUserName;
	FriendInfo friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelled is the default result; openChat sets RESULT_OK when the screen was opened from
		// the chat page.
		setResult(RESULT_CANCELED);
		readIntentExtras();
		// friend stays null when the intent carries no extras; then no content view is set and
		// only the title changes.
		if (friend == null) {
			setTitleText("加载失败");
		} else {
			initViews();
			checkFriendRelation();
		}
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// needRequestInfo tells bindFriendInfo whether to show a loading name and fetch
			// details from the server.
			needRequestInfo=extras.getBoolean("needRequestFriendInfo");
			friend = (FriendInfo) extras.getSerializable("friendInfo");
			// The serialized friend only supplies the user name; the object used from here on is
			// the one FriendFetcher returns for that name.
			friend = FriendFetcher.getFriendInfo(friend.getUserName(), null,
					false);
			fromChatPage = extras.getBoolean("fromChatPage", false);
			directShowSendMsg = extras.getBoolean("directShowSendMsg", false);
			// When set, this text replaces the whole account line and changes the fallback name in
			// bindFriendInfo.
			replaceUserName = extras.getString("relpaceUserNameText");
			findFriendGroup();
		}
	}

	/**
	 * Scans every group and member and stops at the first member whose user name equals the
	 * friend's; with no match or no logged-in user, groupId, groupName and memberId keep their
	 * defaults of 0, null and 0.
	 */
	private void findFriendGroup() {
		LoginUser user = LPApplication.getInstance().getCurrentUser();
		if (user != null) {
			ArrayList<FriendGroup> list = user.getFriendGroupList();
			FriendGroup mFriendGroup;
			GroupMember mGroupMember;
			for (int i = 0; i < list.size(); i++) {
				mFriendGroup = list.get(i);
				List<GroupMember> listMember = mFriendGroup.getMembers();
				for (int j = 0; j < listMember.size(); j++) {
					mGroupMember = listMember.get(j);
					if (mGroupMember.getUserName().equals(friend.getUserName())) {
						groupId = mFriendGroup.getGroupId();
						groupName = mFriendGroup.getGroupName();
						memberId = mGroupMember.getMemberId();
						return;
					}
				}
			}
		}
	}

	long groupId;
	String groupName;
	private long memberId;

	// ////////////////////////VIEWS PART//////////////////////////////
	private LPNetworkImageView avatarView;
        private ImageView circleView;

	TextView nameView;
	// 名字姓名
	private TextView nickNameView;
	private TextView accountView;
	private ImageView genderView;
	private TextView regionView;
	private TextView jobView;
	private TextView industryView;
	private View copyView;
	private View companyContainer;
	private LPNetworkImageView[] photoViews;
	Button actionButton;// for add friend or start chat

	/**
	 * 是否需要从服务器加载好友详情
	 */
	boolean needRequestInfo;

	private void initViews() {
		setTitleText("详细资料");
		// The content view is set here rather than in onCreate, so the failure path shows no
		// layout.
		setContentView(R.layout.activity_friend_detail);
		avatarView = (LPNetworkImageView) findViewById(R.id.comet_user_avatar);
		nameView = (TextView) findViewById(R.id.fd_user_realname_text_view);
		nickNameView = (TextView) findViewById(R.id.fd_user_netname_text_view);
		accountView = (TextView) findViewById(R.id.fd_user_account_text_view);
		genderView = (ImageView) findViewById(R.id.sf_gender_icon);
                circleView=(ImageView)findViewById(R.id.fd_user_pyq_icon);
		regionView = (TextView) findViewById(R.id.fd_region_field_view);
		industryView = (TextView) findViewById(R.id.fd_industry_field_text_view);
		jobView = (TextView) findViewById(R.id.fd_job_field_text_view);
		companyContainer = findViewById(R.id.fd_companies_container);
		copyView = findViewById(R.id.fd_industry_container);

		actionButton = (Button) findViewById(R.id.ac_settings_btn_drop_out);
		photoViews = new LPNetworkImageView[] {
				(LPNetworkImageView) findViewById(R.id.ac_company_photo_1),
				(LPNetworkImageView) findViewById(R.id.ac_company_photo_2),
				(LPNetworkImageView) findViewById(R.id.ac_company_photo_3),
				(LPNetworkImageView) findViewById(R.id.ac_company_photo_4) };
		// Each logo gets a click listener that opens the company page and a touch listener that
		// dims it while pressed.
		for (LPNetworkImageView iv : photoViews) {
			iv.setOnClickListener(this);
			iv.setOnTouchListener(this);
		}

		// 监听器
		companyContainer.setOnClickListener(this);
		copyView.setOnLongClickListener(this);
		avatarView.setDefaultDrawableRes(R.drawable.umtb_head_default);
		avatarView.setOnClickListener(this);
                circleView.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		// Passing true makes empty region, job and industry fields show blank instead of
		// placeholder text.
		bindFriendInfo(true);
	}

	private void checkFriendRelation() {
		String jid = friend.getUserName();
		Animation hintAnim = AnimationUtils.loadAnimation(this,
				R.anim.alpha_hyperbole);
		// With directShowSendMsg the button goes straight to mode 2, send message, and no
		// friend-list request is made; otherwise ProxyStatusCallback gets the user name and a hint
		// animation after friends of types both, from, none and to are requested.
		if (directShowSendMsg) {
			actionButton.setVisibility(View.VISIBLE);
			actionMode = 2;
			actionButton.setText("发消息");
			setLoadingState(true);
		} else {
			IMProxy.requestFriendsOfTypes(FriendDetailActivity.this,
					new ProxyStatusCallback(this, jid, hintAnim),
					"both", "from", "none", "to");
		}
	}

	/**
	 * While loading, the right title button shows a refresh icon handled by LoadingCallback;
	 * otherwise the button is hidden.
	 */
	private void setLoadingState(boolean loading) {
		if (loading) {
			setRightImageButton(R.drawable.btn_refresh);
			setRightImageButtonListener(new LoadingCallback(this));
		} else {
			hideRightImageButton();
		}
	}

	private void bindFriendInfo(boolean needAnim) {
		avatarView.setImageUrl(friend.getProfileUrl());

		// When details must be fetched, the name shows a loading text in a lighter color and
		// circleView is left unchanged; the circle icon is shown only on the other path.
		if (needRequestInfo) {
			this.nameView.setText("加载中…");
			this.nameView.setTextColor(getResources().getColor(
					R.color.foreground_less));
			loadFriendDetails();
		} else {
			String name = ContactNameUtil.getDisplayName(friend
					.getUserName(), true);
			String nickName = friend.getNickName();
			// Name order: the contact display name with the nickname in brackets; else the
			// nickname alone; else a "not set" text when replaceUserName is empty, or the
			// formatted user name when it is set.
			if (!TextUtils.isEmpty(name)) {
				this.nameView.setText(name);
				nickNameView.setText(TextUtils.isEmpty(nickName) ? "" : "(姓名:"
						+ nickName + ")");
			} else {
				this.nameView
						.setText(TextUtils.isEmpty(nickName) ? (TextUtils.isEmpty(replaceUserName)?"(未设置姓名)":CommonUtil.formatUserName(friend.getUserName())) : nickName);
				nickNameView.setText("");
			}
                        circleView.setVisibility(View.VISIBLE);
		}
		// The account line is the user name with a prefix unless replaceUserName is given, which
		// replaces the whole line.
		accountView.setText(TextUtils.isEmpty(replaceUserName) ? "刷脸号:"
				+ friend.getUserName()
				: replaceUserName);

		// profile starts as an empty FriendProfile, so these fields come from that object until it
		// is changed.
		String region = profile.getRegion();
		String job = profile.getJob();
		String industry = profile.getIndustry();
		// Empty fields show blank on a bind with needAnim true and a placeholder on other binds;
		// for example, an empty job with needAnim false shows "未填写".
		regionView.setText(TextUtils.isEmpty(region) ? needAnim ? "" : "未设置"
				: region);
		jobView.setText(TextUtils.isEmpty(job) ? needAnim ? "" : "未填写" : job);
		industryView.setText(TextUtils.isEmpty(industry) ? needAnim ? "" : "未填写" : industry);

		int gender = profile.getGender();
		// Only 1 and 2 set an icon; any other value leaves the gender view as it is.
		if (gender == 1) {
			genderView.setImageResource(R.drawable.sex_1);
		} else if (gender == 2) {
			genderView.setImageResource(R.drawable.sex_2);
		}
		showCompanies();
	}

	private void showCompanies() {
		TextView loadHintView = (TextView) findViewById(R.id.fd_company_icons_hint_text_view);
		List<CompanyInfo> companies = profile.getCompanies();
		// A null list changes nothing on screen; an empty list shows a no-company hint and
		// disables the container.
		if (companies == null) {
			return;
		} else if (companies.isEmpty()) {
			loadHintView.setText("TA还没有公司哦");
			companyContainer.setEnabled(false);
		} else {
			loadHintView.setVisibility(View.GONE);
			companyContainer.setEnabled(true);
			companyContainer.setBackgroundResource(R.drawable.list_item_selector);
			findViewById(R.id.fd_right_arrow_icon_view).setVisibility(
					View.VISIBLE);
			// At most photoViews.length logos, four, are filled; with six companies only the first
			// four appear.
			for (int i = 0; i < companies.size() && i <= photoViews.length - 1; i++) {
				photoViews[i].setVisibility(View.VISIBLE);
				photoViews[i].setDefaultDrawableRes(R.drawable.ic_logo);
				photoViews[i].setImageUrl(companies.get(i).getLogoUrl());
			}
		}
	}

	/**
	 * Builds a three-item popup (set remark, move to group, delete) anchored on the right title
	 * image button; MoreMenuListener handles the chosen item.
	 */
	final void showMoreMenu() {
		MenuPopup mMenuPopup = new MenuPopup();
		mMenuPopup.addItem(new PopupMenuItem("设置备注", R.drawable.icon_comet_edit));
		mMenuPopup.addItem(new PopupMenuItem("移至分组", R.drawable.icon_comet_edit));
		mMenuPopup.addItem(new PopupMenuItem("删除", R.drawable.btn_contact_delete));
		mMenuPopup.setWidth(getResources().getDimensionPixelSize(
				R.dimen.friend_menu_width));
		mMenuPopup.setOnItemClickListener(new MoreMenuListener(this));
		mMenuPopup.show(findViewById(R.id.fc_right_image_btn));
	}

	// ////////////////////TYPE OF DATA PART////////////////////////////////

	int actionMode;

	private void showAddFriendDialog() {
		String nickName = friend.getNickName();
		final String username = friend.getUserName();
		// The confirmation names the friend by nickname, or by the formatted user name when there
		// is no nickname.
		AlertDialogUtil.createConfirmDialog(this, "提示", "添加\""
				+ (TextUtils.isEmpty(nickName)?CommonUtil.formatUserName(username):nickName) + "\"为您的朋友？", "取消", "添加",
				new AddFriendDialogListener(this)).show();
	}

	FriendProfile profile = new FriendProfile();

	private void loadFriendDetails() {
		String url = ApiUrls.toFullUrl("/ass/im/friend/details.json");
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", friend.getUserName());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// If putting the user name throws, the trace is printed and the request is still posted
		// with an empty JSON body.
		HttpRequester.postJson(url, jo, new FriendDetailsCallback(this, this,
				true), true, false, true);
	}

        private void requestAddFriend() {
                // A loading dialog is shown before the IM friend-info request; AddFriendCallback
                // receives this activity to carry on.
                LoadingDialogUtil.show(FriendDetailActivity.this, null, null);
                IMProxy.requestFriendInfo(FriendDetailActivity.this,
                                new AddFriendCallback(FriendDetailActivity.this), friend
                                                .getUserName());
        }



	private void openChat() {
		ChatActivity.start(this, ChatIdUtil.getChatId(friend
				.getUserName()));
		// When opened from the chat page, this screen closes with RESULT_OK after starting the
		// chat.
		if(fromChatPage){
			setResult(RESULT_OK);
			finish();
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		final int id = v.getId();
		if (id == actionButton.getId()) {
			// actionMode 1 requests the add directly, 4 asks first through a dialog, and 2 opens
			// the chat; other values do nothing.
			if (1 == actionMode) {
				requestAddFriend();
			}
			if (4 == actionMode) {
				showAddFriendDialog();
			} else if (2 == actionMode) {
				openChat();
			}
		} else if (id == companyContainer.getId()) {
			// show friend companies
			String showedName = ContactNameUtil.getDisplayName(friend
					.getUserName(), true);
			// The name passed to the company list is the display name, then the nickname, then the
			// raw user name.
			if (TextUtils.isEmpty(showedName)) {
				String peerNickname = friend.getNickName();
				showedName = TextUtils.isEmpty(peerNickname) ? friend
						.getUserName() : peerNickname;
			}
			ArrayList<CompanyInfo> companies = (ArrayList<CompanyInfo>) profile
					.getCompanies();
			// The company list opens only when there is at least one company.
			if (companies != null && !companies.isEmpty()) {
				FriendShopsActivity.start(this, companies, showedName);
			}
		}else if(id==circleView.getId()){
                        // A LoginUser is assembled from profile and friend fields to carry the
                        // friend's data into UserSYQActivity.
                        LoginUser user=new LoginUser();
                        user.setUserId(profile.getUserId());
                        user.setJob(profile.getJob());
                        user.setGender(profile.getGender());
                        user.setNickName(friend.getNickName());
                        user.setProfileUrl(friend.getProfileUrl());
                        user.setCirclePictureUrl(friend.getCirclePictureUrl());
                        UserSYQActivity.start(this, user);
                }
		else if(id==avatarView.getId()){
			// Opens the avatar in the image viewer as a one-item array starting at index 0.
			ViewImageActivity.start(this, new String[]{friend.getProfileUrl()}, 0, false);
		}

		// Runs after the branches above on every click; logo i maps to company i, the same order
		// showCompanies used to fill them.
		for (int i = 0; i < photoViews.length; i++) {
			LPNetworkImageView photoView = photoViews[i];
			if (id == photoView.getId()) {
				CompanyInfo companyInfo = profile.getCompanies().get(i);
				String companyUrl = companyInfo.getShopUrl();
				if (!TextUtils.isEmpty(companyUrl)) {
					WebViewActivity.start(this, companyInfo
							.getName(), companyUrl, true);
				} else {
					// Shown when the matching company has no shop URL.
					Toast.makeText(this, "获取公司信息失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	}

	/**
	 * Empty text shows nothing; otherwise an action sheet with one copy item opens, and
	 * CopyMenuListener receives the text.
	 */
	private void showCopyDialog(final Context context, final String text) {
		if (!TextUtils.isEmpty(text)) {
			ActionSheetDialog.create(context, text,
					new String[] { "复制" }, new CopyMenuListener(this,context,text)).show();
		}
	}

	/**
	 * Dims a logo to half alpha on press and restores it on ACTION_UP or ACTION_CANCEL. Returning
	 * false leaves the touch unconsumed, so the click still fires.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		final int vId = v.getId();
		for (View iconView : photoViews) {
			if (vId == iconView.getId()) {
				final int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					iconView.setAlpha(0.5f);
				} else if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL) {
					iconView.setAlpha(1);
				}
				break;
			}
		}
		return false;
	}

	// 增加长按复制
	public boolean onLongClick(View v) {
		// Only a long press on the industry container with a non-empty industry vibrates and opens
		// the copy dialog; returning false leaves the long click unconsumed.
		if (v.getId() == copyView.getId()) {
			String industry = profile.getIndustry();
			if (!TextUtils.isEmpty(industry)) {
				CommonUtil.vibrate(this);
				showCopyDialog(this, industry);
			}
		}
		return false;
	}
}
