/*
 * Click handler that shows a one-button info dialog explaining that changing branch moves the old
 * branch's customers to the new one and unbinds the old branch from the head company.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.cleantask.DialogUtils;

class ChildShopListTipClickListener implements View.OnClickListener {

    final ChildShopListActivity activity;

    ChildShopListTipClickListener(ChildShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.DialogBuilder dialogBuilder = new DialogUtils.DialogBuilder(activity.context);
        dialogBuilder.setContent("更换分公司后，原来的分公司的客户会转移给新的分公司，且旧分公司会解绑与总公司的关系");
        dialogBuilder.setRightText("知道了").build().show();
    }
}
