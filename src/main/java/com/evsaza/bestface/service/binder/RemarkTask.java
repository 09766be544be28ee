/*
 * Worker task that builds a remark packet for a username and sends it, along with the remark text,
 * through XmppChatHelper.sendRemark as the current IM user taken from GlobalSettings. The outcome
 * is reported under method code 0 with the username and remark in the bundle. The bundle carries
 * no result flag, so success and failure are told apart only by which callback method runs.
 */
package com.evsaza.bestface.service.binder;

import android.os.Bundle;

import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.GlobalSettings;

import org.jivesoftware.smack.packet.RemarkPacket;

class RemarkTask implements Runnable {

    final FriendService owner;
    final String username;
    final String remark;
    final String remarkText;
    final String cookie;

    RemarkTask(FriendService owner, String username, String remark, String remarkText, String cookie) {
        this.owner = owner;
        this.username = username;
        this.remark = remark;
        this.remarkText = remarkText;
        this.cookie = cookie;
    }

    @Override
    public void run() {
        RemarkPacket.Remark mRemark = new RemarkPacket.Remark(username, remark);
        boolean res = XmppChatHelper.sendRemark(owner.getContext(), GlobalSettings.getGlobalSettings().getImCurrUser(), mRemark, remarkText);

        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("remark", remark);
        if (res) {
            owner.notifySuccess(cookie, 0, bundle);
        } else {
            owner.notifyFailure(cookie, 0, bundle);
        }
    }
}
