/*
 * Extends Friend with a request status integer that starts at 0 and is set by callers.
 */
package com.evsaza.bestface.model;

import com.evsaza.bestface.im.Friend;

public class NewFriendItem extends Friend {

    private int    requestStatus = 0;

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

}
