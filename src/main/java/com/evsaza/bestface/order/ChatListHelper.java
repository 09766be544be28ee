package com.evsaza.bestface.order;

import android.content.Context;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.fragment.ChatListFragment;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;

import java.util.ArrayList;
import java.util.List;

public class ChatListHelper {
	
	/**
	 * 初始化公众号账号
	 * @param context
	 */
	public static void initPublicAccounts(Context context) {
		ArrayList<ChatUser> chatList = LPApplicationLike.getDBConnection(context).query(
				new QueryBuilder<ChatUser>(ChatUser.class)
						.where("_owner_username=?" , LPApplicationLike.getUserName()));
		// 公众号
		long maxTime = 0;
		String InTopMsg = "";
		boolean isSystem = false;
		boolean isAllNotChat = false;
		boolean isTrade = false;
		boolean isYuyue = false;
		boolean isVip = false;
		boolean isAssistant = false;
		boolean isGroup = false;
		boolean isOfficialAnnouncement = false;
		boolean isRecommendAccount = false;
		boolean isFaceValue = false;
		boolean isFaceValueFinance = false;
		if (chatList == null) {
			chatList = new ArrayList<ChatUser>();
		}
		for (ChatUser chatUser : chatList) {
			if ("public_account_trade_message"
					.equals(chatUser.getUserName())) {
				if (maxTime < chatUser.getLastInTopDate()) {
					maxTime = chatUser.getLastInTopDate();
					InTopMsg = chatUser.getLastMsgContent();
				}
				isTrade = true;
			} else if ("public_account_yuyueyuding_message"
					.equals(chatUser.getUserName())) {
				if (maxTime < chatUser.getLastInTopDate()) {
					maxTime = chatUser.getLastInTopDate();
					InTopMsg = chatUser.getLastMsgContent();
				}
				isYuyue = true;
			} else if ("public_account_vip_message"
					.equals(chatUser.getUserName())) {
				if (maxTime < chatUser.getLastInTopDate()) {
					maxTime = chatUser.getLastInTopDate();
					InTopMsg = chatUser.getLastMsgContent();
				}
				isVip = true;
			} else if ("public_account_group_message"
					.equals(chatUser.getUserName())) {
				if (maxTime < chatUser.getLastInTopDate()) {
					maxTime = chatUser.getLastInTopDate();
					InTopMsg = chatUser.getLastMsgContent();
				}
				isGroup = true;
			} else if ("public_account_assistant_message"
					.equals(chatUser.getUserName())) {
				if (maxTime < chatUser.getLastInTopDate()) {
					maxTime = chatUser.getLastInTopDate();
					InTopMsg = chatUser.getLastMsgContent();
				}
				isAssistant = true;
			} else if ("public_account_official_announcement"
					.equals(chatUser.getUserName())) {
				if (maxTime < chatUser.getLastInTopDate()) {
					maxTime = chatUser.getLastInTopDate();
					InTopMsg = chatUser.getLastMsgContent();
				}
				ChatListFragment.officialUnreadCount = chatUser.getNewMsgCount();
				isOfficialAnnouncement = true;
			} else if ("public_account_system_message"
					.equals(chatUser.getUserName())) {
				if (maxTime < chatUser.getLastInTopDate()) {
					maxTime = chatUser.getLastInTopDate();
					InTopMsg = chatUser.getLastMsgContent();
				}
				isSystem = true;
			} else if ("all_not_chat_message"
					.equals(chatUser.getUserName())) {
				isAllNotChat = true;
			}
			else if ("public_account_friends_recommend_message".equals(chatUser.getUserName())) {
				isRecommendAccount = true;
			}
			else if ("public_account_facevalue_shop_message".equals(chatUser.getUserName())) {
				isFaceValue = true;
			}
			else if ("public_account_facevalue_finance_message".equals(chatUser.getUserName())) {
				isFaceValueFinance = true;
			}
			if (isYuyue && isTrade && isVip && isSystem && isAllNotChat && isOfficialAnnouncement && isRecommendAccount
					&& isFaceValue && isFaceValueFinance && isAssistant && isGroup) {
				break;
			}
		}
		if (!isYuyue) {
			ChatUser yuyueYuding = new ChatUser();
			yuyueYuding.setLastMsgContent("");
			yuyueYuding.setOwnerUserName(LPApplicationLike.getUserName());
			yuyueYuding
					.setUserName("public_account_yuyueyuding_message");
			yuyueYuding.setInTopGroup(false);
			chatList.add(yuyueYuding);

			LPApplicationLike.getDBConnection().save(yuyueYuding);
		}
		if (!isTrade) {
			ChatUser tradeUser = new ChatUser();
			tradeUser.setLastMsgContent("");
			tradeUser.setOwnerUserName(LPApplicationLike.getUserName());
			tradeUser.setUserName("public_account_trade_message");
			tradeUser.setInTopGroup(false);
			chatList.add(tradeUser);

			LPApplicationLike.getDBConnection().save(tradeUser);
		}
		if (!isVip) {
			ChatUser vipUser = new ChatUser();
			vipUser.setLastMsgContent("");
			vipUser.setOwnerUserName(LPApplicationLike.getUserName());
			vipUser.setUserName("public_account_vip_message");
			vipUser.setInTopGroup(false);
			chatList.add(vipUser);

			LPApplicationLike.getDBConnection().save(vipUser);
		}
		if (!isAssistant) {
			ChatUser assistantUser = new ChatUser();
			assistantUser.setLastMsgContent("");
			assistantUser.setLastMsgDate(System.currentTimeMillis());
			assistantUser.setOwnerUserName(LPApplicationLike.getUserName());
			assistantUser
					.setUserName("public_account_assistant_message");
			assistantUser.setInTopGroup(true);
			chatList.add(assistantUser);
			
			LPApplicationLike.getDBConnection().save(assistantUser);
			
			PrefsStore.saveShualianAssistantDefaultInToTop(context, true);
		}
		
		if (!isOfficialAnnouncement) {
			ChatUser officialAnnouncementUser = new ChatUser();
			officialAnnouncementUser.setLastMsgContent("");
			officialAnnouncementUser
					.setOwnerUserName(LPApplicationLike.getUserName());
			officialAnnouncementUser
					.setUserName("public_account_official_announcement");
			officialAnnouncementUser.setInTopGroup(false);
			chatList.add(officialAnnouncementUser);

			LPApplicationLike.getDBConnection().save(officialAnnouncementUser);
		}
		if (!isGroup) {
			ChatUser groupUser = new ChatUser();
			groupUser.setLastMsgContent("");
			groupUser.setOwnerUserName(LPApplicationLike.getUserName());
			groupUser.setUserName("public_account_group_message");
			groupUser.setInTopGroup(false);
			chatList.add(groupUser);

			LPApplicationLike.getDBConnection().save(groupUser);
		}
		if (!isSystem) {
			ChatUser systemUser = new ChatUser();
			systemUser.setLastMsgContent("");
			systemUser.setOwnerUserName(LPApplicationLike.getUserName());
			systemUser
					.setUserName("public_account_system_message");
			systemUser.setInTopGroup(false);
			chatList.add(systemUser);

			LPApplicationLike.getDBConnection().save(systemUser);
		}
		if (!isAllNotChat) {
			ChatUser systemUser = new ChatUser();
			systemUser.setLastMsgContent(InTopMsg);
			systemUser.setLastMsgDate(maxTime);
			systemUser.setOwnerUserName(LPApplicationLike.getUserName());
			systemUser
					.setUserName("all_not_chat_message");
			chatList.add(systemUser);

			LPApplicationLike.getDBConnection().save(systemUser);
		}
		long currentDate = System.currentTimeMillis();
		
		if (!isRecommendAccount) {
			ChatUser recommendAccount = new ChatUser();
			recommendAccount.setLastMsgContent(context.getString(R.string.content_friends_recommend));
			recommendAccount.setLastMsgDate(currentDate);
			recommendAccount.setOwnerUserName(LPApplicationLike.getUserName());
			recommendAccount.setUserName("public_account_friends_recommend_message");
			recommendAccount.setInTopGroup(false);
			chatList.add(recommendAccount);
			
			LPApplicationLike.getDBConnection().save(recommendAccount);
		}
		if (!isFaceValue) {
			ChatUser faceValue = new ChatUser();
			faceValue.setLastMsgContent(context.getString(R.string.content_facevalue_shop));
			faceValue.setLastMsgDate(currentDate);
			faceValue.setOwnerUserName(LPApplicationLike.getUserName());
			faceValue.setUserName("public_account_facevalue_shop_message");
			faceValue.setInTopGroup(false);
			chatList.add(faceValue);
			
			LPApplicationLike.getDBConnection().save(faceValue);
		}
		if (!isFaceValueFinance) {
			ChatUser faceValue = new ChatUser();
			faceValue.setLastMsgContent(context.getString(R.string.content_facevalue_finance));
			faceValue.setLastMsgDate(currentDate);
			faceValue.setOwnerUserName(LPApplicationLike.getUserName());
			faceValue.setUserName("public_account_facevalue_finance_message");
			faceValue.setInTopGroup(false);
			chatList.add(faceValue);
			
			LPApplicationLike.getDBConnection().save(faceValue);
		}
		
		LPApplicationLike.getInstance().setChatUserList(chatList);
		LPApplicationLike.getInstance().synchronizeAllMessage(true);
	}
	
	/**
	 * 同步好友申请列表
	 * @param applyChatList
	 * @param isApply
	 */
	public static void syncApplyFriendList(List<ApplyFriendItem> applyChatList, boolean isApply){
		
		List<ApplyFriendItem> applyList = LPApplicationLike.getInstance().getApplyFriendList();
		
		if (applyList == null) {
			applyList = new ArrayList<ApplyFriendItem>();
			LPApplicationLike.getInstance().setApplyFriendList(applyList);
		}
		else {
			applyList = LPApplicationLike.getInstance().getApplyFriendList();
		}
		applyList.clear();
		
		List<ReplyChatUser> replyedUsers = ReplyChatUserDao.listReplyChatUsers();
		List<String> userNames = new ArrayList<String>();
		for (ReplyChatUser replyChatUser : replyedUsers) {
			ApplyFriendItem item = new ApplyFriendItem();
			item.setUserName(replyChatUser.getUserName());
			item.setType(replyChatUser.getType());
			item.setMarked(replyChatUser.isFlower());
			
			if(isApply){

				boolean isHaveApply = isInApplyList(replyChatUser.getUserName(), applyChatList);
				
				// 按是否在申请列表中更新本地保存的类型
				if(isHaveApply && (replyChatUser.getType() == 0 || replyChatUser.getType() == 1)){
					replyChatUser.setType(replyChatUser.getType() == 0 ? 2 : 3);
					LPApplicationLike.getDBConnection().save(replyChatUser);
				}
				else if(!isHaveApply && (replyChatUser.getType() == 2 || replyChatUser.getType() == 3)){
					replyChatUser.setType(4);
					LPApplicationLike.getDBConnection().save(replyChatUser);
				}
				else if(isHaveApply && replyChatUser.getType() == 4){
					replyChatUser.setType(2);
					LPApplicationLike.getDBConnection().save(replyChatUser);
				}
				
				if (replyChatUser.getType() == 0 || replyChatUser.getType() == 2) {
					item.setType(isHaveApply ? 2 : 0);
				}
				else if (replyChatUser.getType() == 1 || replyChatUser.getType() == 3) {
					item.setType(isHaveApply ? 3 : 1);
				}
				else if (replyChatUser.getType() == 4) {
					item.setType(isHaveApply ? 2 : 4);
				}
				
			}
			
			applyList.add(item);
			userNames.add(replyChatUser.getUserName());
		}
		
		if (isApply)
			FriendManager.fetchApplyRelations(LPApplicationLike.getContext(), userNames, null);
	}
	
	public static boolean isInApplyList(String userName, List<ApplyFriendItem> applyChatList){
		for (ApplyFriendItem item : applyChatList) {
			if(item.getUserName().equals(userName))
				return true;
		}
		return false;
	}
}
