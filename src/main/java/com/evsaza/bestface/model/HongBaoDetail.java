package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;

/**
 * A community red envelope as the grab, open and info requests report it, handed to the detail page in a Bundle.
 */
public class HongBaoDetail implements Serializable {

    /** 红包id **/
    public long targetId;
    /** 发红包的用户 **/
    public long userId;
    public String name;
    public String headUrl;
    /** 本人抢到或拆开的金额，单位分 **/
    public long amount;
    public long receiveAmount;
    public long totalAmount;
    public long totalReceiveAmount;
    public long timeInterval;
    public int openCount;
    public int totalCount;
    public int type;
    public boolean isMine;
    public boolean isTimeout;
    public long sendTime;
    public long createTime;
    public List<PaymentRecord> records;
}
