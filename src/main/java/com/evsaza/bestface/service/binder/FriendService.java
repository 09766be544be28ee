/*
 * BinderService that exposes friend operations through a FriendCallbackStub binder. Most requests
 * are wrapped in a task and queued on the inherited worker pool. The binder call therefore returns
 * before the work is done, and the outcome arrives later through the registered callbacks under a
 * per-operation method code. The roster query by types is the exception: it runs on the calling
 * thread and always reports success under code 5.
 */
package com.evsaza.bestface.service.binder;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.evsaza.bestface.IRemoteIMService;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.XmppChatHelper;

import java.util.ArrayList;

public class FriendService extends BinderService {

    private final IRemoteIMService.Stub stub = new FriendCallbackStub(this);

    public FriendService(Context context, int tag) {
        super(context, tag);
    }

    @Override
    IBinder getBinder() {
        return stub;
    }

    final void setRemark(String cookie, String username, String remark, String remarkText) {
        execute(new RemarkTask(this, username, remark, remarkText, cookie));
    }

    void checkFriend(String cookie, String username) {
        execute(new FriendCheckTask(this, username, cookie));
    }

    void queryFriendsByTypes(String cookie, String[] type, String extra) {
        // Runs synchronously on the thread that delivered the binder call, unlike the other
        // requests, which go through execute.
        ArrayList<ApplyFriendItem> roster = XmppChatHelper
                .getRosterContacts(context, type);

        Bundle bundle = new Bundle();
        bundle.putString("extra", extra);
        bundle.putParcelableArrayList("result", roster);
        bundle.setClassLoader(ApplyFriendItem.class.getClassLoader());
        notifySuccess(cookie, 5, bundle);

    }

    void checkBlock(String cookie, String username) {
        execute(new BlockCheckTask(this, username, cookie));
    }

    final void checkStatus(String cookie, String username) {
        execute(new StatusCheckTask(this, username, cookie));
    }

    final void fetchFriendList(String cookie, String username) {
        execute(new FetchFriendListTask(this, username, cookie));
    }

}
