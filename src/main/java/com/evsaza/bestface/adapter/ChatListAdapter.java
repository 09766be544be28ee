/*
 * Binds the app-wide chat-user list held by LPApplicationLike into rows that show a name, an
 * avatar and a certification icon. It does not copy that list, so counts, items and sorting all
 * act on the shared instance. Friend details come from FriendInfoFetcher with a
 * FriendInfoCallback2. When a fetch succeeds, that callback calls notifyDataSetChanged, which
 * sorts the list with ChatUserComparator and then rebinds the rows. Taps and long presses go
 * through ChatItemClickListener2 and ChatItemLongClickListener to the ChatListListener field,
 * which those classes read directly.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.Collections;
import java.util.Comparator;

/**
 * 可聊天联系人列表适配器
 * 
 */
public class ChatListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Package-private so the row listener classes can read it; they check it for null before
	 * calling.
	 */
	ChatListListener listener;
	private ChatUserComparator comparator = new ChatUserComparator();
	private String currentUserName;

	public ChatListAdapter(Context context, ChatListListener listener) {
		this.context = context;
		this.listener = listener;
		currentUserName = LPApplicationLike.getUserName();
	}

	@Override
	public int getCount() {
		// Reads the shared list on every call, so the count follows whatever the application
		// instance holds at that moment.
		return LPApplicationLike.getInstance().getChatUserList().size();
	}

	@Override
	public Object getItem(int position) {
		return LPApplicationLike.getInstance().getChatUserList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ChatListHolder chatHolder;
		
		if (convertView == null) {
			chatHolder = new ChatListHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_chat, parent, false);
			chatHolder.nameView = (TextView) convertView
					.findViewById(R.id.textName);
			chatHolder.avatarView = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.imgProfile);
			chatHolder.avatarView.setDontLoadSameUrl(true);
			chatHolder.mainLayout = convertView.findViewById(R.id.mainLayout);
			chatHolder.dividerView = convertView.findViewById(R.id.divider);
			chatHolder.certifyIcon = convertView.findViewById(R.id.imgReal);
			convertView.setTag(chatHolder);
		} else {
			chatHolder = (ChatListHolder) convertView.getTag();
		}
		final ChatUser chatUser = LPApplicationLike.getInstance().getChatUserList().get(position);
		// New listener objects are created on each bind so a recycled row reports its current
		// position and user, not the ones it had before.
		convertView.setOnClickListener(new ChatItemClickListener2(this,position,chatUser));
		convertView.setOnLongClickListener(new ChatItemLongClickListener(this,position,chatUser));
		
		String name = "";
		FriendInfo info = null;
		String userName = chatUser.getUserName();
		// Names that are empty, start with public_account_ or contain flock_broadcast_ skip the
		// lookup, so info stays null and the formatted user name is shown.
		if (!TextUtils.isEmpty(userName) && !userName.startsWith("public_account_") && !userName.contains("flock_broadcast_")) {
			info = FriendInfoFetcher.getFriendInfo(userName, new FriendInfoCallback2(this), false);
		}
		String displayName;
		// Name precedence: the display name from FriendSettingsCache, then the fetched nickname,
		// then the formatted user name.
		if (info == null) {// 特殊公众号
			name = AppUtils.formatUserName(userName);
		} else {
			displayName = FriendSettingsCache.getDisplayName(userName);
			if (!TextUtils.isEmpty(displayName)) {
				name = displayName;
			} else if (!TextUtils.isEmpty(info.getNickName())) {
				name = info.getNickName();
			}else{
				name = AppUtils.formatUserName(userName);
			}
		}
		chatHolder.nameView.setText(name);// 加载昵称
		
		chatHolder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
		String profileUrl = "";
		if (info != null) {
			profileUrl = info.getProfileUrl();
		}
		// 加载图片
		if(userName == null || !userName.startsWith("group_")){
			chatHolder.avatarView.setImageUrl(ServerConfig.toResourceUrl(profileUrl));
		}else{
			if(info != null){
				chatHolder.avatarView.setDefaultDrawableRes(info.isUpgradeGroup() ? R.drawable.default_upgrade_group_profile
						: R.drawable.default_group_profile);
				if(!TextUtils.isEmpty(info.getProfileUrl())){
					// 对于升级群默认的含路径的大图需要替换掉
					if(profileUrl.startsWith("file://")){
						if(info.isUpgradeGroup()) {
							profileUrl = "";
						}
					}
					
					if(!TextUtils.isEmpty(profileUrl))
						chatHolder.avatarView.setImageUrl(ServerConfig.toResourceUrl(profileUrl));
					else
						chatHolder.avatarView.setImageUrl("");
				} else {
					chatHolder.avatarView.setImageUrl("");
				}
			} else {
				chatHolder.avatarView.setDefaultDrawableRes(R.drawable.default_group_profile);
				chatHolder.avatarView.setImageUrl("");
			}
		}
		
		// These fixed system account names, and any flock_broadcast_ name, hide the main layout
		// and the divider.
		if("public_account_trade_message".equals(userName)
				||"public_account_yuyueyuding_message".equals(userName)
				||"public_account_vip_message".equals(userName)
				||"public_account_system_message".equals(userName)
				|| "all_not_chat_message".equals(userName)
				|| "public_account_official_announcement".equals(userName)
				|| "public_account_friends_recommend_message".equals(userName)
				|| "public_account_facevalue_shop_message".equals(userName)
				|| "public_account_assistant_message".equals(userName)
				|| "public_account_facevalue_finance_message".equals(userName)
				|| "public_account_group_message".equals(userName)
				|| (userName != null && userName.contains("flock_broadcast_"))){// 不显示个人信息
			chatHolder.mainLayout.setVisibility(View.GONE);
			chatHolder.dividerView.setVisibility(View.GONE);
		}else{
			chatHolder.mainLayout.setVisibility(View.VISIBLE);
			chatHolder.dividerView.setVisibility(View.VISIBLE);
		}
		// Shown only when friend info has loaded and marks the user as certified.
		chatHolder.certifyIcon.setVisibility(info != null && info.isCertify() ? View.VISIBLE
				: View.GONE);// 显示实名图标

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// 恢复使用旧版的归并排序算法
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// Sorts the shared list in place before notifying, so every refresh, including one from a
		// finished friend-info fetch, reorders the rows.
		Collections.sort(LPApplicationLike.getInstance().getChatUserList(),
				comparator);
		super.notifyDataSetChanged();
	}

	private static class ChatListHolder {
		TextView nameView;
		LPNetworkRoundedImageView avatarView;
		View mainLayout;
		View dividerView;
		View certifyIcon;
	}

	public interface ChatListListener {
		void onChatClick(int position, ChatUser chatUser);

		void onChatLongClick(int position, ChatUser chatUser);
	}

	/**
	 * 会话排序器
	 * 
	 */
	class ChatUserComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			// Raw Comparator, so any element that is not a ChatUser throws ClassCastException
			// here.
			ChatUser user0 = (ChatUser) arg0;
			ChatUser user1 = (ChatUser) arg1;
			return compareUsers(user0, user1);
		}

		/**
		 * Orders by the later of the last message date and the pin date, newest first: if user0
		 * has 100 and user1 has 200, it returns 1 and user1 goes first. On a tie, the higher sort
		 * weight goes first: all_not_chat_message (7) against an ordinary name (0) gives 0 - 7 =
		 * -7, so user0 leads.
		 */
		public int compareUsers(ChatUser user0, ChatUser user1) {
			if (user0 == user1) {
				return 0;
			}
			long lastMsgDate0 = Math.max(user0.getLastMsgDate(),
					user0.getLastInTopDate());
			long lastMsgDate1 = Math.max(user1.getLastMsgDate(),
					user1.getLastInTopDate());
			if (lastMsgDate0 > lastMsgDate1) {
				return -1;
			} else if (lastMsgDate0 < lastMsgDate1) {
				return 1;
			} else {
				String name0 = user0.getUserName();
				String name1 = user1.getUserName();

				return getSortWeight(name1) - getSortWeight(name0);
			}
		}
	}
	
	/**
	 * Gives fixed weights from 7 down to 1 for seven known accounts; every other name, and null,
	 * gets 0.
	 */
	private int getSortWeight(String accountName){
		int score = 0;
		if (accountName != null) {
			if ("all_not_chat_message".equals(accountName)) {
				score = 7;
			} else if("public_account_official_announcement".equals(accountName)) {
				score = 6;
			} else if ("public_account_yuyueyuding_message".equals(accountName)) {
				score = 5;
			} else if ("public_account_trade_message".equals(accountName)) {
				score = 4;
			} else if ("public_account_system_message".equals(accountName)) {
				score = 3;
			} else if ("public_account_group_message".equals(accountName)) {
				score = 2;
			} else if ("public_account_vip_message".equals(accountName)) {
				score = 1;
			} else {
				score = 0;
			}
		}
		return score;
	}
}
