/*
 * Asks for confirmation before clearing all business circle messages by showing a two-button
 * dialog. The clearing itself happens in BusinessClearMessageDialogListener, which keeps this
 * listener so it can reach the activity.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 商家消息清空事件监听
 *
 */
class BusinessClearMessageClickListener implements View.OnClickListener {
	
	final BusinessCircleMessageListActivity activity;
	
	BusinessClearMessageClickListener(BusinessCircleMessageListActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(activity.context).setTitle("提示")
				.setContent("确定要清空全部消息吗？").setLeftText(activity.getText(R.string.btn_cancel))
				.setRightText(activity.getText(R.string.btn_ok)).setListener(new BusinessClearMessageDialogListener(this));
		builder.build().show();
	}

}
