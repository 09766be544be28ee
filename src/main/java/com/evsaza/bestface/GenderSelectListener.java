/*
 * Submits a gender change from the selection menu only when the picked index differs from the
 * stored gender value it is compared with.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;

/**
 * 性别选择
 */
class GenderSelectListener implements MenuDialogUtils.IndexSelectListener {

    final MyAccountInfoActivity activity;
    final int gender;

    GenderSelectListener(MyAccountInfoActivity activity, int gender) {
        this.activity = activity;
        this.gender = gender;
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        if (selectedIndex != gender) {//修改了性别
            // Index 0 maps to 1 and any other index maps to 2; for example, picking index 1 calls
            // updateSex(2).
            activity.updateSex(selectedIndex == 0 ? 1 : 2);
        }
    }
}
