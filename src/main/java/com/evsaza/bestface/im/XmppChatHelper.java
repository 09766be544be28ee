/*
 * Static entry points to the app's XMPP chat over Smack, all working through
 * ConnectionManager.getConnection. They cover login with automatic registration on a 401 error,
 * user search, roster listing and edits, accepting a friend, remark packets, and conversion
 * between bare user names and JIDs. toJid and stripDomain let the rest of the class deal in plain
 * user names while the server sees full JIDs. Most methods catch exceptions and report failure as
 * false, null or an empty list; searchUsers instead rethrows a plain Exception.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.packet.RemarkPacket;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;

/**
 * 封装一些方法的类，作为聊天连接入口
 *
 */
public class XmppChatHelper {

    /**
     * Starts at -1 so the first call returns "0".
     */
    private static int sequenceNo = -1;

    /**
     * 获得一个序列号，0到999循环
     */
    public static String nextSequence() {
        // Increment, then wrap: after "999" the next call returns "0", giving 1000 distinct
        // values.
        sequenceNo++;
        if (sequenceNo > 999) {
            sequenceNo = 0;
        }
        return sequenceNo + "";
    }

    /**
     * 登录方法，如用户不存在则自动注册
     * @param context
     * @param userName 用户名
     * @param pwd 密码
     */
    public static boolean login(Context context, String userName,String pwd) {

        // Returns true when login succeeds, or when a 401 leads to registration followed by a
        // successful retry, or when already logged in. Every other failure returns false. The
        // resource is always "mobile".
        LogUtils.Logger.log(null, "聊天登录----用户名：" + userName);
        XMPPConnection connection = null;
        boolean loggedIn = true;
        try {
            connection = ConnectionManager.getConnection(context);
            connection.login(userName, pwd, "mobile");
            // 用户的在线状态
            Presence presence = new Presence(Presence.Type.available);
            // Available presence is sent only after login returns without throwing.
            ConnectionManager.getConnection(context).sendPacket(presence);
        } catch (XMPPException e) {
            e.printStackTrace();
            // 如果出现用户名不存在，意味着这个用户需要注冊
            if (null != e.getXMPPError() && e.getXMPPError().getCode() == 401) {
                // On 401 the user is registered with the same credentials and, if the server
                // answers RESULT, login is called again; the current user is saved to
                // GlobalSettings only on this path.
                IQ iq = register(context, userName, pwd);
                if (iq != null && iq.getType() == IQ.Type.RESULT) {
                    LogUtils.Logger.log(null, "聊天登录失败后尝试注册成功----用户名：" + userName);
                    loggedIn = login(context, userName, pwd);
                    if (loggedIn) {
                        GlobalSettings.saveIMCurrUser(userName);
                    }
                } else {
                    loggedIn = false;
                }
            } else {
                loggedIn = false;
            }
        } catch (IllegalStateException e) {
            // Only the "already logged in" message leaves loggedIn true; any other message returns false.
            if ("Already logged in to server.".equals(e.getMessage())) {
                // 已登录，视为登录成功
            } else {
                loggedIn = false;
            }
        } catch (Exception ex) {
            loggedIn = false;
        }
        return loggedIn;
    }

    /**
     * 注冊方法
     *
     * @param userName 用户名
     * @param passWord 密码
     */
    public static IQ register(Context context, String userName, String passWord) {

        LogUtils.Logger.log(null, "聊天注册成功----用户名：" + userName);
        // An in-band registration IQ of type SET addressed to the service, with empty name and
        // email attributes.
        Registration reg = new Registration();
        reg.setType(IQ.Type.SET);
        reg.setTo(ConnectionManager.getConnection(context).getServiceName());
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("username", userName);
        attributes.put("password", passWord);
        attributes.put("name", "");
        attributes.put("email", "");
        reg.setAttributes(attributes);
        // The collector is created before sending and matches this packet's id and the IQ type, so
        // the reply cannot be missed or mixed with another IQ; cancel in finally releases it even
        // if sending throws.
        AndFilter filter = new AndFilter(new PacketIDFilter(reg.getPacketID()), new PacketTypeFilter(IQ.class));
        PacketCollector collector = ConnectionManager.getConnection(context).createPacketCollector(filter);
        IQ result;
        try {
            ConnectionManager.getConnection(context).sendPacket(reg);
            // nextResult returns null on timeout, which login treats as a failed registration.
            result = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } finally {
            // stop queuing results
            collector.cancel();
        }
        return result;
    }

    public static List<ApplyFriendItem> searchUsers(Context context, String userName) throws Exception {
        List<ApplyFriendItem> userList = new ArrayList<ApplyFriendItem>();
        try {
            XMPPConnection xmppConnection = ConnectionManager.getConnection(context);
            UserSearchManager searchManager = new UserSearchManager(xmppConnection);
            // The search form is fetched from and submitted to the "search." subdomain of the
            // service, matching on Username against the trimmed input.
            Form searchForm = searchManager.getSearchForm("search." + xmppConnection.getServiceName());
            Form answerForm = searchForm.createAnswerForm();
            answerForm.setAnswer("Username", true);
            answerForm.setAnswer("search", userName.trim());
            ReportedData data = searchManager.getSearchResults(answerForm, "search."
                    + xmppConnection.getServiceName());
            Iterator<ReportedData.Row> it = data.getRows();
            ReportedData.Row row = null;
            String userNametemp = "";
            Roster roster = ConnectionManager.getConnection(context).getRoster();
            Collection<RosterEntry> entries = null;
            int i = 0;
            if (roster != null) {
                entries = roster.getEntries();
            }
            // At most 20 users are returned; names starting with "anonymous_" or "hzjz" are
            // skipped and do not count toward the 20.
            while (it.hasNext() && i < 20) {
                row = it.next();
                // Only the first Username value of each row is used.
                userNametemp = row.getValues("Username").next().toString();
                if (null != userNametemp && !userNametemp.startsWith("anonymous_")
                        && !userNametemp.startsWith("hzjz")) {
                    ApplyFriendItem applyFriendItem = new ApplyFriendItem();
                    applyFriendItem.setUserName(userNametemp);
                    if (null != entries) {
                        Iterator<RosterEntry> entryIterator = entries.iterator();
                        while (entryIterator.hasNext()) {
                            String entryJid = entryIterator.next().getUser();
                            if (userNametemp.equals(stripDomain(entryJid)) && entryJid.endsWith(ConnectionManager.xmppServiceName)) {
                                break;
                            }
                        }
                    }
                    userList.add(applyFriendItem);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The caught exception is printed and replaced by a plain Exception, so callers get
            // neither cause nor message.
            throw new Exception();
        }

        return userList;
    }

    /**
     * Lists roster entries under ConnectionManager.xmppServiceName as bare user names; with a
     * non-null status array only entries whose subscription type name equals one of its strings,
     * e.g. "both", are kept.
     */
    public static ArrayList<ApplyFriendItem> getRosterContacts(Context context, String[] status) {
        ArrayList<ApplyFriendItem> userList = new ArrayList<ApplyFriendItem>();
        try {
            Roster roster = ConnectionManager.getConnection(context).getRoster();
            Collection<RosterEntry> userCol = roster.getEntries();
            for (RosterEntry user : userCol) {
                ApplyFriendItem applyFriendItem = new ApplyFriendItem();
                String name = user.getUser();
                String userName = user.getName();
                if (null != status) {
                    for (String type : status) {
                        if (type.equals(user.getType().name()) && name.endsWith(ConnectionManager.xmppServiceName)) {
                            applyFriendItem.setUserName(stripDomain(name));
                            userList.add(applyFriendItem);
                            break;
                        }
                    }
                } else {
                    if (name.endsWith(ConnectionManager.xmppServiceName)) {
                        applyFriendItem.setUserName(stripDomain(name));
                        userList.add(applyFriendItem);
                    }
                }
                // The roster name becomes the mark name only when it differs from the bare user
                // name.
                if (null != userName && !userName.equals(applyFriendItem.getUserName())) {
                    applyFriendItem.setMarkName(userName);
                }
            }
        } catch (Exception e) {
            // A failure partway, such as a null roster, still returns the entries collected so
            // far.
            e.printStackTrace();
        }

        return userList;
    }

    public static boolean addFriend(Context context, String userName) {
        boolean added = false;
        try {
            Roster roster = ConnectionManager.getConnection(context).getRoster();
            // Adds the JID with the plain user name as its display name and no groups; true means
            // only that the call did not throw.
            roster.createEntry(toJid(userName), userName, null);
            added = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return added;
    }

    public static boolean acceptFriend(Context context, String userName) {
        boolean isRetFlg = false;
        try {
            // A subscribe presence goes out first, then the roster entry; if adding fails, false
            // is returned before any local message or broadcast.
            Presence presence = new Presence(Presence.Type.subscribe);
            presence.setTo(toJid(userName));
            ConnectionManager.getConnection(context).sendPacket(presence);
            boolean flg = addFriend(context, userName);
            if (!flg) {
                return false;
            }

            // 生成欢迎信息，写进IM数据库,并发广播到聊天界面,通知会话列表界面
            String currentUserName = LPApplicationLike.getUserName();
            if (TextUtils.isEmpty(currentUserName)) {
                // Falls back to the IM user that login saved when the app user name is empty.
                currentUserName = GlobalSettings.getGlobalSettings().getImCurrUser();
            }
            String markName = AppUtils.getDisplayName(context, userName, false, "");
            // The tip prefix makes ChatMessage classify this welcome as type 3.
            String welcome = "lpprotocol://tip/" + "你已添加了" + markName + ",现在可以开始聊天了";
            ChatMessage chatMessage = new ChatMessage(userName, welcome, System.currentTimeMillis(),
                    "IN", 1);
            chatMessage.setOwnerId(AppUtils.generateUniqueId());
            ChatRecordValues values = new ChatRecordValues(chatMessage, currentUserName, userName);
            // The value returned by the insert becomes the message's server time, and the
            // conversation's unread count is raised before the broadcast.
            long serverTime = values.insertRecord(context.getContentResolver());
            chatMessage.setServerTime(serverTime);
            NewChatMessageCount.addCount(currentUserName, userName);
            LPApplicationLike.getInstance().putChatUser(userName, null, true, true);

            Intent broadcastIntent = new Intent("com.evsaza.bestface.im.message.action");
            Uri uri = Uri.parse("xmpp://" + userName);
            broadcastIntent.setData(uri);
            broadcastIntent.putExtra("upMessage", chatMessage);
            context.sendBroadcast(broadcastIntent);

            // 发送欢迎语
            String reponse = "我通过了你的好友验证，现在可以开始聊天了";
            // Sent as plain text with a fresh id, so the peer receives an ordinary message.
            ChatMessageSender.sendMessage(context, XmppChatHelper.toJid(userName), reponse, AppUtils.generateUniqueId(),
                    null, null, null, false);

            Intent intent = new Intent("com.evsaza.bestface.im.newacceptfriend");
            intent.putExtra("username", userName);
            context.sendBroadcast(intent);

            isRetFlg = true;
        } catch (Exception e) {

        }

        return isRetFlg;
    }

    public static boolean deleteFriend(Context context, String userName) {
        boolean deleted = false;
        try {
            Roster roster = ConnectionManager.getConnection(context).getRoster();
            // Any exception from the lookup or removal leaves the result false.
            roster.removeEntry(roster.getEntry(toJid(userName)));
            deleted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    public static String stripDomain(String userName) {
        try {
            // Keeps the part before the first @, e.g. "alice@host/mobile" gives "alice"; null or a
            // name without @ comes back unchanged. A lone "@" splits to an empty array, so the
            // catch returns "".
            if (null != userName && userName.indexOf("@") >= 0) {
                userName = userName.split("@")[0];
            }
        } catch (Exception e) {
            userName = "";
        }
        return userName;
    }

    public static String toJid(String userName) {
        try {
            if (null == userName) {
                return null;
            }
            String domain;
            // Three fixed public-account names get the domain "local", names starting with
            // "group_" get "broadcast." plus the service name, and all others the service name,
            // e.g. "bob" becomes "bob@" plus xmppServiceName. Null input returns null.
            if (userName.equals("public_account_trade_message")
                    || userName.equals("public_account_yuyueyuding_message")
                    || userName.equals("public_account_official_announcement")) {
                domain = "local";
            } else {
                if (userName.startsWith("group_")) {
                    domain = "broadcast." + ConnectionManager.xmppServiceName;
                } else {
                    domain = ConnectionManager.xmppServiceName;
                }
            }
            // 服务名为空时不拼接域名
            if (!TextUtils.isEmpty(ConnectionManager.xmppServiceName)) {
                userName = userName + "@" + domain;
            }
        } catch (Exception e) {
            userName = "";
        }
        return userName;
    }

    /**
     * 从消息体中提取一个ElementName为"fromGroup"的Extension的命名空间
     * @param message 消息体
     * @return 如果和此消息相关联的是群，那么返回群jid,不是的话则返回null
     */
    public static String getFromGroupNamespace(Message message) {
        try {
            // Returns the namespace of the first extension named fromGroup; an exception, such as
            // from a null message, yields null.
            Collection<PacketExtension> collection = message.getExtensions();
            for (PacketExtension extension : collection) {
                if ("fromGroup".equals(extension.getElementName())) {
                    return extension.getNamespace();
                }
            }
        } catch (Exception e) {
            // ignore it
        }
        return null;
    }

    public static boolean sendRemark(Context context, String toUserName, RemarkPacket.Remark removeremark,
                                     String addOrupdateRemark) {
        boolean sent = true;
        try {
            // Builds a SET RemarkPacket from the target name and addOrupdateRemark, adds
            // removeremark to it and sends it; only an XMPPException makes the result false, while
            // other exceptions reach the caller.
            RemarkPacket remarkPacket = new RemarkPacket(toUserName, addOrupdateRemark);
            remarkPacket.setType(IQ.Type.SET);
            remarkPacket.add(removeremark);
            remarkPacket.send(ConnectionManager.getConnection(context));
            remarkPacket.toXML();
        } catch (XMPPException e) {
            sent = false;
            if (null != e) {
                e.printStackTrace();
            }
        }

        return sent;
    }
}
