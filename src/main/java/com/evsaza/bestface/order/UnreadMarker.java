package com.evsaza.bestface.order;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.push.PushManager;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.bestface.push.model.CullingMessage;
import com.evsaza.bestface.push.model.Message;
import com.evsaza.bestface.push.model.OfficialAnnouncementMessage;
import com.evsaza.bestface.push.model.ProductMessage;
import com.evsaza.bestface.push.model.ReserveMessage;
import com.evsaza.bestface.push.model.SystemMessage;
import com.evsaza.bestface.push.model.TradeMessage;

import java.util.ArrayList;

public class UnreadMarker {

	private static int[] messageTypes = new int[]{0, 1, 2, 3, 4, 5, 6};
	
	/**
	 * 标记为已读
	 * @param type
	 * @param messages
	 */
	@SuppressWarnings("rawtypes")
	public static void markTypeRead(int type,ArrayList<Message> messages){
		String chatUser = "";
		switch (type) {
		case 0:
			chatUser = "public_account_trade_message";
			break;
		case 1:
			chatUser = "";
			break;
		case 2:
			chatUser = "public_account_vip_message";
			break;
		case 3:
			chatUser = "public_account_yuyueyuding_message";	
			break;
		case 4:
			chatUser = "public_account_system_message";
			break;
		case 5:
			chatUser = "public_account_official_announcement";
			break;
		case 6:
			chatUser = "public_account_group_message";
			break;	
		}
		NewChatMessageCount.saveCount(LPApplicationLike.getUserName(), chatUser, 0);
		LPApplicationLike.getInstance().putChatUser(chatUser);
		LPApplicationLike.getInstance().synchronizeAllMessage();
		
		QueryBuilder query = null;
		if (type == 3) {
			query = new QueryBuilder<ReserveMessage>(ReserveMessage.class)
					.where("_username=?", LPApplicationLike.getUserName()).orderBy(
							"_receive desc");
		} else if (type == 4) {
			query = new QueryBuilder<SystemMessage>(SystemMessage.class)
					.where("_username=?", LPApplicationLike.getUserName()).orderBy(
							"_receive desc");
		} else if (type == 0) {
			query = new QueryBuilder<TradeMessage>(TradeMessage.class)
					.where("_username=?", LPApplicationLike.getUserName()).orderBy(
							"_receive desc");
		} else if (type == 2) {
			query = new QueryBuilder<CullingMessage>(CullingMessage.class)
					.where("_username=?", LPApplicationLike.getUserName()).orderBy(
							"_receive desc");
		} else if (type == 1) {
			query = new QueryBuilder<ProductMessage>(ProductMessage.class)
					.where("_username=?", LPApplicationLike.getUserName()).orderBy(
							"_receive desc");
		} else if (type == 5) {
			query = new QueryBuilder<OfficialAnnouncementMessage>(OfficialAnnouncementMessage.class)
					.where("_username=?", LPApplicationLike.getUserName()).orderBy(
							"_receive desc");
		} else if (type == 6) {
			query = new QueryBuilder<ApplyForGroupMessage>(ApplyForGroupMessage.class)
					.where("_username=?", LPApplicationLike.getUserName()).orderBy(
							"_receive desc");
		}
		
		ArrayList<Message> messageList = LPApplicationLike.getDBConnection().query(query);
		for (Message message : messageList) {
			message.setIsNew(false);
		}
		if(messages != null){
			for (Message message : messages) {
				message.setIsNew(false);
			}
		}
		LPApplicationLike.getDBConnection().update(messageList,ConflictAlgorithm.Fail);
		switch (type) {
		case 0:
			PushManager.tradeCount = 0;
			break;
		case 1:
			PushManager.productCount = 0;
			break;
		case 2:
			PushManager.cullingCount = 0;
			break;
		case 3:
			PushManager.reserveZeroCount = 0;
			PushManager.reserveOneCount = 0;
			break;
		case 4:
			PushManager.systemCount = 0;
			break;
		case 5:
			PushManager.officialAnnouncementCount = 0;
			break;
		case 6:
			PushManager.applyForGroupCount = 0;
			break;
		
		}
	}
	
	/**
	 * 标记所有消息为已读
	 */
	public static void markAllRead(){
		String chatUser = "";
		QueryBuilder query = null;
		for (int i = 0; i < messageTypes.length; i++) {
			
			if (i == 3) {
				query = new QueryBuilder<ReserveMessage>(ReserveMessage.class)
						.where("_username=?", LPApplicationLike.getUserName()).orderBy(
								"_receive desc");
				chatUser = "public_account_yuyueyuding_message";	
				
			} else if (i == 4) {
				query = new QueryBuilder<SystemMessage>(SystemMessage.class)
						.where("_username=?", LPApplicationLike.getUserName()).orderBy(
								"_receive desc");
				chatUser = "public_account_system_message";
			} else if (i == 0) {
				query = new QueryBuilder<TradeMessage>(TradeMessage.class)
						.where("_username=?", LPApplicationLike.getUserName()).orderBy(
								"_receive desc");
				chatUser = "public_account_trade_message";
			} else if (i == 1) {
				query = new QueryBuilder<ProductMessage>(ProductMessage.class)
						.where("_username=?", LPApplicationLike.getUserName()).orderBy(
								"_receive desc");
				chatUser = "";
			} else if (i == 6) {
				query = new QueryBuilder<ApplyForGroupMessage>(ApplyForGroupMessage.class)
						.where("_username=?", LPApplicationLike.getUserName()).orderBy(
								"_receive desc");
				chatUser = "public_account_group_message";
			} else {
				// 其余类型沿用上一次的查询
				chatUser = "";
			}
			
			if(i != 2){
				NewChatMessageCount.saveCount(LPApplicationLike.getUserName(), chatUser, 0);
				LPApplicationLike.getInstance().putChatUser(chatUser);
				LPApplicationLike.getInstance().synchronizeAllMessage();
				ArrayList<Message> messageList = LPApplicationLike.getDBConnection().query(query);
				for (Message message : messageList) {
					message.setIsNew(false);
				}
				LPApplicationLike.getDBConnection().update(messageList,ConflictAlgorithm.Fail);
			}
			
		}
		PushManager.tradeCount = 0;
		PushManager.productCount = 0;
		PushManager.systemCount = 0;
		PushManager.reserveZeroCount = 0;
		PushManager.reserveOneCount = 0;
		
	}
}
