/*
 * Handles the buttons of the status confirmation dialog from
 * GoodsListFragment.confirmStatusChange, which also calls it directly with position 1 when it
 * skips the prompt. The request it sends depends on the fragment's goodsStatus at click time, and
 * GoodsStatusRequestCallback closes the dialog on success.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.service.GoodApi;

class GoodsStatusDialogListener implements ButtonClickListener {
    final GoodsListFragment fragment;
    final MemberProfile goods;

    GoodsStatusDialogListener(GoodsListFragment fragment, MemberProfile goods) {
        this.fragment = fragment;
        this.goods = goods;
    }

    @Override
    public void onButtonClick(Dialog dialog, int position) {
        if (position == 0) { // 取消
            dialog.dismiss();
        } else if (position == 1) { // 确认下架||上架||删除
            GoodsStatusRequestCallback callback = new GoodsStatusRequestCallback(this, fragment.getActivity(), dialog);
            // Status 1 takes the goods off the shelf, 3 puts it on and 2 removes it; any other
            // status sends nothing.
            if (1 == fragment.goodsStatus) { // 下架
                GoodApi.setShelves(new String[] { goods.getId() + "" }, false, callback);
            } else if (3 == fragment.goodsStatus) { // 上架
                GoodApi.setShelves(new String[] { goods.getId() + "" }, true, callback);
            } else if (2 == fragment.goodsStatus) { // 删除
                GoodApi.removeGood(goods.getId() + "", callback);
            }
        }
    }
}
