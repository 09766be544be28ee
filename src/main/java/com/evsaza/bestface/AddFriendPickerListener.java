package com.evsaza.bestface;

import com.evsaza.bestface.view.dialog.ActionSheet;

/**
 * 添加好友选项弹出框回调
 */
class AddFriendPickerListener implements ActionSheet.ActionSheetListener {
    final AddFriendActivity activity;
    
    AddFriendPickerListener(AddFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final int index) {
        if (index == 0) {
            activity.picImportContactsList(false);
        } else if (index == 1) {
            activity.picImportContactsList(true);
        }
    }
    
    @Override
    public void onCancel() {
    }
}
