/*
 * Client for the friend interface served under pool code 1001. Instance methods make binder calls
 * on IRemoteIMService and print any RemoteException. The static helpers instead start
 * IMBackgroundService with an action string and extras, so they need no pool connection. Every
 * instance registers a shared default callback, built around UserInfoCallback, under a fixed
 * cookie.
 */
package com.evsaza.bestface.service.client;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.evsaza.bestface.IRemoteCallBack;
import com.evsaza.bestface.IRemoteIMService;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.im.XmppChatHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendClient extends BinderClient<IRemoteIMService> {

    /**
     * One callback object shared by every FriendClient, so each instance registers the same object
     * with the server.
     */
    private static BinderPoolCallback defaultCallback = new BinderPoolCallbackImpl(new UserInfoCallback());

    /**
     * The server matches results by cookie, so this default callback receives a result only when
     * the request was made with this same cookie.
     */
    static final String COOKIE = "mFriendListCallBack";

    @Override
    protected IRemoteIMService createInterface(IBinder remote) {
        return toFriendInterface(remote);
    }

    public FriendClient(Context context, IBinder remote) {
        super(context, remote);
        // The base constructor has already set binder, so the registration has a target here.
        addCallback(COOKIE, defaultCallback);
    }

    protected IRemoteIMService toFriendInterface(IBinder iBinder) {
        return IRemoteIMService.Stub.asInterface(iBinder);
    }

    @Override
    public void registerCallback(String cookie, IRemoteCallBack callback) {
        try {
            binder.registerCallback(callback, cookie);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void unregisterCallback(String cookie, IRemoteCallBack callback) {
        try {
            binder.unregisterCallback(callback, cookie);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getVersion() {
        return 1001;
    }


    /**
     * Returns true once the call reaches the service, not when the remark is saved. The server
     * runs the work as a task and reports the outcome later under method code 0 to callbacks with
     * this cookie.
     */
    public boolean setRemark(String cookie, String username, String remark, String remarkText) {
        boolean result = false;
        try {
            binder.sendNotification(cookie, username, remark, remarkText);
            result = true;
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * The tag is passed as the username the server searches for, and the results arrive under
     * method code 4.
     */
    public void requestFriendList(String cookie, String tag) {
        try {
            binder.recallMessage(cookie, tag);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    public static void setCurrentAccount(Context context, String account) {
        Intent intent = new Intent(context, IMBackgroundService.class);
        intent.setAction("action.setCurrentAction");
        intent.putExtra("loginLPAccount", account);
        context.startService(intent);
    }

    public static void disconnect(Context context) {
        Intent intent = new Intent(context, IMBackgroundService.class);
        intent.setAction("action.disconnection");
        context.startService(intent);
    }

    public static void setCurrentChatUser(Context context, String chatUser) {
        Intent intent = new Intent(context, IMBackgroundService.class);
        intent.putExtra("chatUsername", chatUser);
        intent.setAction("action.setCurrentChatUser");
        context.startService(intent);
    }

    public static void notifyConnectionState(Context context) {
        Intent intent = new Intent(context, IMBackgroundService.class);
        intent.setAction("action.notifyIMConnectionState");
        context.startService(intent);
    }

    public static void sendMessage(Context context, String name, String nickName,
                                   String content, String packetID, List<String> needMultiSendUserList) {
        Intent i = new Intent(context, IMBackgroundService.class);
        i.setAction("action.sendMessage");
        i.putExtra("friendUserName", name);
        i.putExtra("nickName", nickName);
        i.putExtra("msgText", content);
        i.putExtra("packetID", packetID);
        // The extra list is attached only when the name contains the broadcast marker and the list
        // is non-empty. Each name in it is converted with XmppChatHelper.toJid.
        if (name.contains("flock_broadcast_")) {
            if (needMultiSendUserList != null && !needMultiSendUserList.isEmpty()) {
                i.putExtra("needMultiSendUserList",
                        (Serializable) encodeNames(needMultiSendUserList));
            }
        }
        context.startService(i);
    }

    public static void initConnection(Context context, String serverAddress, int port,
                                      String serverName, String defaultPassword, String userName, boolean needRegister,
                                      long pingInterval, int pingAckInterval, boolean saveLog) {
        Intent i = new Intent(context, IMBackgroundService.class);
        i.setAction("action.initConnectionAndRecon");
        i.putExtra("serverAddress", serverAddress);
        i.putExtra("serverPort", port);
        i.putExtra("serverName", serverName);
        i.putExtra("defaultPassword", defaultPassword);
        i.putExtra("userName", userName);
        i.putExtra("needRegister", needRegister);
        i.putExtra("pingInterval", pingInterval);
        i.putExtra("pingAckInterval", pingAckInterval);
        // The saveLog flag travels under the broadcastLoginResult key.
        i.putExtra("broadcastLoginResult", saveLog);
        context.startService(i);
    }

    /**
     * This helper is an instance method, unlike the other service helpers, and starts the service
     * with the client's own context.
     */
    public void configOfflineUrl(int type, String offlineURL) {
        Intent intent = new Intent(getContext(), IMBackgroundService.class);
        intent.setAction("action.configOfflineUrl");
        intent.putExtra("type", type);
        intent.putExtra("offlineURL", offlineURL);
        getContext().startService(intent);
    }

    /**
     * Builds and returns a new list, leaving the input list unchanged.
     */
    private static List<String> encodeNames(List<String> nameList) {
        List<String> list = new ArrayList<>();
        for (String names : nameList) {
            list.add(XmppChatHelper.toJid(names));
        }
        return list;
    }
}
