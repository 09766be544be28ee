package com.evsaza.bestface.model;

import java.io.Serializable;

public class UserStatistics implements Serializable {

    public int customerCount;
    public int orderCount;
    public int visitCount;
}
