package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.utils.pay.AlipayPayer;

/**
	 * 支付方式选择的回调
	 */
	class PayMethodDialogListener3 implements PaymentMethodDialog.PaymentMethodListener {

		final SendHongBaoActivity activity;
		final PaymentMethodDialog.PaymentInfo info;
		
		PayMethodDialogListener3(SendHongBaoActivity activity, PaymentMethodDialog.PaymentInfo model) {
			this.activity = activity;
			info = model;
		}

		@Override
		public void onSubmit(Dialog dialog, int channel) {
			dialog.dismiss();
			// Dialog channel numbers differ from payChannel: 1 stays 1 (balance), 2 becomes 4
			// (bank card), 3 stays 3 (WeChat), 4 becomes 2 (Alipay).
			if (channel == 1) {
				activity.payChannel = 1;
				// With optionFlag the password dialog opens. Without it the set-password prompt
				// opens with payMode 1.
				if (info.optionFlag) {
					activity.showPasswordDialog();
				} else {
					activity.payMode = 1;
					activity.showSetPasswordTip(null);
				}
			} else if (channel == 2) {
				activity.payChannel = 4;
				activity.loadCardList(info);
			} else if (channel == 3) {
				activity.payChannel = 3;
				activity.payByWechat();
			} else if (channel == 4) {
				activity.payChannel = 2;
				// Alipay sets the same waiting flag. PayResultHandler clears it when the result
				// arrives.
				activity.waitingWechatPay = true;
				AlipayPayer.getInstance().pay(activity,
						activity.handler, "刷脸红包", " ", activity.totalAmount + "", Long.toString(activity.redEnvelopeId));
			}
		}

		@Override
		public void onAddBankCard(Dialog dialog) {
			// Without optionFlag, the set-password prompt opens with payMode 2 and a note that a
			// pay password comes before a card can be added.
			if (!info.optionFlag) {
				activity.payMode = 2;
				activity.showSetPasswordTip("添加银行卡前请先设置支付密码");
			} else {
				activity.showWechatPayDialog();
			}
		}

		@Override
		public void onChooseBankCard(Dialog dialog) {
			activity.showPayMethodDialog(info);
		}
	};
