package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;

/**
 * A community red envelope as the grab, open and info requests report it, handed to the detail page in a Bundle.
 */
public class HongBaoDetail implements Serializable {

    public long hongBaoId;
    public long redEnvelopeId;
    public long redenvelopeId;
    public long targetId;
    public long userId;
    public long senderId;
    public String userName;
    public String name;
    public String nickName;
    public String fromName;
    public String displayName;
    public String avatarUrl;
    public String headUrl;
    public String headImg;
    public String headImgUrl;
    public String portraitUrl;
    public long amount;
    public long receiveAmount;
    public long totalAmount;
    public long totalReceiveAmount;
    public long timeInterval;
    public int openCount;
    public int totalCount;
    public int type;
    public int status;
    public boolean isMine;
    public boolean mine;
    public boolean isTimeout;
    public boolean timeout;
    public boolean isSender;
    public boolean isExpired;
    public long sendTime;
    public long createTime;
    public List<PaymentRecord> records;
    public List<PaymentRecord> receiveList;
    public List<PaymentRecord> receivers;
    public long luckyMoney;
    public long totalMoney;
    public long receivedMoney;
    public long luckMillis;
    public int receivedCount;
}
