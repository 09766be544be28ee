/*
 * Touch handler that turns on the cursor in the shop-name input box. Returning false leaves the
 * touch unconsumed, so the box still handles it normally.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

/**
 * 公司名输入框触摸时显示光标
 */
class ShopAddressTouchListener implements View.OnTouchListener {
    final ModifyPersonalInfoShopActivity activity;
    
    ShopAddressTouchListener(ModifyPersonalInfoShopActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.shopNameEdit.setCursorVisible(true);
        return false;
    }
};
