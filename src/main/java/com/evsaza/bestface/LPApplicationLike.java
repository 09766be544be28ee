package com.evsaza.bestface;

import com.evsaza.businessadapter.response.ApiCallback;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.evsaza.bestface.apatch.PatchInfo;
import com.evsaza.bestface.apatch.PatchManager;
import com.evsaza.bestface.f.DebugEnvManager;
import com.evsaza.bestface.f.ServerEnv;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.ChatUser2;
import com.evsaza.bestface.model.CompanyProfile;
import com.evsaza.bestface.model.Feed;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.model.WalletInfo;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application logic behind LpApplication, which creates this delegate by name. It holds the
 * process-wide state: the logged-in user and card, the chat list, the patch info and the current
 * screen.
 */
public class LPApplicationLike extends DefaultApplicationLike {

    /** Shared database of the ORM models; rows carry their owner's user name. */
    private static final String DB_NAME = "bestface.db";

    @SuppressLint("StaticFieldLeak")
    private static LPApplicationLike instance;
    private static Context context;
    private static DataBase dataBase;

    /**
     * Set when the process starts. The first non-splash screen created afterwards (the system
     * restored it into a new process) clears it and goes back to the splash screen.
     */
    public boolean isRecycled;
    /** False while no screen of this app is visible; FundmentalActivity keeps it. */
    public boolean isAppForeground;
    /** Set once the chat list screen has been created. */
    public boolean isChatUserListInited;
    public boolean showSetBusinessCategoryDialog;
    /** Share image of each web page, keyed by the page url without its query. */
    public HashMap<String, String> webImgUrlMap = new HashMap<String, String>();

    private UserProfile2 userInfo;
    private UserCard cardInfo;
    private final CompanyProfile configuration = new CompanyProfile();
    private PatchInfo apatchInfo;
    private WalletInfo myWalletInfo;
    private String token;

    private final List<ChatUser> chatUserList = new ArrayList<ChatUser>();
    private List<ApplyFriendItem> applyFriendList = new ArrayList<ApplyFriendItem>();
    private List<ChatUser2> contactList;
    private List<Feed> syqItemInfoList;
    private String currChatUserName;
    private ChatListNotifier chatListNotifier;

    private Activity currentActivity;
    private long lastUmengUpdateTime;

    /** Runs the chat-list updates that callers don't need to wait for, one after another. */
    private final ExecutorService chatUserExecutor = Executors.newSingleThreadExecutor();

    /**
     * Told when the chat list changed; may be called on any thread.
     */
    public interface ChatListNotifier {
        void onChatListChanged();
    }

    public LPApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        instance = this;
        context = getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplication();
        isRecycled = true;
        lastUmengUpdateTime = System.currentTimeMillis();
        // A request the server refuses for want of a session asks the logged-in user to log in again.
        ApiCallback.setListener(new LoginRefreshListener(this));
        // The patch info is read before any screen reports it; the other processes (IM) keep none.
        if (AppUtils.isMainProcess()) {
            PatchManager.init(context);
            // A friend load, a friend deleted or a remark set asks for the profile to be saved.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AppUtils.saveUserInfo();
                }
            }, new IntentFilter("com.evsaza.bestface.saveinfo"));
        }
        // The debug server picker starts from the servers in use: the online ones (serverMode 1).
        DebugEnvManager.setCurrent(ServerEnv.findById(0));
    }

    public static LPApplicationLike getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /************************
     * database             *
     ************************/

    public static DataBase getDBConnection() {
        return getDBConnection(context);
    }

    public static synchronized DataBase getDBConnection(Context ctx) {
        if (dataBase == null) {
            dataBase = LiteOrm.newSingleInstance(ctx.getApplicationContext(), DB_NAME);
        }
        return dataBase;
    }

    /************************
     * current user         *
     ************************/

    /**
     * The logged-in account, the key of all per-user data; "" when nobody is logged in (or in the
     * IM process, which holds no profile).
     */
    public static String getUserName() {
        UserProfile2 user = instance == null ? null : instance.userInfo;
        if (user == null || user.getUserName() == null) {
            return "";
        }
        return user.getUserName();
    }

    public static String getNickName() {
        UserProfile2 user = instance == null ? null : instance.userInfo;
        return user == null ? "" : user.getHeadImage();
    }

    /**
     * The server session of the logged-in user, sent as the jsessionid path parameter and the
     * SESSION cookie.
     */
    public static String getSessionId() {
        return SessionManager.getSession();
    }

    /**
     * True once the login request for the current user succeeded: LoginResponseHandler marks the
     * profile with 1 on success and 2 on failure (its "age" field).
     */
    public static boolean isLogin() {
        UserProfile2 user = instance == null ? null : instance.userInfo;
        return user != null && user.getAge() == 1;
    }

    public UserProfile2 getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfile2 userInfo) {
        this.userInfo = userInfo;
    }

    public UserCard getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(UserCard cardInfo) {
        this.cardInfo = cardInfo;
    }

    public boolean isFriend(String userName) {
        return userInfo != null && userInfo.isFriend(userName);
    }

    public WalletInfo getMyWalletInfo() {
        return myWalletInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * The web paths and urls sent by the server at start-up (AppUtils.updateStartupData).
     */
    public CompanyProfile getConfiguration() {
        return configuration;
    }

    public PatchInfo getApatchInfo() {
        return apatchInfo;
    }

    public void setApatchInfo(PatchInfo apatchInfo) {
        this.apatchInfo = apatchInfo;
    }

    /**
     * Logs the user out (as the settings screen does after the server agreed) and opens the login
     * screen.
     */
    public void logout() {
        com.evsaza.bestface.service.AssistantApi.logoutOrRelogin(context, false);
        MainPageActivity.launchLogin(context);
    }

    /************************
     * screens              *
     ************************/

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public long getLastUmengUpdateTime() {
        return lastUmengUpdateTime;
    }

    /************************
     * friends and contacts *
     ************************/

    public List<ApplyFriendItem> getApplyFriendList() {
        return applyFriendList;
    }

    public void setApplyFriendList(List<ApplyFriendItem> applyFriendList) {
        this.applyFriendList = applyFriendList;
    }

    /** Null until the phone contacts were read once. */
    public List<ChatUser2> getContactList() {
        return contactList;
    }

    public void setContactList(List<ChatUser2> contactList) {
        this.contactList = contactList;
    }

    public List<Feed> getSYQItemInfoList() {
        return syqItemInfoList;
    }

    /************************
     * chat list            *
     ************************/

    public List<ChatUser> getChatUserList() {
        return chatUserList;
    }

    /**
     * Replaces the entries in place, so lists handed out earlier see the new entries.
     */
    public void setChatUserList(List<ChatUser> list) {
        synchronized (chatUserList) {
            chatUserList.clear();
            if (list != null) {
                chatUserList.addAll(list);
            }
        }
    }

    public String getCurrChatUserName() {
        return currChatUserName;
    }

    public void setCurrChatUserName(String currChatUserName) {
        this.currChatUserName = currChatUserName;
    }

    public void setUpdateChatListNotifier(ChatListNotifier notifier) {
        this.chatListNotifier = notifier;
    }

    public void notifyChatDataChange() {
        ChatListNotifier notifier = chatListNotifier;
        if (notifier != null) {
            notifier.onChatListChanged();
        }
    }

    /**
     * For an entry whose newest record the caller has just stored (a pushed message, a group
     * application, a recommendation), public accounts included: that record becomes its last message,
     * and the open chat lists (the chat tab, the message centre) are told.
     */
    public void putChatUser(String userName) {
        ArrayList<ChatMessage> latest = TextUtils.isEmpty(userName) ? new ArrayList<ChatMessage>()
                : new ChatRecordQuery(getUserName(), userName).getLatestMsgList(context.getContentResolver(), 1);
        putChatUserSynchronously(userName, null, false, true, latest.isEmpty() ? null : latest.get(latest.size() - 1));
    }

    public void putChatUser(String userName, String draft, boolean synchronously, boolean notify) {
        putChatUser(userName, draft, synchronously, notify, false, null);
    }

    /**
     * Brings the chat entry of userName up to date from the stored records: its last message,
     * date and unread count (the entry is made when missing).
     *
     * @param draft         the text left in the input box, stored only with updateDraft
     * @param synchronously true runs the update on the calling thread, false on the chat-list
     *                      worker thread
     * @param notify        also broadcasts the list change to the chat list screen
     * @param updateDraft   stores draft ("" or null clears it)
     * @param lastMessage   the last message of the chat when the caller has it; otherwise it is read
     *                      from the records
     */
    public void putChatUser(String userName, String draft, boolean synchronously, boolean notify,
            boolean updateDraft, ChatMessage lastMessage) {
        if (synchronously) {
            putChatUserSynchronously(userName, draft, updateDraft, notify, lastMessage);
        } else {
            chatUserExecutor.execute(new PutChatUserTask(this, userName, draft, updateDraft, notify,
                    lastMessage));
        }
    }

    /**
     * Adds an entry that has no message yet (a new group broadcast), saved at once.
     */
    public void putChatUserWithoutMsg(String userName, boolean isGroupBroadcast) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        synchronized (chatUserList) {
            ChatUser chatUser = findChatUser(userName);
            if (chatUser == null) {
                chatUser = newChatUser(userName);
                chatUserList.add(chatUser);
            }
            chatUser.setGroupBroadcast(isGroupBroadcast);
            if (chatUser.getLastMsgDate() <= 0) {
                chatUser.setLastMsgDate(System.currentTimeMillis());
            }
            getDBConnection().save(chatUser);
        }
        notifyChatDataChange();
    }

    void putChatUserSynchronously(String userName, String draft, boolean updateDraft, boolean notify,
            ChatMessage lastMessage) {
        String owner = getUserName();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(owner)) {
            return;
        }
        ChatUser chatUser;
        synchronized (chatUserList) {
            chatUser = findChatUser(userName);
            if (chatUser == null) {
                chatUser = newChatUser(userName);
                chatUserList.add(chatUser);
            }
            if (lastMessage == null && !userName.startsWith("public_account_")
                    && !"all_not_chat_message".equals(userName)) {
                ArrayList<ChatMessage> latest = new ChatRecordQuery(owner, userName)
                        .getLatestMsgList(context.getContentResolver(), 1);
                if (!latest.isEmpty()) {
                    lastMessage = latest.get(latest.size() - 1);
                }
            }
            if (lastMessage != null) {
                chatUser.setLastMsgContent(lastMessage.getContent());
                chatUser.setLastMsgDate(lastMessage.getTime());
                chatUser.setLastMsgType(lastMessage.getMessageType());
            }
            chatUser.setNewMsgCount("all_not_chat_message".equals(userName) ? messageCentreCount(owner)
                    : NewChatMessageCount.getCount(owner, userName));
            if (updateDraft) {
                chatUser.setDraft(draft);
                chatUser.setDraftTime(TextUtils.isEmpty(draft) ? 0 : System.currentTimeMillis());
            }
            getDBConnection().save(chatUser);
        }
        notifyChatDataChange();
        if (notify) {
            Intent intent = new Intent("com.evsaza.bestface.im.notifychatuserlistchanged");
            intent.putExtra("lastMsgUser", userName);
            intent.putExtra("lastMsgSendDate", chatUser.getLastMsgDate());
            context.sendBroadcast(intent);
        }
    }

    public void synchronizeAllMessage() {
        synchronizeAllMessage(false);
    }

    /**
     * Reads the unread count of every entry again, and with reloadRecords also its last message
     * (after the list was loaded from the database), then tells the chat list.
     */
    public void synchronizeAllMessage(boolean reloadRecords) {
        String owner = getUserName();
        if (TextUtils.isEmpty(owner)) {
            return;
        }
        synchronized (chatUserList) {
            for (ChatUser chatUser : chatUserList) {
                String userName = chatUser.getUserName();
                if (TextUtils.isEmpty(userName)) {
                    continue;
                }
                chatUser.setNewMsgCount("all_not_chat_message".equals(userName) ? messageCentreCount(owner)
                        : NewChatMessageCount.getCount(owner, userName));
                if (reloadRecords && !userName.startsWith("public_account_")
                        && !"all_not_chat_message".equals(userName)) {
                    ArrayList<ChatMessage> latest = new ChatRecordQuery(owner, userName)
                            .getLatestMsgList(context.getContentResolver(), 1);
                    if (!latest.isEmpty()) {
                        ChatMessage lastMessage = latest.get(latest.size() - 1);
                        chatUser.setLastMsgContent(lastMessage.getContent());
                        chatUser.setLastMsgDate(lastMessage.getTime());
                        chatUser.setLastMsgType(lastMessage.getMessageType());
                    }
                }
            }
        }
        notifyChatDataChange();
    }

    /** The chat tab's 消息 entry: the unread messages of the kinds that the message centre lists. */
    private static int messageCentreCount(String owner) {
        int count = 0;
        for (String kind : new String[] {"public_account_trade_message", "public_account_yuyueyuding_message",
                "public_account_system_message", "public_account_group_message"}) {
            count += NewChatMessageCount.getCount(owner, kind);
        }
        return count;
    }

    private ChatUser findChatUser(String userName) {
        for (ChatUser chatUser : chatUserList) {
            if (userName.equals(chatUser.getUserName())) {
                return chatUser;
            }
        }
        return null;
    }

    private ChatUser newChatUser(String userName) {
        ChatUser chatUser = new ChatUser();
        chatUser.setOwnerUserName(getUserName());
        chatUser.setUserName(userName);
        chatUser.setLastMsgContent("");
        return chatUser;
    }
}
