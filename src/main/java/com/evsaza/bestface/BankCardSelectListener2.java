/*
 * Handles the bank-card picker. Choosing a card copies its details into the shared PaymentInfo and
 * reopens the payment dialog, adding a card starts identity verification, and returning only
 * closes the picker.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.bestface.pay.SelectBankCardDialog;
import com.evsaza.bestface.pay.SelectBankCardDialog.BankCard;

class BankCardSelectListener2 implements SelectBankCardDialog.SelectBankCardListener {
    
    final SendBNHongBaoActivity activity;
    
    final PaymentInfo payInfo;
    final boolean flag;
    
    BankCardSelectListener2(SendBNHongBaoActivity activity, PaymentInfo payInfo,
            boolean selectDefault) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.flag = selectDefault;
    }

    @Override
    public void onReturn(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onAddCard(Dialog dialog) {
        activity.verifyIdentity();
    }

    @Override
    public void onCardSelected(Dialog dialog, BankCard card) {
        dialog.dismiss();
        // Both the picker and the activity's bank card dialog are closed before the payment dialog
        // is shown again.
        activity.bankCardDialog.dismiss();
        // 银行名已带卡种后缀时不再追加
        if (card.bankName.endsWith("储蓄卡") || card.bankName.endsWith("信用卡")) {
            payInfo.bankName = card.bankName;
        } else {
            // For example, bankName X with cardType 2 becomes X储蓄卡, and any other cardType gets
            // the 信用卡 suffix.
            payInfo.bankName = card.bankName + (card.cardType == 2 ? "储蓄卡" : "信用卡");
        }
        payInfo.cardNumber = card.cardNumber;
        // extra holds the cell field read in BankListCallback, so that value becomes the payment
        // phone.
        payInfo.phone = card.extra;
        payInfo.selectDefault = flag;
        activity.showPayDialog(payInfo);
    }
}
