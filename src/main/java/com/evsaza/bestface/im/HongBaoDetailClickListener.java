/*
 * Closes the red packet dialog and opens HongBaoDetailActivity with the packet's details. Amounts,
 * counts, type and flags are read from the activity's hongBao fields, which HongBaoOpenCallback
 * and HongBaoStatusCallback fill from server responses.
 */
package com.evsaza.bestface.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evsaza.bestface.HongBaoDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.order.ActivityLauncher;

class HongBaoDetailClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;
    final String nickname;
    final RedPacket hongBao;
    final String profileUrl;
    final ImageView imageView;
    
    HongBaoDetailClickListener(ChatActivity activity, String nickname, RedPacket hongBao, String profileUrl, ImageView imageView) {
        this.chatActivity = activity;
        this.nickname = nickname;
        this.hongBao = hongBao;
        this.profileUrl = profileUrl;
        this.imageView = imageView;
    }
    
    @Override
    public void onClick(View view) {
        chatActivity.hongBaoDialog.dismiss();
        chatActivity.hongBaoDialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
        Bundle bundle = new Bundle();
        bundle.putString("nickname", nickname);
        bundle.putString("comment", hongBao.getComment());
        bundle.putString("profileUrl", profileUrl);
        bundle.putLong("hongBaoId", hongBao.getId());
        bundle.putLong("receiveAmount", chatActivity.hongBaoReceiveAmount);
        bundle.putLong("hongBaoAmount", chatActivity.hongBaoTotalAmount);
        bundle.putInt("openCount", chatActivity.hongBaoOpenCount);
        bundle.putInt("totalCount", chatActivity.hongBaoTotalCount);
        // Unlike the callbacks, which pass the server's openState and a getUsersList, this fixes
        // openState at 2, sets isComeFromSeeLuck to true and adds no receiver list.
        bundle.putInt("openState", 2);
        bundle.putInt("hongBaoType", chatActivity.hongBaoType);
        bundle.putBoolean("isMineSend", chatActivity.hongBaoIsMine);
        bundle.putLong("timeInterval", chatActivity.hongBaoTimeInterval);
        bundle.putLong("totalReceiveAmount", chatActivity.hongBaoTotalReceiveAmount);
        bundle.putBoolean("isComeFromSeeLuck", true);
        bundle.putBoolean("isTimeOut", chatActivity.hongBaoTimeout);
        // The listener is removed before the activity starts, so a second tap on the image does
        // not launch it again.
        imageView.setOnClickListener(null);
        ActivityLauncher.start(chatActivity.context, HongBaoDetailActivity.class, bundle);
    }
}
