/*
 * Parses a group's member list and settings and writes them into the
 * UpgradeMultiChatDetailActivity's shared fields and views. The admin member goes to the front of
 * memberNames and memberInfos and the others are appended; isOwner is set from whether the admin
 * is the current user. After the loop it starts the member fetch, rebuilds the grid adapter from
 * memberNames, fills in group info and flags, and may scroll to the bottom through
 * ScrollToBottomRunnable3. A JSON error or a failed request shows a loading message instead.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.adapter.MultiChatMemberAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupMembersLoadCallback extends ApiCallback {
	final UpgradeMultiChatDetailActivity activity;
	
	GroupMembersLoadCallback(UpgradeMultiChatDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			// Both lists are cleared first so a reload replaces the members instead of appending.
			// The lists are filled in the same order, so their indexes match.
			activity.memberNames.clear();
			activity.memberInfos.clear();
			// A null value becomes "", so optString never returns "null" for a missing name or URL.
			JSONObject result = new JSONObject(ApiCallback.nullsToEmpty(response));
			JSONObject data = result.optJSONObject("data");
			JSONArray members = data.optJSONArray("members");
			// gagNum is stored in AppState and then passed to the activity for display.
			AppState.getInstance().gagNum = data.optInt("gagNum");
			activity.refreshGagNum(AppState.getInstance().gagNum);
			for (int i = 0; i < members.length(); i++) {
				JSONObject object = members.optJSONObject(i);
				String username = object.optString("userName");
				String nickname = object.optString("nickName");
				String profile = object.optString("headImgUrl");
				profile = ServerConfig.toResourceUrl(profile);
				// Integer division by 10 truncates, so for example a prestigeAmount of 157 becomes
				// 15.
				int prestige = object.optInt("prestigeAmount")/10;
				int certify = object.optInt("certify");
				int shopCertify = object.optInt("shopCertify");;
				int fishPond = object.optInt("fishPond");;
				String position = object.optString("position");
				String company = object.optString("companyName");
				int disableSendMsg = object.optInt("isGag");
				// 创建FriendInfo对象
				FriendInfo info = new FriendInfo();
				info.setUserName(username);
				info.setNickName(nickname);
				info.setProfileUrl(ServerConfig.toResourceUrl(profile));
				info.setPrestigeAmount(prestige);
				info.setFishPond(fishPond);
				// certify counts only when it is 1, and shopCertify only when it is 2.
				info.setCertify(certify == 1);
				info.setShopCertify(shopCertify == 2);
				info.setPosition(position);
				info.setCompany(company);
				info.setDisableSendMsg(disableSendMsg);
				
				// If the admin is the current user, isOwner turns on and the function row gets its
				// item background. Otherwise isOwner turns off, the background is removed and
				// canGoneLayout is hidden.
				if (object.optBoolean("admin")) {
					if (LPApplicationLike.getUserName().equals(info.getUserName())) {
						// 自己是管理员
						activity.isOwner = true;
						activity.functionLayout.setBackgroundResource(R.drawable.item_bg);
					} else {
						activity.isOwner = false;
						// setBackground exists from API 16 (Jelly Bean); older versions use the
						// deprecated setBackgroundDrawable with null.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							activity.functionLayout.setBackground(null);						
						} else {
							@SuppressWarnings("deprecation")
							Drawable d = null;
							activity.functionLayout.setBackgroundDrawable(d);
						}
						
						activity.canGoneLayout.setVisibility(View.GONE);
					}
					activity.ownerName = TextUtils.isEmpty(nickname) ? username : nickname; // show nickname if possible
					// add manager to first
					activity.memberInfos.add(0, info);
					activity.memberNames.add(0, username);
				} else {
					// add member to last
					activity.memberNames.add(username);
					activity.memberInfos.add(info);
				}
				// For the current user's own row, the group-specific nickname from
				// FriendInfoFetcher is shown when set, and the account nickname otherwise.
				if(username.equals(LPApplicationLike.getUserName())){
					activity.myGroupNickname = FriendInfoFetcher.getNickNameInGroup(LPApplicationLike.getUserName(), activity.groupId);
					activity.maskNameView.setText(TextUtils.isEmpty(activity.myGroupNickname)?nickname:activity.myGroupNickname);
				}
			}
			// startMemberFetch runs after both lists are complete and before the adapter is built
			// from memberNames.
			activity.startMemberFetch();
			// The count comes from memberNames, so for example 12 members show as 全部群成员(12).
			activity.allMemberView.setText("全部群成员(" + activity.memberNames.size() + ")");
			// A new adapter is created on each load, carrying the isOwner value decided in the
			// loop.
			activity.membersAdapter = new MultiChatMemberAdapter(activity.context, activity.memberNames, true, activity.isOwner, activity, activity.groupId, true);
			activity.membersGridView.setAdapter(activity.membersAdapter);
			activity.membersAdapter.notifyDataSetChanged();
			JSONObject groupInfo = data.optJSONObject("groupInfo");
			activity.groupName = groupInfo.optString("name");
			// An empty group name is shown as 未命名.
			activity.groupNameView.setText(TextUtils.isEmpty(activity.groupName) ? "未命名" : groupInfo.optString("name"));
			activity.groupNoView.setText(groupInfo.optString("groupNo"));
			activity.groupAdmin = ServerConfig.toResourceUrl(groupInfo.optString("pictureUrl"));
			activity.profileView.setImageUrl(ServerConfig.toResourceUrl(activity.groupAdmin));
			// canGoneLayout is visible only for the owner, which settles its state after the loop.
			activity.canGoneLayout.setVisibility(activity.isOwner ? View.VISIBLE : View.GONE);
			FriendInfoFetcher.updateUpgradeGroup(activity.groupId, true, activity.groupAdmin);
			// 更新介绍
			activity.updateIntroduce(groupInfo.optString("introduce"));
			// 更新搜索开关
			activity.allowBeSearch = groupInfo.optBoolean("allowSearch");
			activity.allowInvite = groupInfo.optBoolean("allowInvite");
			activity.allowAddByQrcode = groupInfo.optBoolean("allowAddByQrcode");
			activity.hideLoading();
			
			// 滑动到底部
			if (activity.scrollToBottom) {
				// The scroll is posted so it runs after layout, when the child's measured height
				// is known. scrollToBottom is reset so the scroll happens once.
				activity.scrollView.post(new ScrollToBottomRunnable3(this));
				activity.scrollToBottom = false;
			}
			// The right title button appears only after a successful load.
			activity.findViewById(R.id.right_title_btn).setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error asks the user to request again. A failed request shows load_failed
			// plus the server message instead.
			activity.showLoadingMessageById(R.string.please_request_again);
		}
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		activity.showLoadingMessageById(R.string.load_failed);
		activity.showToastText(e.getMessage());
	}
}
