/*
 * Reacts to the bank card chooser. Back closes it, and adding a card opens the activity's verify
 * dialog. Picking a card closes both the chooser and the pay dialog, copies the card's name,
 * number and extra field into the shared PaymentInfo, and reopens the pay dialog with it.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.bestface.pay.SelectBankCardDialog.BankCard;
import com.evsaza.bestface.pay.SelectBankCardDialog.SelectBankCardListener;

class BankCardSelectListener implements SelectBankCardListener {

    final CommunityHongBaoSendActivity activity;

    final PaymentInfo payInfo;
    
    final boolean isRemainPay;

    BankCardSelectListener(CommunityHongBaoSendActivity activity, PaymentInfo payInfo,
            boolean isRemainPay) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.isRemainPay = isRemainPay;
    }

    @Override
    public void onReturn(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onAddCard(Dialog dialog) {
        // The chooser is not dismissed here; the verify dialog is shown while it is still open.
        activity.showVerifyDialog();
    }

    @Override
    public void onCardSelected(Dialog dialog, BankCard bankCard) {
        dialog.dismiss();
        activity.payDialog.dismiss();
        // Names ending in 储蓄卡 or 信用卡 are kept. Others get a suffix from cardType: 2 adds
        // 储蓄卡 and any other value adds 信用卡. For example, "X" with type 2 becomes "X储蓄卡".
        if (bankCard.bankName.endsWith("储蓄卡") || bankCard.bankName.endsWith("信用卡")) {
            payInfo.bankName = bankCard.bankName;
        } else {
            final String cardType = bankCard.cardType == 2 ? "储蓄卡" : "信用卡";
            payInfo.bankName = bankCard.bankName + cardType;
        }
        payInfo.cardNumber = bankCard.cardNumber;
        payInfo.phone = bankCard.extra;
        // selectDefault takes the isRemainPay flag fixed at construction, not any value from the
        // chosen card.
        payInfo.selectDefault = isRemainPay;
        activity.showPayDialog(payInfo);
    }

}
