/*
 * Handles the confirm dialog shown for a chosen goods item. Any button dismisses the dialog, but
 * only button 1 acts. If no good is already being edited, it opens the edit screen for a result,
 * passing isFirst and 1. Otherwise it returns the goods to the caller under extra_good with
 * RESULT_OK and finishes.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.evsaza.bestface.cleantask.DialogUtils;

class RecommendGoodsConfirmDialogListener implements DialogUtils.ButtonClickListener {
    final RecommendGoodsChooseActivity activity;
    final RecommendGoods goods;

    RecommendGoodsConfirmDialogListener(RecommendGoodsChooseActivity activity, RecommendGoods goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 1:
                if (!activity.hasEditingGood) {
                    EditRecommendGoodAcitivity.startForResult(activity, goods, activity.isFirst, 1);
                } else {
                    Intent data = new Intent();
                    data.putExtra("extra_good", goods);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
                break;
        }
    }
}
