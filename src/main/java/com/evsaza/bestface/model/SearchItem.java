package com.evsaza.bestface.model;

import java.io.Serializable;

public class SearchItem implements Serializable {

    public String account;
    public String accountInitial;
    public String accountPinyin;
    public String buttonText;
    public String groupName;
    public String nickInitial;
    public String nickName;
    public String nickPinyin;
    public String remark;
    public String remarkInitial;
    public String remarkPinyin;
    public String userName;
}
