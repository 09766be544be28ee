package com.evsaza.bestface.recommendgoods;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * Buttons of RecommendGoodsListFragment's delete dialog: button 1 cancels the recommendation of
 * item; RemoveGoodCallback then takes it out of the list.
 */
class RecommendConfirmListener implements DialogUtils.ButtonClickListener {
    final RecommendGoodsListFragment fragment;
    final RecommendGoods item;

    RecommendConfirmListener(RecommendGoodsListFragment fragment, RecommendGoods item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) { // 确定删除
            RecommendGoodsRequest.cancelRecommendGoods(item.getRecommendId(),
                    new RemoveGoodCallback(this, fragment.getActivity()));
        }
    }
}
