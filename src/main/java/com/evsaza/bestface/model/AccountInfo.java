package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in user's wallet: balance, card holder and saved bank cards, plus the money records.
 */
public class AccountInfo implements Serializable {

    private String balance;
    private String holderName;
    private String idNumber;
    private String cardType;
    private ArrayList<BankCard> cards;
    private ArrayList<AccountRecord> inItems;
    private ArrayList<AccountRecord> outItems;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public ArrayList<BankCard> getCards() {
        return cards;
    }

    public void setCards(ArrayList<BankCard> cards) {
        this.cards = cards;
    }

    public ArrayList<AccountRecord> getInItems() {
        return inItems;
    }

    public void setInItems(ArrayList<AccountRecord> inItems) {
        this.inItems = inItems;
    }

    public ArrayList<AccountRecord> getOutItems() {
        return outItems;
    }

    public void setOutItems(ArrayList<AccountRecord> outItems) {
        this.outItems = outItems;
    }
}
