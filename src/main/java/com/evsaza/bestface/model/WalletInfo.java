package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class WalletInfo implements Serializable {

    private String cardOwner;
    private String idNumber;
    private ArrayList<BankCard> payCards;
    private ArrayList<BankCard> withdrawalCards;

    public String getCardOwner() {
        return cardOwner;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public ArrayList<BankCard> getPayCards() {
        return payCards;
    }

    public ArrayList<BankCard> getWithdrawalCards() {
        return withdrawalCards;
    }

    private int selectedIndex = -1;

    /**
     * Remembers the card picked on the card list (its position on the current tab).
     */
    public void selectCard(int position) {
        selectedIndex = position;
    }
}
