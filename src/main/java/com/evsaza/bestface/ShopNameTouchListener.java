/*
 * Touching the URL box selects the custom web address option. It shows the cursor and the
 * selection mark, sets shopType to 4, redraws the shop option list and turns the text black.
 * Returning false lets the box handle the touch as well.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

/**
 * 网址输入框触摸时选中自定义网址项
 */
class ShopNameTouchListener implements View.OnTouchListener {
    final ModifyPersonalInfoShopActivity activity;
    
    ShopNameTouchListener(ModifyPersonalInfoShopActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.webUrlEdit.setCursorVisible(true);
        activity.selectImage.setVisibility(View.VISIBLE);
        activity.shopType = 4;
        activity.shopAdapter.notifyDataSetChanged();
        activity.webUrlEdit.setTextColor(activity.getResources().getColor(R.color.text_black));
        return false;
    }
}
