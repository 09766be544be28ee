/*
 * Tap handler for one FriendSelectAdapter row. It toggles the row's name in the adapter's
 * checkedNames, enforcing maxSelect. It then redraws the list and reports the change to the
 * adapter's listener.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.fetcher.FriendInfo;

class FriendSelectClickListener implements View.OnClickListener {

    final FriendSelectAdapter adapter;
    final String name;
    final FriendInfo info;
    
    FriendSelectClickListener(FriendSelectAdapter adapter, String name, FriendInfo info) {
        this.adapter = adapter;
        this.name = name;
        this.info = info;
    }
    
    @Override
    public void onClick(View v) {
        // 已禁用的不可选；模式2下不能选择自己
        if (adapter.disabledNames.contains(name) || (name.equals(LPApplicationLike.getUserName()) && adapter.mode == 2)) {
            return;
        }
        boolean origCheck = adapter.checkedNames.contains(name);
        if (origCheck) {
            adapter.checkedNames.remove(name);
        } else {
            // Example: maxSelect 5 with 2 disabled and 3 checked gives 5 >= 5, so a toast shows
            // the limit and nothing is added. Unchecking is never capped.
            if (adapter.maxSelect > -1 && adapter.disabledNames.size() + adapter.checkedNames.size() >= adapter.maxSelect) {
                adapter.activity.showToastText("当前群广播只能添加" + adapter.maxSelect + "个群");
                return;
            }
            adapter.checkedNames.add(name);
        }
        // Redraw every row so the checkbox icons match the updated list.
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            // onCheckChanged needs the info captured at bind time; when that was null, or in mode
            // 1, onItemClick gets the name instead.
            if (adapter.listener instanceof FriendSelectAdapter.FriendCheckListener && adapter.mode != 1 && info != null) {
                ((FriendSelectAdapter.FriendCheckListener) adapter.listener).onCheckChanged(info, !origCheck);
            } else {
                adapter.listener.onItemClick(name);
            }
        }
    }
    
}
