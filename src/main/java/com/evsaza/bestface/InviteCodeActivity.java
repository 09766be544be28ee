/*
 * Shows the user's invite code with a note on the reward per invite, fetches invite counts, and
 * lets the user share an invite or open the lists of invited users. onCreate builds the views
 * before loadData, which runs requestInviteAmount, and InviteInfoCallback receives this activity.
 * onClick sends the invite button to a share sheet, the two level views to MyInvitedActiviy with
 * the matching type, and the title text button to a web page.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.dialog.ActionSheet;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的邀请码
 */
public class InviteCodeActivity extends BaseActivity {

	/**
	 * Count request in flight; it is cancelled before a new one is sent and in onDestroy.
	 */
	com.android.volley.Request<?> inviteRequest;
	private TextView codeText;
	TextView level1Text;
	TextView level2Text;
	TextView noteText;
	private Button inviteButton;
	private View level1View;
	private View level2View;
	/**
	 * %s takes the per-invite value from PrefsStore; when that value is empty the note keeps the
	 * layout's own text.
	 */
	String inviteNoteFormat = "邀请你的好友注册刷脸，每成功邀请\n一位，您将获得%s点颜值，\n尽享超多实惠~";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleText("邀请好友");
		setRightTitleTextById(R.string.activate_inviteCode);
		this.setContentView(R.layout.page_invite_code);
		setRightTitleListener(this);
		initViews();
		loadData();
		
	}

	private void initViews() {
		codeText = (TextView) findViewById(R.id.textInviteCode);
		noteText = (TextView) findViewById(R.id.textNoteinfo);
		level1View = findViewById(R.id.inviteLevel1View);
		level1View.setOnClickListener(this);
		level2View = findViewById(R.id.inviteLevel2View);
		level2View.setOnClickListener(this);
		
		level1Text = (TextView) findViewById(R.id.textInviteLevel1);
		level2Text = (TextView) findViewById(R.id.textInviteLevel2);
		inviteButton = (Button)findViewById(R.id.btnInviteFriend);
		inviteButton.setOnClickListener(this);
		
		
		
		UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
		// The code shown is the user's QR code value, or an empty string when there is no user.
		codeText.setText(user == null?"":user.getQrCode());

		String valuePerInvite = PrefsStore.getValuePerInvite(context);
		if(!TextUtils.isEmpty(valuePerInvite)){
			noteText.setText(String.format(inviteNoteFormat, valuePerInvite));
		}
	}

	private void loadData() {
		requestInviteAmount();
	}

	
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == inviteButton.getId()) {
			showShareDialog();
		}else if (id == level1View.getId()) {
			MyInvitedActiviy.open(context, MyInvitedActiviy.TYPE_FIRST_LEVEL);
		}else if (id == level2View.getId()) {
			MyInvitedActiviy.open(context, MyInvitedActiviy.TYPE_SECOND_LEVEL);
		}else if(id == R.id.right_title_text_btn){
			WebViewActivity.open(this, "激活邀请码",
					ServerConfig.appendNoNavParam(ServerConfig.getInvitationCodeUrl()), false);		
		}
	}

	
	/**
	 * Does nothing without a user; otherwise it offers three share targets in a three-column sheet
	 * and hands the choice to InviteShareListener along with the user's cover URL.
	 */
	private void showShareDialog() {
		UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
		if (user != null) {
			String avatarUrl = user.getCoverUrl();
			ArrayList<ShareGridAdapter.ShareItem> shareItems = new ArrayList<ShareGridAdapter.ShareItem>();
			shareItems.add(new ShareGridAdapter.ShareItem("微信好友", R.drawable.share_to_wechat_friends));
			shareItems.add(new ShareGridAdapter.ShareItem("朋友圈", R.drawable.share_to_wechat_friends_circle));
			shareItems.add(new ShareGridAdapter.ShareItem("复制连接", R.drawable.share_for_copy_link));
			ShareGridAdapter adapter = new ShareGridAdapter(shareItems);
			ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 2);
			builder.setAdapter(adapter).setColumnCount(3).setTitle(
					"邀请好友").setCancelText(R.string.btn_cancel).setListener(
							new InviteShareListener(this, avatarUrl));
			builder.build().show();
		}

	}

	
	/**
	 * Sends the user's invite code and id. With no user, or when building the parameters throws
	 * JSONException, no request is sent and inviteRequest keeps its old value.
	 */
	private void requestInviteAmount(){
		if(inviteRequest != null && !inviteRequest.isCanceled()){
			inviteRequest.cancel();
		}
		UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
		if(user != null){
			JSONObject params = new JSONObject();
			try {
				params.put("myInvitationCode", user.getQrCode());
				params.put("userId", user.getUserId());
				inviteRequest = HttpClient.request(ServerConfig.toApiUrl("/ass/user/countInvitationAmount.json"), params,
						new InviteInfoCallback(this, this), true, false, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A request still held when the screen closes goes through the same isCanceled()/cancel() handling as in
		// requestInviteAmount.
		if(inviteRequest != null && !inviteRequest.isCanceled()){
			inviteRequest.cancel();
		}
	}

}
