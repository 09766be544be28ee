package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;

import java.util.List;

/**
 * 群消息清空事件监听. Asks for confirmation first; button 1 deletes every stored group message of
 * the user, not only the rows on screen.
 */
class ClearMessagesClickListener implements View.OnClickListener, DialogUtils.ButtonClickListener {

    final MessageListActivity activity;

    ClearMessagesClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DialogUtils.DialogBuilder(activity.context).setTitle("提示")
                .setContent("确定要清空全部消息吗？").setLeftText(activity.getText(R.string.btn_cancel))
                .setRightText(activity.getText(R.string.btn_ok)).setListener(this)
                .build().show();
    }

    @Override
    public void onButtonClick(Dialog dialog, int button) {
        dialog.dismiss();
        if (button == 1) {
            DataBase db = LPApplicationLike.getDBConnection();
            List<ApplyForGroupMessage> stored = db.query(new QueryBuilder(ApplyForGroupMessage.class)
                    .where("_username=?", LPApplicationLike.getUserName()));
            db.delete(stored);
            activity.messages.clear();
            activity.loadMessages();
            activity.adapter.notifyDataSetChanged();
            activity.listLayout.showFinishText();
        }
    }
}
