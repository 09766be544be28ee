package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * A bank card saved in the user's wallet. cardType 1 is a debit card and 2 a credit card.
 */
public class BankCard implements Serializable {

    public String id;
    public String cardId;
    public String bankName;
    public String bankCode;
    public int bankType;
    public String cardNumber;
    public String tailNumber;
    public String tail;
    public boolean isDefault;
    public int cardType;

    /**
     * "储蓄卡" for a debit card, "信用卡" for a credit card, otherwise empty.
     */
    public String getCardTypeName() {
        switch (cardType) {
        case 1:
            return "储蓄卡";
        case 2:
            return "信用卡";
        default:
            return "";
        }
    }
}
