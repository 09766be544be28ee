package com.evsaza.bestface.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 聊天消息列表（按时间先后），界面与记录查询之间传递的消息页。
 */
public class MessageList implements Parcelable {

    public ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();

    public static final Parcelable.Creator CREATOR = new ListHolderCreator();

    public MessageList() {
    }

    public void add(ChatMessage message) {
        list.add(message);
    }

    public void add(int index, ChatMessage message) {
        list.add(index, message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 只写入消息列表，ListHolderCreator按同样的顺序读回
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }
}
