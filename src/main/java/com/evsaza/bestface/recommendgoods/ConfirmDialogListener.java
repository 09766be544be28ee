/*
 * Handles the buttons of the recommend confirmation dialog. The dialog is always dismissed first,
 * and only button index 1 goes on to recommend the goods.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.PrefsStore;

class ConfirmDialogListener implements DialogUtils.ButtonClickListener {
        final RecommendGoodsListFragment fragment;
        final RecommendGoods goods;

        ConfirmDialogListener(RecommendGoodsListFragment fragment,
                              RecommendGoods goods) {
            this.fragment = fragment;
            this.goods = goods;
        }

        @Override
        public void onButtonClick(Dialog dialog, int btnIndex) {
            dialog.dismiss();
            if (btnIndex != 1)
                return;
            // actionPending mirrors the checkbox toggled by CheckToggleListener; when it is set,
            // the recommend-tip preference is saved as false before recommending.
            if (fragment.actionPending)
                PrefsStore.saveNeedShowRecommendTipDialog(fragment.getActivity(),
                        false);
            fragment.recommendGood(goods);
        }
    }
