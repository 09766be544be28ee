/*
 * Abstract base for user-card fragments that holds the card being shown and the actions subclasses
 * call: opening chat, accepting or requesting friendship, real-name verification, the phone and
 * share action sheets, and the reply dialog. onCreate reads the card from the "cardInfo" argument,
 * and onSaveInstanceState saves it under "savedUserCard"; subclasses restore it with
 * restoreSavedCard and implement bindViews and refreshContent. The fragment serves as the
 * FriendManager callback for acceptFriend, and on success it moves step, and the relationType of a
 * UserCardActivity host, to 2.
 */
package com.evsaza.bestface.usercard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.RealNamePrivilegeActivity;
import com.evsaza.bestface.ReqAddFriendActiviy;
import com.evsaza.bestface.adapter.ReplyMsgAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.MessageList;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.ReplyRecordDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;

public abstract class UserCardFragment2 extends Fragment implements FriendManager.FriendCallback {

	/**
	 * The card being displayed; it stays null if no arguments carry one, and is replaced by a
	 * saved copy when restoreSavedCard finds one.
	 */
	protected UserCard cardInfo;
	protected boolean showBottom;
	/**
	 * Relation stage, copied from the activity's relationType by syncStepFromActivity and set to 2
	 * once a friend request is accepted.
	 */
	public int step;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	/**
	 * Missing arguments leave cardInfo null and showBottom false.
	 */
	private void loadArguments() {
		Bundle args = getArguments();
		if (args != null) {
			cardInfo = (UserCard) args.getSerializable("cardInfo");
			showBottom = args.getBoolean("showBottom");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under savedUserCard, a key only restoreSavedCard reads; onCreate still loads the
		// argument copy first.
		outState.putSerializable("savedUserCard", cardInfo);
	}

	/**
	 * Replaces the argument copy only when a non-null card was saved, and it runs only when a
	 * subclass calls it.
	 */
	protected void restoreSavedCard(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			UserCard restored = (UserCard) savedInstanceState.getSerializable("savedUserCard");
			if (restored != null) {
				this.cardInfo = restored;
			}
		}
	}

	public abstract void bindViews();

	public abstract void refreshContent();

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * Null or empty remarks are ignored; otherwise the text is stored on the card through setCity.
	 */
	public void updateRemark(String remark) {
		if (!TextUtils.isEmpty(remark)) {
			cardInfo.setCity(remark);
		}
	}

	/**
	 * Scaling applies only inside ChangeCardModelActivity and only when the layout has
	 * scaleRootView: it shrinks that view to 72% around the horizontal screen centre and a fixed
	 * dimension from the top.
	 */
	protected void applyCardScale(ViewGroup container, View view) {
		if (getActivity() instanceof ChangeCardModelActivity) {
			View scaleRoot = view.findViewById(R.id.scaleRootView);
			if (scaleRoot != null) {
				scaleRoot.setScaleX(0.72f);
				scaleRoot.setScaleY(0.72f);
				// The pivot is half the screen width with integer division, for example 540 on a
				// 1080 px screen.
				scaleRoot.setPivotX(DeviceInfo.getScreenWidth(getActivity()) / 2);
				scaleRoot.setPivotY(getResources().getDimensionPixelSize(
						R.dimen.common_sw320dp_of_140));
			}
		}
	}

	/**
	 * The item order must match PhoneActionListener's positions 0, 1 and 2 for dial, SMS and copy.
	 */
	protected void showContactMenu(String phone) {
		String[] actions = new String[] { "拨打电话", "发送短信", "复制" };
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getActivity(),
				1);
		builder.setItems(actions).setCancelText(R.string.btn_cancel)
				.setListener(new PhoneActionListener(this, phone));
		ActionSheet sheet = builder.build();
		sheet.show();
	}

	protected void startRealNameVerify(String name, long userId, String certId) {
		// The event is logged when the verification screen is started, not when verification
		// completes.
		RealNamePrivilegeActivity.start(getActivity(), name, userId, certId, 1);
		EventTracker.logEvent(getActivity(), "RealNameVerified");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Opens chat with the card's account converted to a JID. When the host UserCardActivity came
	 * from a chat page, it also sets RESULT_OK and finishes.
	 */
	protected void openChat() {
		ChatActivity.start(getActivity(),
				XmppChatHelper.toJid(cardInfo.getLoginAccount()));
		boolean fromChatPage = false;
		if (getActivity() instanceof UserCardActivity) {
			fromChatPage = ((UserCardActivity) getActivity()).fromChatPage;
		}
		if (fromChatPage) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	/**
	 * Shows a loading dialog, which onFriendResult or onFriendError dismisses, and calls
	 * FriendManager.acceptFriend with this fragment as the callback.
	 */
	protected void loadUserCard() {
		LoadingDialog.show(getActivity(), null, null);
		FriendManager.acceptFriend(getActivity(), cardInfo.getLoginAccount(), this);
	}

	@Override
	public void onFriendResult(int requestCode, Bundle data) {
		// Dismissed first, so the loader closes even when the fragment is no longer attached.
		LoadingDialog.dismiss();
		Intent intent = new Intent("com.evsaza.bestface.im.newfriend");
		// getActivity() returns null after detach, and then every update below is skipped.
		if (getActivity() != null) {
			getActivity().sendBroadcast(intent);
			step = 2;
			if (getActivity() instanceof UserCardActivity) {
				UserCardActivity host = (UserCardActivity) getActivity();
				host.relationType = 2;
				host.isAppInForeground();
				// The right menu is enabled unless the card belongs to the logged-in user.
				if (!LPApplicationLike.getUserName().equals(
						cardInfo.getLoginAccount())) {
					host.setRightMenu(true);
				}
			}

			AppState.getInstance().friendsChanged = true;
			ReplyChatUser user = ReplyChatUserDao.getReplyChatUser(cardInfo
					.getLoginAccount());
			// A stored reply-chat user of type 0 is changed to type 2; unknown users and other
			// types are left as they are.
			if (user != null && user.getType() == 0) {
				ReplyChatUserDao.updateReplyChatUser(
						cardInfo.getLoginAccount(), 2);
			}
		}
	}

	@Override
	public void onFriendError(RequestError error, int requestCode, Bundle data) {
		LoadingDialog.dismiss();
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	protected void addFriend() {
		String nickname = cardInfo.getNickname();
		String account = cardInfo.getLoginAccount();
		String displayName = TextUtils.isEmpty(nickname) ? AppUtils
				.maskText(account) : nickname;
		ReqAddFriendActiviy.start(getActivity(), account, displayName, 1);
	}

	protected void syncStepFromActivity() {
		if (getActivity() instanceof UserCardActivity) {
			// Only a UserCardActivity host supplies a value; other hosts leave step unchanged.
			step = ((UserCardActivity) getActivity()).relationType;
			setStep(step);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void showShareMenu() {
		// The order of these four items fixes the positions that ShareOptionListener dispatches
		// on.
		ArrayList<ShareGridAdapter.ShareItem> shareItems = new ArrayList<ShareGridAdapter.ShareItem>();
		shareItems.add(new ShareGridAdapter.ShareItem("微信好友", R.drawable.share_to_wechat_friends));
		shareItems.add(new ShareGridAdapter.ShareItem("朋友圈", R.drawable.share_to_wechat_friends_circle));
		shareItems.add(new ShareGridAdapter.ShareItem("刷脸好友", R.drawable.share_to_shualian_friends));
		shareItems.add(new ShareGridAdapter.ShareItem("复制链接", R.drawable.share_for_copy_link));
		ShareGridAdapter adapter = new ShareGridAdapter(shareItems);
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getActivity(),
				2);
		builder.setAdapter(adapter).setColumnCount(4).setTitle("分享到")
                .setCancelText(R.string.btn_cancel)
                .setListener(new ShareOptionListener(this));
		ActionSheet sheet = builder.build();
		sheet.show();
	}

	/**
	 * Builds a reply dialog that lists recent replies between the card's account and the logged-in
	 * user. Input is limited by a LengthLimitFilter of 100, which RemainingCharCounter reports
	 * against.
	 */
	protected void showReplyDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_replymsg);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// For example, a 1080 px wide screen gives a 972 px wide dialog.
		lp.width = (int) (DeviceInfo.getScreenWidth(getActivity()) * 0.9);
		dialog.getWindow().setAttributes(lp);

		ListView msgList = (ListView) dialog.findViewById(R.id.msgList);
		EditText inputText = (EditText) dialog.findViewById(R.id.inputText);
		final TextView restLengthText = (TextView) dialog
				.findViewById(R.id.textRestLength);
		restLengthText.setVisibility(View.VISIBLE);
		inputText.setFilters(new InputFilter[] { new LengthLimitFilter(100) });
		inputText.addTextChangedListener(new RemainingCharCounter(this, restLengthText));

		ReplyMsgAdapter adapter = new ReplyMsgAdapter(getActivity());
		adapter.setAvatarUrl(cardInfo.getHeadImgUrl());
		MessageList list = ReplyRecordDao.getInstance().getRecentReplies(
				cardInfo.getLoginAccount(), LPApplicationLike.getUserName());
		adapter.setMessages(list.list);
		msgList.setAdapter(adapter);
		msgList.setSelection(list.list.size());

		View cancelBtn = dialog.findViewById(R.id.btnLeft);
		View confirmBtn = dialog.findViewById(R.id.btnRight);
		cancelBtn.setOnClickListener(new DismissDialogListener(this, dialog));
		confirmBtn.setOnClickListener(new AddFriendClickListener(this, dialog,
				inputText));

		dialog.show();
		dialog.setOnDismissListener(new DialogDismissListener(this));
	}
}
