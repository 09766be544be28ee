/*
 * Reacts to the bank card picker on behalf of SendHongBaoActivity. Returning only closes the
 * picker, and adding a card hands off to the activity's showWechatPayDialog. Picking a card writes
 * its labelled name, number and phone into the shared PaymentInfo, then reopens the payment method
 * dialog with it.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.bestface.pay.SelectBankCardDialog;

	/**
	 * 银行卡选择的回调
	 */
	class BankSelectListener implements SelectBankCardDialog.SelectBankCardListener {
		/**
		 * This value is copied into info.selectDefault when a card is picked.
		 */
		final boolean fromSavings;
		final SendHongBaoActivity activity;
		final PaymentMethodDialog.PaymentInfo info;

		BankSelectListener(SendHongBaoActivity activity,
				PaymentMethodDialog.PaymentInfo model, boolean fromSavings) {
			this.activity = activity;
			info = model;
			this.fromSavings = fromSavings;
		}

		@Override
		public void onReturn(Dialog dialog) {
			dialog.dismiss();
		}

		@Override
		public void onAddCard(Dialog dialog) {
			activity.showWechatPayDialog();
		}

		@Override
		public void onCardSelected(Dialog dialog, SelectBankCardDialog.BankCard card) {
			dialog.dismiss();
			// Both the picker and the activity's bankListDialog are closed before the payment
			// method dialog is shown again.
			activity.bankListDialog.dismiss();
			// A type suffix is added unless the name already ends with one. cardType 2 gives 储蓄卡
			// and any other value gives 信用卡.
			if (card.bankName.endsWith("储蓄卡")
					|| card.bankName.endsWith("信用卡")) {
				info.bankName = card.bankName;
			} else {
				info.bankName = card.bankName
						+ ((card.cardType == 2) ? "储蓄卡" : "信用卡");
			}
			info.cardNumber = card.cardNumber;
			info.phone = card.cell;
			info.selectDefault = fromSavings;
			// info is the object passed in at construction, so whoever else holds it sees these
			// new card fields.
			activity.showPayMethodDialog(info);
		}
	}
