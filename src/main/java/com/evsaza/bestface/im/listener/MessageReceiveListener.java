package com.evsaza.bestface.im.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.ReplyRecordDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.model.NewReplyMessageCount;
import com.evsaza.bestface.model.RevertMessage;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.push.PushManager;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import net.sqlcipher.database.SQLiteConstraintException;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.json.JSONObject;

public class MessageReceiveListener implements PacketListener {

	private static String logTag = "MessageInListener";
	private String currentUser;
	private Context context;
	private long lastNotifyTime;

	public MessageReceiveListener(Context context, String currentUser) {
		this.context = context;
		this.currentUser = currentUser;
	}

	@Override
	public void processPacket(Packet packet) {
		long totalBeginTime = System.currentTimeMillis();
		if (packet.getError() != null)
			return;
		Message message = (Message) packet;
		String content = message.getBody();

		if (TextUtils.isEmpty(content)
				|| content.startsWith("lpprotocol://silent/"))
			return;

		PacketExtension delay = message.getExtension("x", "jabber:x:delay");
		if (delay == null)
			delay = message.getExtension("delay", "urn:xmpp:delay");
		Long delayTime = delay instanceof DelayInformation ? Long.valueOf(((DelayInformation) delay).getStamp().getTime()) : null;
		long time;

		if (null == delayTime)
			time = System.currentTimeMillis();
		else
			time = delayTime.longValue();

		String fromFull = message.getFrom().toLowerCase();
		if (fromFull.contains("/"))
			fromFull = fromFull.substring(0, fromFull.indexOf("/"));

		String fromChatNickName = (String) message.getProperty("fromNickName");
		String chatUsername = null;
		String chatUs = null;
		String jidChatPartner = XmppChatHelper.getFromGroupNamespace(message);
		if (TextUtils.isEmpty(jidChatPartner)) {
			// Get the user we're chatting with, which is the part before '@'
			chatUsername = XmppChatHelper.stripDomain(fromFull);
			if (content.contains("<ofGroup>")) {
				// 内容末尾带有群名时，会话为该群，发送者为群成员
				int start = content.lastIndexOf("<ofGroup>");
				String groupChatName = content.substring(start
						+ "<ofGroup>".length(), content.length());
				if (!TextUtils.isEmpty(groupChatName)) {
					chatUs = chatUsername;
					chatUsername = groupChatName;
					content = content.substring(0, start);
				} else {
					chatUs = null;
				}
			} else if (content.contains("<添加好友请求>")) {
				int start = content.lastIndexOf("<添加好友请求>");
				String newContent = content.substring(0, start);

				ChatMessage upMessage = new ChatMessage(chatUsername,
						newContent, time, "IN", 1);
				ReplyRecordDao.getInstance().addReply(upMessage, chatUsername,
						currentUser);

				NewReplyMessageCount.addCount(currentUser, chatUsername);

				// 更新首页的reply消息新的消息数
				ReplyChatUser replyuser = ReplyChatUserDao
						.queryReplyChatUser(currentUser, chatUsername);
				if (replyuser != null) {
					replyuser.setRead(false);
					replyuser.setNewMsgCount(replyuser.getNewMsgCount() + 1);
					replyuser.setPeerMsgCount(replyuser.getPeerMsgCount() + 1);
					replyuser.setLastMsgTime(String.valueOf(time));
					LPApplicationLike.getDBConnection().update(replyuser);

					Intent intent = new Intent(
							"com.evsaza.bestface.im.reply");
					intent.putExtra("userNameNewFriendReply",
							replyuser.getUserName());
					context.sendBroadcast(intent);
				} else {
					ReplyChatUserDao.refreshReplyChatUser(chatUsername);
					Intent intent = new Intent(
							"com.evsaza.bestface.im.reply");
					intent.putExtra("userNameNewFriendReply", chatUsername);
					context.sendBroadcast(intent);
				}

				Intent intent = new Intent("com.evsaza.bestface.im.newfriend");
				context.sendBroadcast(intent);
				return;
			} else if (content.contains("lpprotocol://groupIntroduce/")) {
				String userName = GlobalSettings.getGlobalSettings()
						.getImCurrUser();
				if (TextUtils.isEmpty(currentUser))
					userName = PrefsStore.getUsername(context);

				ApplyForGroupMessage apply = ApplyForGroupMessage
						.parseMessage(content);
				PushManager.applyForGroupCount++;

				long currentTime = System.currentTimeMillis();
				String value = "";

				if (apply.getRevertType() == 0) {
					if (apply.getGroupType() == 1)
						value = apply.getPersonNickName() + "已同意你加入"
								+ apply.getGroupName();
					else if (apply.getGroupType() == 2)
						value = apply.getPersonNickName() + "已拒绝你加入"
								+ apply.getGroupName();
				} else {
					value = apply.getPersonNickName() + "申请加入"
							+ apply.getGroupName();
				}

				ChatMessage upMessage = new ChatMessage(
						"public_account_group_message", value,
						currentTime, "IN", 0);
				upMessage.setOwnerId(message.getPacketID());
				apply.setReceiveTime(System.currentTimeMillis());
				apply.setUserName(PrefsStore.getUsername(context));
				apply.setIsNew(true);

				new ChatRecordValues(
						upMessage,
						userName,
						"public_account_group_message")
						.insertRecord(context.getContentResolver());

				LPApplicationLike.getInstance().putChatUser(
						"public_account_group_message");

				saveGroupApplyMessage(apply);

				AppUtils.showMessageNotification(context, "群消息", "群消息", value,
						true);

				Intent intent = new Intent("com.evsaza.bestface.im.message.action");
				intent.setData(Uri.parse("xmpp://"
						+ "public_account_group_message"));
				intent.putExtra("upMessage", upMessage);
				context.sendBroadcast(intent);
				return;
			}
		} else {
			chatUsername = XmppChatHelper.stripDomain(jidChatPartner);
			// 群聊天信息in单独处理
			chatUs = XmppChatHelper.stripDomain(fromFull);
			if (!chatUsername.equals(XmppChatHelper
					.stripDomain(IMBackgroundService.getCurrentChatUser()))) {
				if (content.contains("@[" + currentUser + "]")
						|| content
								.contains("@"
										+ AppUtils.getDisplayName(context,
												currentUser, true, chatUsername))
						|| content.contains("@" + currentUser)
						|| hasAtUsername(content, currentUser))
					// 设置会话有人@你存储状态
					ChatSettings.setAtMentioned(context, chatUsername, true);
			}
			content = AppUtils.replaceAtMentions(context, chatUsername, content);
			if (content.startsWith("lpprotocol://groupTip/")) {
				// 比如解除禁言关闭禁言，通过这个群解析看看人是不是我自己
				GroupTipMessage groupTip = GroupTipMessage.parse(content);
				if (groupTip.getType() == OrderConstants.typeSeven
						|| groupTip.getType() == OrderConstants.typeSix) {
					boolean isMe = false;
					List<GroupTipMessage.Operated> opes = groupTip.getOperateds();
					if (opes.size() > 0) {
						String username = LPApplicationLike.getUserName();
						if (TextUtils.isEmpty(username))// 为空就去拿IM当前用户
						{
							username = GlobalSettings.getGlobalSettings()
									.getImCurrUser();
						}

						for (int i = 0; i < opes.size(); i++) {
							if (username.equals(opes.get(i).operatedId)) {
								isMe = true;
								break;
							}
						}
					}
					if (isMe) {// 我被解除禁言或者我被全员且我被禁言
						if (groupTip.getType() == OrderConstants.typeSeven)
							ChatSettings.setSendMsgDisabled(chatUsername,
									groupTip.getDisableSendMsg() == 1);
						else if (groupTip.getType() == OrderConstants.typeSix)
							ChatSettings.setSendMsgDisabled(chatUsername,
									false);
					}

				}
			}

		}
		if (TextUtils.isEmpty(chatUs) || !chatUs.equals(ConnectionManager.getUserName())) {// 群消息，自己发送给自己的消息不保存入数据库
			if (!TextUtils.isEmpty(chatUs)) { // 保存群成员的昵称信息
				String nickname = FriendInfoFetcher.getNickNameInGroup(chatUs,
						chatUsername);
				if (TextUtils.isEmpty(nickname)
						&& !TextUtils.isEmpty(fromChatNickName))
					FriendInfoFetcher.setGroupNickName(chatUsername, chatUs,
							fromChatNickName, null, null);
			}
			// Create a ChatMessage to put in the data store
			ChatMessage upMessage = new ChatMessage(
					TextUtils.isEmpty(chatUs) ? chatUsername : chatUs, content,
					time, "IN", 1);
			upMessage.setOwnerId(message.getPacketID());
			String mTestContent = upMessage.getContent();
			if (mTestContent.startsWith("lpprotocol://tip/")) {
				SavedAccount.saveUserAddNewGroupInfo(currentUser, chatUsername);
			}
			boolean isRevertMsg = false;
			if (mTestContent.startsWith("lpprotocol://revertMsg/")) {
				isRevertMsg = true;
				RevertMessage revertMessage = RevertMessage.parse(upMessage
						.getContent());

				String name = FriendInfoFetcher
						.getNickName(!TextUtils.isEmpty(chatUs) ? chatUs
								: chatUsername);
				if(TextUtils.isEmpty(name))
					name = !TextUtils.isEmpty(chatUs) ? chatUs : chatUsername;
				
				String revertMsg = "lpprotocol://tip/" + "\"" + name
						+ "\"撤回了一条消息";

				if (new ChatRecordQuery(currentUser, chatUsername).hasRecord(
						context.getContentResolver(),
						revertMessage.getPacketId())) {

					NewChatMessageCount.revertMsgToCount(currentUser,
							chatUsername);

					new ChatRecordQuery(currentUser, chatUsername)
							.updateMessage(context.getContentResolver(),
									revertMessage.getPacketId(), revertMsg);

				} else {
					ChatMessage revertRecord = new ChatMessage(currentUser, revertMsg,
							revertMessage.getTime(), "IN", 0);
					revertRecord.setOwnerId(revertMessage.getPacketId());
					new ChatRecordValues(revertRecord, currentUser, chatUsername)
							.insertRecord(context.getContentResolver());
				}

			}

			if (!isRevertMsg) {

				long insertStartTime = System.currentTimeMillis();
				try {
					long messageId = new ChatRecordValues(upMessage,
							currentUser, chatUsername)
							.insertRecord(context.getContentResolver());
					upMessage.setServerTime(messageId);
				} catch (SQLiteConstraintException e) {
					/* umeng自定义事件记录 */
					HashMap<String, String> valueMap = new HashMap<String, String>();
					valueMap.put("repeatMsg",
							"发生用户: " + currentUser + " 手机型号: " + Build.MODEL
									+ " 系统版本: " + Build.VERSION.RELEASE);
					MobclickAgent.onEvent(context, "CatchedException", valueMap);
					return;
				}

				LogUtils.logCost(
						logTag,
						"插消息到数据库",
						insertStartTime);

				long startTime = System.currentTimeMillis();
				boolean msgNotCount = false;// 是否是不计入未读
				// 是否此消息在当前的群会话，是不计算未读的
				if (chatUsername.equals(XmppChatHelper
						.stripDomain(IMBackgroundService.getCurrentChatUser()))) {
					NewChatMessageCount.saveCount(currentUser, chatUsername, 0);
					msgNotCount = false;
				} else {

					if (upMessage.getContent().startsWith(
							"lpprotocol://hongBaoTip/")) {
						NewChatMessageCount.addMsgNotCount(currentUser,
								chatUsername);
						msgNotCount = true;
					} else if (upMessage.getContent().startsWith(
							"lpprotocol://groupTip/")) {
						NewChatMessageCount.addMsgNotCount(currentUser,
								chatUsername);
						msgNotCount = true;
					} else if (upMessage.getContent().startsWith(
							"lpprotocol://faceValue/")) {
						NewChatMessageCount.addCount(currentUser, chatUsername);
						ChatSettings.setFaceValueReceived(context, chatUsername, true);
						AppState.getInstance().hasNewFaceValue = true;
						msgNotCount = false;
					} else {

						NewChatMessageCount.addCount(currentUser, chatUsername);
						msgNotCount = false;
					}

				}
				LogUtils.logCost(
						logTag,
						"处理新消息数",
						startTime);

				boolean friendSilent = false;// 用于群消息离线，不播放通知的标识
				if (delayTime != null)// 简单判断是不是离线信息。不是的话，根据配置判断是否需要会话静默
				{
					friendSilent = true;
				} else {
					friendSilent = FriendSettingsCache.isFriendSilent(
							chatUsername, true);
				}

				// 完全不是当前会话采取弹出通知栏
				if (!(XmppChatHelper
						.stripDomain(IMBackgroundService.getCurrentChatUser()) != null && XmppChatHelper
						.stripDomain(IMBackgroundService.getCurrentChatUser())
						.equals(chatUsername)))
					if (!friendSilent) {// 当不是静默状态的时候才弹出通知，群消息离线除外
						if (!(chatUsername.startsWith("group_") && delayTime != null)) {
							if (!upMessage
									.getContent()
									.startsWith(
											"lpprotocol://hongBaoTip/")) {
								if (!upMessage.getContent().startsWith(
										"lpprotocol://groupTip/")) {
									String mtitle = AppUtils.getDisplayName(
											context, chatUsername, true);
									String realName;
									if (!TextUtils.isEmpty(chatUs)) {
										realName = AppUtils
												.getDisplayName(context,
														chatUs, true,
														chatUsername);
									} else {
										realName = "";
									}

									String avatarDesc = AppUtils
											.getDisplayText(upMessage
													.getContent());
									if (upMessage
											.getMessageType() == 8)
										avatarDesc = "发来一个红包";
									if (upMessage
											.getMessageType() == 22)
										avatarDesc = "发来一个拜年红包";

									if (upMessage
											.getMessageType() == 12)
										avatarDesc = "向你赠送颜值";

									if (upMessage
											.getMessageType() == 16)
										avatarDesc = "向你分享威望";

									if (upMessage
											.getMessageType() == 19)
										avatarDesc = AppUtils
												.getCommunityLinkTitle(upMessage
														.getContent());

									AppUtils.showChatNotification(mtitle
											+ ": "
											+  (TextUtils.isEmpty(realName) ? ""
													: "["
															+ realName
															+ "]" ) 
															+ avatarDesc, 
															mtitle, 
															(TextUtils.isEmpty(realName) ? ""
																	: realName
																	+ ": ")
																	+ avatarDesc,
																	chatUsername);
								}
							}
						}
						
					}

				long lastnotifytime = System.currentTimeMillis()
						- lastNotifyTime;
				boolean notifyTip = true;
				if (msgNotCount)// 可不计未读
					notifyTip = false;
				if (chatUsername.startsWith("group_") && delayTime != null)// 群消息且是离线消息
					notifyTip = false;
				if (upMessage.getContent().startsWith(
						"lpprotocol://hongBaoTip/"))// 小红包不振动
					notifyTip = false;
				if (upMessage.getContent().startsWith(
						"lpprotocol://groupTip/"))// 群提示不振动
					notifyTip = false;

				// 距离上次提示不超过2S则不提示
				if (lastnotifytime <= 2000) {
					notifyTip = false;
				}
				if (!friendSilent && notifyTip) {
					long startTimes = System.currentTimeMillis();
					AppUtils.playChatNotificationAlert(context);
					LogUtils.logCost(
							logTag,
							"处理提示音和振动",
							startTimes);
				}
				// 更新最后提示时间
				if (notifyTip) {
					lastNotifyTime = System.currentTimeMillis();
				}
			}

			// The chat list is kept by the main process: updated here when it isn't running, or when the IM runs in it.
			if (!AppUtils.isAppProcessRunning()
					|| context.getPackageName().equals(AppUtils.getCurrentProcessName(context))) {
				long startputtime = System.currentTimeMillis();
				LPApplicationLike.getInstance().putChatUser(chatUsername, null,
						true, false);
				LogUtils.logCost(logTag, "putChatUser",
						startputtime);

			}
			Intent intent = new Intent("com.evsaza.bestface.im.message.action");
			intent.setData(Uri.parse("xmpp://" + chatUsername));
			intent.putExtra("upMessage", upMessage);
			context.sendBroadcast(intent);

			LogUtils.logCost(
					logTag,
					"总计",
					totalBeginTime);
		}

	}

	private void saveGroupApplyMessage(ApplyForGroupMessage apply) {
		List<ApplyForGroupMessage> applys;

		DataBase db = LPApplicationLike.getDBConnection(context);
		String userName = LPApplicationLike.getUserName();

		if (TextUtils.isEmpty(userName))
			userName = GlobalSettings.getGlobalSettings().getImCurrUser();

		applys = db.query(new QueryBuilder<ApplyForGroupMessage>(
				ApplyForGroupMessage.class)
				.where("_username=? and _group_id = ? and _person_user_name=?",
						userName, apply.getGroupId(), apply.getPersonUserName()));

		if (applys.isEmpty()) {
			NewChatMessageCount.addCount(userName,
					"public_account_group_message");
			db.save(apply);
		} else {
			ApplyForGroupMessage applyForGroup = applys.get(0);
			applyForGroup.setGroupName(apply.getGroupName());
			applyForGroup.setGroupType(apply.getGroupType());
			applyForGroup.setPersonNickName(apply.getPersonNickName());
			applyForGroup.setReason(apply.getReason());
			applyForGroup.setReceiveTime(apply.getReceiveTime());
			applyForGroup.setRevertType(apply.getRevertType());
			applyForGroup.setImageProfile(apply.getImageProfile());
			applyForGroup.setImageGroupProfile(apply.getImageGroupProfile());

			if (!applyForGroup.getIsNew())
				NewChatMessageCount.addCount(userName,
						"public_account_group_message");

			applyForGroup.setIsNew(apply.getIsNew());
			db.update(applyForGroup);

		}

	}

	private boolean hasAtUsername(String content, String currentUser) {
		boolean hasAtUsername = false;
		try {
			Matcher matcher = AppUtils.atMentionPattern.matcher(content);
			while (matcher.find()) {
				String atText = matcher.group();
				atText = atText.substring(2, atText.length() - 1);
				String decoded = new String(Base64.decode(atText, Base64.DEFAULT));
				if (decoded.contains("username")) {
					JSONObject jsonObject = new JSONObject(decoded);
					if (jsonObject.optString("username").equals(currentUser)) {
						hasAtUsername = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasAtUsername;
	}
}
