/*
 * Turns encrypted pass-through push messages from the MiPush SDK into the app's stored messages,
 * chat-list entries, preference flags, broadcasts and notifications, and handles the result of
 * push registration. onReceivePassThroughMessage decodes the payload, reads its integer "type" and
 * builds one Message subclass per type in a switch, often also updating the logged-in user's
 * profile, AppState flags or PrefsStore flags. For a fixed set of types it then writes an incoming
 * chat record under a public-account jid and adjusts that jid's unread count. Afterwards the built
 * item is inserted into the local database, or for circle state updates matching rows are changed
 * instead, and a notification plus a throttled alert sound may follow. Registration results store
 * the new push id and send it to the server through the static uploadPushId, which other code can
 * also call through uploadStoredPushId.
 */
package com.evsaza.bestface.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsaza.businessadapter.response.ApiCallback;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.apatch.PatchManager;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.push.model.BusinessCircleMessage;
import com.evsaza.bestface.push.model.CullingMessage;
import com.evsaza.bestface.push.model.Message;
import com.evsaza.bestface.push.model.OfficialAnnouncementMessage;
import com.evsaza.bestface.push.model.RecommendMessage;
import com.evsaza.bestface.push.model.ReserveMessage;
import com.evsaza.bestface.push.model.SystemMessage;
import com.evsaza.bestface.push.model.TradeMessage;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.utils.crypto.CryptoUtil;
import com.evsaza.utils.crypto.Base64Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-instance state; both fields are static, so their values are shared by every
 * receiver instance the SDK creates within the process.
 */
public class LPPushMessageReceiver extends PushMessageReceiver{

    /**
     * Starts as true and is set to true again by onCommandResult after a successful "register"
     * command; nothing in this class ever sets it to false.
     */
    public static boolean pushRegistered = true;

    /**
     * Wall-clock time in milliseconds when the alert step last ran; onReceivePassThroughMessage
     * compares against it to play the alert sound at most once per second across all messages.
     */
    private static long lastNotifyTime = 0;

    /**
     * Splits the content on commas and handles each part on its own: Base64-decode, decrypt with
     * CryptoUtil, convert to a String with the platform charset, trim, then append. For "A,B" the
     * result is trim(dec(A)) + trim(dec(B)) with no separator. Null content yields "", which makes
     * the JSONObject constructor in the caller throw and the message is dropped.
     */
    private String decodePayload(String content){
        StringBuffer buffer = new StringBuffer();
        if(content != null) {
            String[] parts = content.split(",");
            for(String part : parts) {
                byte[] source = Base64Util.decode(part);
                byte[] descrypt = CryptoUtil.decrypt(source);
                buffer.append(new String(descrypt).trim());
            }
        }
        return buffer.toString().trim();
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Prints the raw SDK message to standard output before any decoding.
        String stringData = message.toString();
        System.out.println(stringData);
        // Read from PrefsStore once up front; this name is stored on the item and used for the
        // circle-message queries, while the chat record prefers the IM current user.
        String username = PrefsStore.getUsername(context);
        try {
            // decodePayload never returns null, so the null check below always passes and
            // nullsToEmpty always runs before parsing.
            String content = decodePayload(message.getContent());
            if(content != null){
                content = ApiCallback.nullsToEmpty(content);
            }
            // A payload that is not a JSON object throws JSONException here; the catch at the end
            // logs it and nothing else happens for this message.
            JSONObject json = new JSONObject(content);
            // A missing or non-numeric "type" gives -1, which fails the check below, so such a
            // message is ignored entirely.
            int type = json.optInt("type", -1);
            if ( type >= 0 ) {
                // Captured before any database work so the stored receive time reflects arrival,
                // not the end of processing.
                long receiveTime = System.currentTimeMillis();
                Message item = null;
                //推送的消息没阅读，不累计
                boolean isNew = true;

                switch ( type ) {
                    case 0:
                    case 2: {
                        boolean isFirstTradeMsg = true;
                        if (0 == type) {
                            TradeMessage tradeMessage = new TradeMessage();
                            item = tradeMessage;
                            String orderNum = json.optString("orderNo", "");
                            // Must run before the new item is inserted at the end of this method:
                            // isTradeOrderRead deletes every stored row for this order number, so
                            // querying after the insert would also remove the message just
                            // received.
                            isFirstTradeMsg = isTradeOrderRead(orderNum);
                            tradeMessage.setOrderNum(orderNum);
                            tradeMessage.setShopName(joinShopName(json.optString("shopName", ""), json.optString("subName", "")));

                            // Status 0 and 1 are both stored as 1. Any status not listed in this
                            // chain (for example 6) leaves setOrderStatus uncalled, so the message
                            // keeps whatever default TradeMessage has.
                            Integer orderStatus = json.optInt("status", -1);
                            if (orderStatus.intValue() == 1 || orderStatus.intValue() == 0) {
                                tradeMessage.setOrderStatus(1);
                                // The new-order flag and broadcast go out only when the role is
                                // not "P"; a missing role reads as "" and therefore counts as not
                                // "P".
                                if (!json.optString("role").equals("P")) {
                                    Intent intent = new Intent("com.evsaza.bestface.push.new.come");
                                    PrefsStore.saveNewOrderFlag(context, true);
                                    context.sendBroadcast(intent);
                                }
                            } else if (orderStatus.intValue() == 2) {
                                // Paid orders (status 2) always broadcast, but set the shop-side
                                // flag for role "P" and the buyer-side flag otherwise, so each
                                // screen can show its own marker.
                                tradeMessage.setOrderStatus(2);
                                Intent newComeIntent = new Intent("com.evsaza.bestface.push.new.come");
                                if(json.optString("role").equals("P")){
                                	PrefsStore.saveShopPaidOrderFlag(context, true);
                                }else{
                                	PrefsStore.saveBuyerPaidOrderFlag(context, true);
                                }
                                context.sendBroadcast(newComeIntent);
                            } else if (orderStatus.intValue() == 3) {
                                tradeMessage.setOrderStatus(3);
                            } else if (orderStatus.intValue() == 4) {
                                tradeMessage.setOrderStatus(4);
                            }else if (orderStatus.intValue() == 5) {
                                tradeMessage.setOrderStatus(5);
                            }else if (orderStatus.intValue() == 10) {
                                tradeMessage.setOrderStatus(10);
                            }else if (orderStatus.intValue() == 11) {
                                tradeMessage.setOrderStatus(11);
                            }else if (orderStatus.intValue() == 30){
                                tradeMessage.setOrderStatus(30);
                            }else if (orderStatus.intValue() == 98){
                            	// Status 98 is the only status that copies title, subtitle and
                            	// body text from the payload instead of relying on the message
                            	// class to build them.
                            	tradeMessage.setOrderStatus(98);
                            	tradeMessage.setTitle(json.optString("title"));
                            	tradeMessage.setSubTitle(json.optString("description"));
                            	tradeMessage.setContent(json.optString("descriptionContent"));
                            	
                            	// optInt without a default gives 0 when "operateStatus" is
                            	// missing, so a missing field on a "P" message also raises the
                            	// pending-operate flag.
                            	if(json.optInt("operateStatus") == 0 && json.optString("role").equals("P")){
                            		Intent intent = new Intent("com.evsaza.bestface.push.new.come");
                            		PrefsStore.savePendingOperateFlag(context, true);
                            		context.sendBroadcast(intent);
                            	}
                            }
                            tradeMessage.setShopType(json.optInt("shopType", -1));
                            int ownershipType = json.optInt("ownershipType", -1);
                            tradeMessage.setProductName(json.optString("productName", ""));
                            tradeMessage.setPictureUrl(json.optString("picturePath", ""));
                            tradeMessage.setSourceType(ownershipType);
                            // The role is normalised: "P" stays "P" and every other value,
                            // including a missing one, becomes "BF".
                            tradeMessage.setRole(json.optString("role").equals("P")?"P" : "BF");
                            tradeMessage.setPopularize(json.optBoolean("isPopularize"));
                            // ableOperate is true only when "isDeliver" is exactly 1; the
                            // notification step reads it to decide whether a paid order (status 2)
                            // is shown.
                            tradeMessage.setAbleOperate(json.optInt("isDeliver") == 1);
                            tradeMessage.setSubOrderType(json.optInt("subOrderType"));
                            // Uses the "shopNo" field for the shop role and "subId" for the buyer
                            // role.
                            tradeMessage.setShopNo("P".equals(tradeMessage.getRole().toUpperCase())?json.optString("shopNo"):json.optString("subId"));
                            // A missing quantity defaults to 1, not 0.
                            tradeMessage.setQuantity(json.optInt("quantity", 1));
                            // This counter goes up for every trade push, including repeats for an
                            // order that was already pending.
                            PushManager.tradeCount++;

                            //推送的消息没阅读，不累计
                            isNew = isFirstTradeMsg;
                        } else {
                            // Type 2 keeps the "cullings" value as a raw JSON string and always
                            // uses the same fixed title, with the payload title becoming the
                            // subtitle.
                            CullingMessage cullingMessage = new CullingMessage();
                            item = cullingMessage;
                            cullingMessage.setContentJSON(json.optString("cullings", ""));
                            cullingMessage.setSubTitle(json.optString("title", ""));
                            cullingMessage.setTitle("收到新的今日刷脸");
                            cullingMessage.setTime(json.optLong("time"));
                            PushManager.cullingCount++;
                        }
                        break;
                    }
                    case 24: {
                        RecommendMessage recommendMessage = new RecommendMessage();
                        item = recommendMessage;
                        // Type 24 joins the user ids with "_" and no trailing separator;
                        // ["a","b","c"] becomes "a_b_c", and a missing or empty list becomes "".
                        recommendMessage.setContent(json.optString("description"));
                        JSONArray userList = json.optJSONArray("userList");
                        // Unlike the trade and culling branches, the recommendation stores its own
                        // type because later code checks for 24.
                        recommendMessage.setType(type);
                        StringBuilder builder = new StringBuilder();
                        for(int i = 0; userList != null && i < userList.length(); i++){
                            builder.append(userList.optString(i));
                            if(i != userList.length() - 1)
                                builder.append("_");
                        }
                        recommendMessage.setUserList(builder.toString());
                        break;
                    }
                    case 3:
                    case 4: {
                        ReserveMessage reserveMessage = new ReserveMessage();
                        item = reserveMessage;
                        // Phone, address and note fall back to "无" when absent, while name, buyer
                        // name, order number and time fall back to "".
                        reserveMessage.setTitle(json.optString("name", ""));
                        reserveMessage.setBuyerName(json.optString("contactName", ""));
                        reserveMessage.setOrderNo(json.optString("orderNo", ""));
                        //推送的消息没阅读，不累计
                        isNew = isReserveOrderRead(reserveMessage.getOrderNo());
                        reserveMessage.setShopType(json.optInt("shopType", -1));
                        reserveMessage.setShopName(json.optString("shopName", ""));
                        reserveMessage.setPhone(json.optString("contactPhone", "无"));
                        reserveMessage.setAddress(json.optString("contactAddress", "无"));
                        reserveMessage.setNote(json.optString("remark", "无"));
                        reserveMessage.setTime(json.optString("dateStr", ""));
                        reserveMessage.setPictureUrl(json.optString("picturePath", ""));
                        // Payload type 3 is stored as message type 1 and type 4 as message type 0,
                        // so the two counters below map inversely to the payload types.
                        boolean isReserveOrder = 3 == type;
                        reserveMessage.setOrderStatus(json.optInt("status"));
                        reserveMessage.setType(isReserveOrder?1:0);
                        JSONArray itemList = json.optJSONArray("itemList");
                        // The goods list is stored as its JSON text only when present; otherwise
                        // the goods field is never set.
                        if(itemList != null){
                            reserveMessage.setGoosJson(itemList.toString());
                        }
                        // Since the stored type is always 0 or 1 here, exactly one of these
                        // counters increments per reservation push.
                        if(reserveMessage.getType() == 0){
                        	PushManager.reserveZeroCount++;
                        }else if(reserveMessage.getType() == 1){
                        	PushManager.reserveOneCount++;
                        }
                        break;
                    }
                    case 5: {
                        OfficialAnnouncementMessage officialAnnouncementMessage = new OfficialAnnouncementMessage();
                        item = officialAnnouncementMessage;
                        officialAnnouncementMessage.setLink(json.optString("link", ""));
                        officialAnnouncementMessage.setContent(json.optString("description"));
                        officialAnnouncementMessage.setTitle(json.optString("title", ""));
                        // The time comes from the payload's "publishTime", not from when the push
                        // arrived; the arrival time is stored separately at the end.
                        officialAnnouncementMessage.setTime(json.optLong("publishTime"));
                        PushManager.officialAnnouncementCount++;
                        break;
                    }
                    case 7:
                    case 8:
                    case 32:
                    case 33: {
                        // Types 7 and 8 become new circle rows, while 32 and 33 are only used to
                        // update rows that already exist (see updateCircleMessageState).
                        String circleContent = json.optString("content");
                        // 协议链接类的商圈消息不处理
                        if (!TextUtils.isEmpty(circleContent) && circleContent.startsWith("lpprotocol://")) {
                            return;
                        }
                        BusinessCircleMessage circleMessage = new BusinessCircleMessage();
                        item = circleMessage;
                        circleMessage.setType(type);
                        circleMessage.setCommentId(json.optLong("commentId"));
                        circleMessage.setCircleMsgId(json.optLong("circleMsgId"));
                        // Both image paths are passed through ServerConfig.toResourceUrl before
                        // storage, so the stored values are whatever form that method produces
                        // rather than the raw payload paths.
                        circleMessage.setHeadImgUrl(ServerConfig.toResourceUrl(json.optString("headImgUrl")));
                        circleMessage.setSenderName(json.optString("senderName"));
                        circleMessage.setReceiveName(json.optString("receiveName"));
                        circleMessage.setCommentContent(json.optString("comment"));
                        circleMessage.setImageMsgUrl(ServerConfig.toResourceUrl(json.optString("imgUrl")));
                        circleMessage.setCreateTime(json.optLong("createTime"));
                        circleMessage.setContentType(json.optInt("contentType"));
                        circleMessage.setSenderUserId(json.optLong("sendUserId"));
                        circleMessage.setReseiveUserId(json.optLong("receiveUserId"));
                        circleMessage.setCircleMsgContent(circleContent);
                        // Content type 5 is the only one whose content is also handed to
                        // BusinessCircleMessage.parseVideo, which fills extra fields on the same
                        // object.
                        if (circleMessage.getContentType() == 5) {
                            BusinessCircleMessage.parseVideo(circleContent, circleMessage);
                        }
                        break;
                    }
                    case 9: {
                        SystemMessage systemMessage = new SystemMessage();
                        item = systemMessage;
                        systemMessage.setType(type);
                        systemMessage.setContent(json.optString("content"));
                        systemMessage.setFrom(joinShopName(json.optString("shopName", ""), json.optString("subName", "")));
                        systemMessage.setLink(json.optString("link", ""));
                        
                        // Type 9 changes the cached profile: the loop does not break, so the last
                        // album with shop type 2 is the one removed. With no match sp stays null,
                        // and ArrayList.remove(Object) then removes nothing unless the list holds
                        // a null.
                        UserProfile2 userinfo = LPApplicationLike.getInstance().getUserInfo();
                        if(userinfo != null){
                        ArrayList<Item> list = userinfo.getAlbums();
		    			Item sp = null;
		    			for(int i=0;i<list.size();i++){
		    				Item shop = list.get(i);
		    				if(shop.getShopType() == 2){//超级店
		    					sp = shop;
		    				}
		    			}
		    			list.remove(sp);
		    			// The shop-list flag and starred reset happen only when user info is
		    			// cached, but the broadcast below is sent in every case.
		    			AppState.getInstance().shopListChanged = true;
		    			userinfo.setStarred(false);
                        }
		    			Intent intent = new Intent("com.evsaza.bestface.im.notifyusershoplistchanged");
		    			context.sendBroadcast(intent);
                        break;
                    }
                    
                    
                    case 10:
                    case 11:
                    case 12:{
                    	SystemMessage systemMessage = new SystemMessage();
                        item = systemMessage;
                        systemMessage.setFrom(joinShopName(json.optString("shopName", ""), json.optString("subName", "")));
                        systemMessage.setLink(json.optString("link", ""));
                        systemMessage.setType(type);
                        systemMessage.setContent(json.optString("description"));
                        // Types 10 to 12 copy the payload's "deliver" value (0 when missing) onto
                        // the first album with shop type 2 and then stop searching.
                        UserProfile2 userinfo = LPApplicationLike.getInstance().getUserInfo();
		    			if(userinfo != null){
			    			ArrayList<Item> list = userinfo.getAlbums();
			    			for(int i=0;i<list.size();i++){
			    				Item shop = list.get(i);
			    				if(shop.getShopType() == 2){//超级店
			    					shop.setDeliver(json.optInt("deliver"));
			    					break;
			    				}
			    			}
		    			}
                    	break;
                    }
                    
                    
                    case 13:
                    case 14:
                    case 15:{
                    	SystemMessage systemMessage = new SystemMessage();
                        item = systemMessage;
                        systemMessage.setFrom(joinShopName(json.optString("shopName", ""), json.optString("subName", "")));
                        systemMessage.setLink(json.optString("link", ""));
                        systemMessage.setType(type);
                        systemMessage.setContent(json.optString("description"));
                        // Only 14 and 15 mark the shop info as changed here; type 13 instead
                        // raises the shop-open result flag after the switch.
                        if(15 == type || 14 == type){
                        	AppState.getInstance().shopInfoChanged = true;
                        }
                    	break;
                    }
                    
                    
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 25:
                    case 27:{
                    	// These types need only a link, type and description; they carry no sender
                    	// name, so their From field is never set.
                    	SystemMessage systemMessage = new SystemMessage();
                        item = systemMessage;
                        systemMessage.setLink(json.optString("link", ""));
                        systemMessage.setType(type);
                        systemMessage.setContent(json.optString("description"));
                    	break;
                    }
                    
                    
                    case 20:
                    case 21:{
                    	// Type 20 maps to source type 1 and a certified card; type 21 maps to
                    	// source type 3 and an uncertified card.
                    	int ownerShipType = type == 20?1:3;
                    	UserProfile2 userinfo = LPApplicationLike.getInstance().getUserInfo();
                    	UserCard userCard = LPApplicationLike.getInstance().getCardInfo();
                    	// The certify flag and broadcast depend on cached user info, while the
                    	// card update depends separately on cached card info, so either can happen
                    	// without the other.
                    	if(userinfo != null){
                    		userinfo.setSourceType(ownerShipType);
                    		AppState.getInstance().certifyChanged = true;
                        	Intent intent = new Intent("com.evsaza.bestface.im.notifysupershopcertifychanged");
                        	context.sendBroadcast(intent);
                    	}
                    	if(userCard != null){
                    		userCard.setCertified(type == 20?true:false);
                    	}
                    	
                    	SystemMessage systemMessage = new SystemMessage();
                    	item = systemMessage;
                    	systemMessage.setType(type);
                    	systemMessage.setContent(json.optString("description"));
                    	// Types 20, 21, 22 and 23 ignore any "link" in the payload and always use
                    	// a fixed in-app protocol link.
                    	systemMessage.setLink("lpprotocol://page/certify_result");
                    	break;
                    }
                    case 22:{
                    	SystemMessage systemMessage = new SystemMessage();
                        item = systemMessage;
                        systemMessage.setLink("lpprotocol://page/withdraw_failed_result");
                        systemMessage.setType(type);
                        systemMessage.setContent(json.optString("description"));
                        break;
                    }
                    
                    case 23:{
                    	SystemMessage systemMessage = new SystemMessage();
                        item = systemMessage;
                        systemMessage.setFrom(joinShopName(json.optString("shopName", ""), json.optString("subName", "")));
                        systemMessage.setLink("lpprotocol://page/super_shop_certify");
                        systemMessage.setType(type);
                        systemMessage.setContent(json.optString("description"));
                        
                        UserProfile2 userinfo = LPApplicationLike.getInstance().getUserInfo();
                    	if(userinfo != null){
		    				ArrayList<Item> list = userinfo.getAlbums();
		    				// Only the first album with shop type 2 is marked certified, and the
		    				// broadcast is sent only when such an album is found.
		    				for(int i=0;i<list.size();i++){
		    					Item shop = list.get(i);
		    					if(shop.getShopType() == 2){//超级店
		    						shop.setSuperShopCertify(true);
		    						Intent intent = new Intent("com.evsaza.bestface.im.notifysupershopcertifychanged");
		    						context.sendBroadcast(intent);
		    						break;
		    					}
		    				}
                        }
                        break;
                    }

                    case 26:
                        // Type 26 passes the payload link to AssistantApi.markFeedbackDealed,
                        // shows a fixed notification, and returns without storing anything or
                        // updating any chat record.
                        AssistantApi.markFeedbackDealed(context, json.optString("link"));
                        AppUtils.showMessageNotification(context, "您有一条新消息", "刷脸助手", "您好，您反馈的问题已有答复", true);
                        return;
                    
                    case 30:
                    case 31: {
                    	SystemMessage systemMessage = new SystemMessage();
                    	item = systemMessage;
                        systemMessage.setType(type);
                        systemMessage.setContent(json.optString("description"));
                        systemMessage.setShopNo(json.optString("shopNo"));
                        // Only success (30) marks shop info as changed; failure (31) just picks a
                        // different fixed link.
                        if(30 == type) {
                            systemMessage.setLink("lpprotocol://page/shop_auth_success");
                            AppState.getInstance().shopInfoChanged = true;
                        } else if(31 == type){
                            systemMessage.setLink("lpprotocol://page/shop_auth_failed");
                        }
                        systemMessage.setUserName(json.optString("shopNo"));
                    	UserProfile2 userinfo = LPApplicationLike.getInstance().getUserInfo();
                    	
                    	if(userinfo != null) {
                            // Success maps to auth state and level 2, failure to 3. The value is
                            // written to the first album only, and to the user level, and the
                            // pending-auth marker is cleared either way.
                            int authType = 0;
                            if(30 == type) {
                                authType = 2;
                            } else {
                                authType = 3;
                            }
                            ArrayList<Item> list = userinfo.getAlbums();
                            if(list != null) {
                                list.get(0).setAuthState(authType);
                            }
                            userinfo.setLevel(authType);
                            userinfo.setAuthPending(false);
                        }
                    	break;
                    }

                    case 88: {
                        SystemMessage systemMessage = new SystemMessage();
                        item = systemMessage;
                        systemMessage.setLink(json.optString("link"));
                        systemMessage.setType(type);
                        systemMessage.setContent(json.optString("description"));


                        systemMessage.setTitle(json.optString("title"));
                        break;
                    }

                    case 29:{
                        // Type 29 only records which delivery notice arrived (1 = open, 2 = close,
                        // anything else records nothing) and broadcasts; item stays null, so
                        // nothing is stored or notified.
                        int noticeType=json.optInt("noticeType");
                        if(noticeType==1){
                            PrefsStore.saveDeliverOpenFlag(context,true);
                        }
                        else if(noticeType==2){
                            PrefsStore.saveDeliverCloseFlag(context,true);
                        }
                        Intent intent=new Intent("com.evsaza.bestface.notifybuyerchanged");
                        context.sendBroadcast(intent);
                        break;
                    }
                    case 34:{// 购物车数量
                        // Type 34 saves the cart count, 0 when missing, and broadcasts; like type
                        // 29 it builds no item.
                        int cartNum=json.optInt("cartNum");
                        PrefsStore.saveBuyerCartCountChange(context,cartNum);
                        Intent intent=new Intent("com.evsaza.bestface.notifybuyerchanged");
                        context.sendBroadcast(intent);
                        break;
                    }

                    case 188: {
                        // Type 188 hands the version name, number (0 when missing) and URL to
                        // PatchManager.checkPatch and returns before any storage or notification.
                        int versionNum = json.optInt("versionNum");
                        String versionUrl = json.optString("versionUrl");
                        PatchManager.checkPatch(context, json.optString("versionName"), versionNum, versionUrl);
                        return;
                    }

                }
                // Done after the switch so it applies only when type 13 reached this point; no
                // case in the switch returns early for 13.
                if(13 == type){
                	PrefsStore.saveShopOpenResultFlag(context, true);
                }
                String jid = "";
                String messageContent = "";
                // Every type listed here assigns item in the switch, so item is non-null in this
                // block. Circle types 7, 8, 32 and 33 are not listed and never produce a chat
                // record.
                if(type == 0
                        || 4 == type
                        || 3 == type
                        || 5 == type
                        || 2 == type
                        || type == 9
                        || type == 10
                        || type == 11
                        || type == 12
                        || type == 13
                        || type == 14
                        || type == 15
                        || type == 16
                        || type == 17
                        || type == 18
                        || type == 19
                        || type == 25
                        || type == 27
                        || type == 20
                        || type == 21
                        || type == 22
                        || type == 23
                        || type == 24
		                || type == 30
                        || type == 31
                        || type == 88
                        ) {
                    // Each group of types is written into one fixed public-account conversation:
                    // trade, reservation (3 and 4), today's culling (2), system notices, friend
                    // recommendations and official announcements.
                    if (0 == type) {
                        jid = "public_account_trade_message";
                        messageContent = item.getMessageSubTitle();
                    }
                    else if (3 == type || 4 == type){
                    	jid = "public_account_yuyueyuding_message";
                        messageContent = item.getMessageSubTitle();
                    }
                    else if (2 == type){
                        jid = "public_account_vip_message";
                        messageContent = item.getMessageSubTitle();
                    }
                    else if (9 == type ||
                            10 == type||
                            11 == type||
                            12 == type||
                            13 == type||
                            14 == type||
                            15 == type||
                            16 == type||
                            17 == type||
                            18 == type ||
                            19 == type ||
                            25 == type ||
                            27 == type||
                            20 == type||
                            21 == type||
                            22 == type ||
                            23 == type||
                            31 == type ||
                            30 == type ||
                            88 == type){
                    	jid = "public_account_system_message";
                        messageContent = item.getMessageSubTitle();
                    }
                    else if (24 == type){
                        jid = "public_account_friends_recommend_message";
                        messageContent = item.getMessageSubTitle();

                        // Only friend recommendations send an extra broadcast so the contacts
                        // screen can refresh its recommendation list.
                        Intent intent = new Intent("action_contacts_recommend_notify");
                        context.sendBroadcast(intent);
                    }else if (5 == type){
                    	 jid = "public_account_official_announcement";
                         messageContent = item.getMessageSubTitle();
                    }
                    // The bare jid is used for storage and counts, while the full form is needed
                    // only to compare with the conversation currently open in IMBackgroundService.
                    String fullJid = XmppChatHelper.toJid(jid);
                    // Prefers the user the IM layer is logged in as, falling back to the
                    // PrefsStore name when that is empty.
                    String username1 = GlobalSettings.getGlobalSettings().getImCurrUser();
                    if (TextUtils.isEmpty(username1)) {
                        username1 = PrefsStore.getUsername(context);
                    }

                    long sendTime = System.currentTimeMillis();
                    // The record is written with the current time and direction "IN", independent
                    // of any time field in the payload.
                    ChatMessage chatMessage = new ChatMessage(jid, messageContent, sendTime, "IN", 0);
                    // 插入会话记录
                    ChatRecordValues cv = new ChatRecordValues(chatMessage, username1, jid);
                    cv.insertRecord(context.getContentResolver());
                    // 累加未读数
                    String currJid = IMBackgroundService.getCurrentChatUser();
                    // When the user is already looking at this public-account conversation, its
                    // unread count is reset to 0 instead of raised.
                    if (fullJid.equals(currJid)) {
                        NewChatMessageCount.saveCount(username1, jid, 0);
                    }
                    else {
                        // Trade and reservation pushes add one only when isNew is true. Example: a
                        // first push for order X finds no row, so it counts; a second push before
                        // the user reads it finds the earlier row still marked new, so the count
                        // stays the same.
                        if(0 == type){
                        	if (isNew) {
								NewChatMessageCount.addCount(username1, jid);
							}
                        }
                        else if(4 == type || 3 == type){
                        	if (isNew) {
                        		NewChatMessageCount.addCount(username1, jid);
							}
                        }
                        else if(24 == type){
                            // Friend recommendations add the size returned by getUserList() to the
                            // existing count instead of adding one.
                            int count = NewChatMessageCount.getCount(username1, jid);
                            NewChatMessageCount.saveCount(username1, jid, ((RecommendMessage)item).getUserList().size()+count);
                        }
                        else
                            NewChatMessageCount.addCount(username1, jid);
                    }
                    // Registers the jid with the application and asks it to resync all messages
                    // before the refresh broadcast is sent.
                    LPApplicationLike.getInstance().putChatUser(jid);
                    LPApplicationLike.getInstance().synchronizeAllMessage();
                    // 通知会话界面刷新
                    Intent intent = new Intent("com.evsaza.bestface.im.message.action");
                    intent.setData(Uri.parse("xmpp://" + jid));
                    context.sendBroadcast(intent);
                }

                // item is still null for types 29, 34 and any type without a case in the switch,
                // so none of the storage or notification steps run for them.
                if (item != null) {
                    item.setReceiveTime(receiveTime);
                    item.setUserName(username);
                    // Type 2 is the only type stored as already seen; all other items are stored
                    // as new.
                    item.setIsNew(type != 2);
                    // Types 32 and 33 only change the state of rows already stored and are never
                    // inserted themselves; every other built item becomes a new row.
                    if (32 == type || 33 == type) {
                        updateCircleMessageState(item, username, type);
                    } else {
                        LPApplicationLike.getDBConnection(context).insert(item);
                    }
                    // Only newly stored comments and likes (7 and 8) raise the circle-changed flag
                    // and broadcast; the state updates from 32 and 33 do not.
                    if(type == 8 || type == 7){
                        AppState.getInstance().businessCircleMessageChanged = true;
                        context.sendBroadcast(new Intent("com.evsaza.bestface.im.newsyqpraiseorcomment"));
                    }
                    if(type == 0
                                || 4 == type
                                || 3 == type
                                || 1 == type
                                || 5 == type
                                || type == 9
                                || type == 10
                                || type == 11
                                || type == 12
                                || type == 13
                                || type == 14
                                || type == 15
                                || type == 16
                                || type == 17
                                || type == 18
                                || type == 19
                                || type == 25
                                || type == 27
                                || type == 20
                                || type == 21
                                || type == 22
                                || type == 23
                                || type == 24
                                || 2 == type
				                || type == 30
                                || type == 31
                                || type == 88
                            ){
                        // Every item type in this list triggers the generic new-message broadcast,
                        // even when the notification itself is suppressed below.
                        context.sendBroadcast(new Intent("com.evsaza.bestface.push.newmsg"));
                        // jid is the public-account jid chosen in the chat step, so muting applies
                        // per public account; the second argument is passed as true.
                        boolean isSlient = FriendSettingsCache.isFriendSilent(jid, true);
                        String topActivity = AppUtils.getTopActivityClassName(context);
                        // Notifications are also silenced while one of the two recommendation
                        // screens is in front, because those screens already show this content.
                        if(topActivity != null && (topActivity.equals("com.evsaza.bestface.GuessYouKnowActivity") || topActivity.equals("com.evsaza.bestface.GuessYouLikeActivity"))){
                            isSlient = true;
                        }

                        if(!isSlient){
                            if(type == 2)
                                AppUtils.showTodayMessageNotification(context, "收到新的今日刷脸", "收到新的今日刷脸", item.getMessageSubTitle(), true);
                            else if (type == 9 ||
                                    10 == type||
                                    11 == type||
                                    12 == type||
                                    13 == type||
                                    14 == type||
                                    15 == type||
                                    16 == type||
                                    17 == type||
                                    18 == type ||
                                    19 == type ||
                                    25 == type ||
                                    27 == type||
                                    20 == type||
                                    21 == type||
                                    22 == type||
                                    23 == type||
                                    31 == type ||
                                    30 == type ||
                                    88 == type){
                                AppUtils.showMessageNotification(context, item.getMessageSubTitle(), "系统消息", item.getMessageContentForDetailDisplay(), true);
                            }
                            else if (0 == type) { // 交易消息
                                // A paid order (status 2) is notified only when it can be acted
                                // on, meaning "isDeliver" was 1; every other trade status is
                                // notified.
                                if (((TradeMessage)item).getOrderStatus()!=2 || ((TradeMessage)item).isAbleOperate()) {
                                    AppUtils.showMessageNotification(context, item.getMessageSubTitle(), item.getMessageSubTitle(), item.getMessageContentForDetailDisplay(), true);
                                }
                            }
                            else if (4 == type || 3 == type) {
                            	AppUtils.showMessageNotification(context, item.getMessageSubTitle(), item.getMessageSubTitle(), item.getMessageContentForDetailDisplay(), true);
							}
                            else if (5 == type){
                                AppUtils.showMessageNotification(context, item.getMessageSubTitle(), "官方公告", item.getMessageContentForDetailDisplay(), true);
                            }
                            else if (24 == type){
                                AppUtils.showMessageNotification(context, item.getMessageSubTitle(), "好友推荐", item.getMessageContentForDetailDisplay(), true);
                            }
                            else {
                                AppUtils.showMessageNotification(context, item.getMessageSubTitle(), item.getMessageSubTitle(), item.getMessageContentForDetailDisplay(), true);
                            }
                        }

                        // The alert plays at most once per 1000 ms. The timestamp is updated even
                        // when the message is silent, so a silent message also mutes the sound of
                        // any message in the next second. Example: messages at 0 ms and 600 ms
                        // give one sound, and a third at 1500 ms sounds again.
                        if(System.currentTimeMillis() - lastNotifyTime > 1000) {
                            if(!isSlient)
                                AppUtils.playNotificationAlert(context);
                            lastNotifyTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; the message is then dropped after logging the
            // stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Handles the state-only circle pushes: type 32 finds this user's type-8 rows with the same
     * comment id and sets their comment state to 1; type 33 finds this user's rows with the same
     * circle message id, of any type, and sets their content state to 1. The matched rows are
     * saved back, and nothing happens when none match.
     */
    private void updateCircleMessageState(Message item, String username, int type) {
        DataBase dbConnection = LPApplicationLike.getDBConnection();
        List<BusinessCircleMessage> queryMessage = null;
        if (type == 32) {
            BusinessCircleMessage message = (BusinessCircleMessage) item;
            queryMessage = dbConnection.query(new QueryBuilder(BusinessCircleMessage.class).where(
                    "_username=? and _type=? and _commentId = ? ", username, "8",
                    String.valueOf(message.getCommentId())));
        }
        else {
            BusinessCircleMessage message = (BusinessCircleMessage) item;
            queryMessage = dbConnection.query(new QueryBuilder(BusinessCircleMessage.class).where(
                    "_username=? and _circleMsgId=?",
                    username, message.getCircleMsgId()));
        }
        if (queryMessage != null && !queryMessage.isEmpty()) {
            for (BusinessCircleMessage message : queryMessage) {
                if (type == 32)
                    message.setCommentState(1);
                else
                    message.setContentState(1);
            }
            dbConnection.save(queryMessage);
        }
    }

    /**
     * Returns true when the order has no stored trade message or the first stored one is already
     * read, and false when it is still unread. It deletes every matching row for the current user
     * and order, so after the caller's insert only the newest message for that order remains. An
     * empty order number returns true without touching the database.
     */
    private boolean isTradeOrderRead(String ordernum) {
        if (!TextUtils.isEmpty(ordernum)) {
            boolean isread = true;
            DataBase dbConnection = LPApplicationLike.getDBConnection();
            // Matches on LPApplicationLike.getUserName(), not on the PrefsStore name the caller
            // stores on the new item.
            List<TradeMessage> list = dbConnection.query(new QueryBuilder(TradeMessage.class).where(
                    "_username=? and _ordernum=?", LPApplicationLike.getUserName(), ordernum));
            // Only the first row returned decides the result; the loop breaks after one pass and
            // an empty list leaves true.
            for(TradeMessage message : list) {
                isread = !message.getIsNew().booleanValue();
                break;
            }
            dbConnection.delete(list);
            return isread;
        }
        return true;
    }
    
    /**
     * Same contract as isTradeOrderRead, but against stored reservation messages, whose
     * order-number column is "order_num" instead of "_ordernum".
     */
    private boolean isReserveOrderRead(String ordernum) {
        if (!TextUtils.isEmpty(ordernum)) {
            boolean isread = true;
            DataBase dbConnection = LPApplicationLike.getDBConnection();
            List<ReserveMessage> list = dbConnection.query(new QueryBuilder(ReserveMessage.class).where(
                    "_username=? and order_num=?", LPApplicationLike.getUserName(), ordernum));
            for(ReserveMessage message : list) {
                isread = !message.getIsNew().booleanValue();
                break;
            }
            dbConnection.delete(list);
            return isread;
        }
        return true;
    }

    /**
     * Builds the "main-sub" display name, treating null as "". Examples: ("A","B") gives "A-B",
     * ("A","") gives "A", ("","B") gives "B", and ("","") gives "".
     */
    private String joinShopName(String from, String subShop){
        String fromShop = from == null ? "" : from;
        subShop = subShop == null ? "" : subShop;
        if(TextUtils.isEmpty(subShop)){
            subShop = fromShop;
        }
        else {
            if(!TextUtils.isEmpty(fromShop)){
                subShop = fromShop + "-" + subShop;
            }
        }
        return subShop;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage command) {
        String stringData = command.toString();
        System.out.println(stringData);
        String command1 = command.getCommand();
        // Only a successful "register" result does anything here; the other command results have
        // no effect.
        if ("register".equals(command1)) {
            if (command.getResultCode() == 0) {
            	pushRegistered = true;
            	// The first command argument of a successful registration is taken as the device
            	// push id.
            	String pushId = command.getCommandArguments().get(0);
            	String storedId = PrefsStore.getPushDeviceId(context);
            	// The stored id is sent as the old id only when it equals the new one; otherwise
            	// "" is sent. Example: stored "abc" with new "abc" sends old "abc", while stored
            	// "abc" with new "xyz" sends old "".
            	if(TextUtils.isEmpty(storedId) || !storedId.equals(pushId))
            		storedId = "";
            	// Saved before the login check, so a device that registers while logged out still
            	// keeps the id for uploadStoredPushId to send later.
            	PrefsStore.savePushDeviceId(context, pushId);
            	if(LPApplicationLike.isLogin())
            		uploadPushId(pushId, storedId);
            }
        } else if ("set-alias".equals(command1)) {
            if (command.getResultCode() == 0) {
            }
        } else if ("unset-alias".equals(command1)) {
            if (command.getResultCode() == 0) {
            }
        } else if ("subscribe-topic".equals(command1)) {
            if (command.getResultCode() == 0) {
            }
        } else if ("unsubscibe-topic".equals(command1)) {
            if (command.getResultCode() == 0) {
            }
        } else if ("accept-time".equals(command1)) {
            if (command.getResultCode() == 0) {
            }

        }
    }
    
    /**
     * Sends nothing unless MiPush is enabled in AppUtils and pushId is non-empty. The JSON body
     * carries the new id, the old id and device type 1, and the response goes to a
     * PushMessageAdapter built on the application context; a JSONException while building the body
     * is only logged.
     */
    public static void uploadPushId(String pushId, String storedId) {
		if (AppUtils.isMiPushEnabled() && !TextUtils.isEmpty(pushId)) {
			try {
				JSONObject params = new JSONObject();
				params.put("pushUserId", pushId);
				params.put("oldPushUserId", storedId);
				params.put("deviceType", 1);
				HttpClient.request(ServerConfig.toApiUrl("/ass/savePushId.json"), params, new PushMessageAdapter(LPApplicationLike.getContext()), true,
						false, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Re-sends the saved push id with an empty old id, and does nothing when no id has been saved
     * yet.
     */
    public static void uploadStoredPushId(Context context) {
    	String pushId = PrefsStore.getPushDeviceId(context);
    	if(!TextUtils.isEmpty(pushId))
    		uploadPushId(pushId, "");
	}
    
    public static void checkLoginState(Context context) {
    	if(AppUtils.isMiPushEnabled()){
    	}
	}
}
