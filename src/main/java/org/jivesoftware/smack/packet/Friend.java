package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 功能描述：好友/关注关系变化通知数据包<br>
 * 元素名即tag：&lt;friend xmlns="jabber:iq:friend" type="0|1|2" groupId=".."/&gt;
 * 或&lt;follower xmlns="jabber:iq:friend" type="1"/&gt;；type：0好友请求，1好友已确认，2好友已删除（follower：1新增关注）。
 */
public class Friend extends IQ
{
    public static final String NAMESPACE = "jabber:iq:friend";

    private String tag = "friend";
    private String friendType;
    private String groupId;

    public Friend()
    {
        super();
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getFriendType()
    {
        return friendType;
    }

    public void setFriendType(String friendType)
    {
        this.friendType = friendType;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    @Override
    public String getChildElementXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(tag).append(" xmlns=\"").append(NAMESPACE).append("\"");
        if (friendType != null)
        {
            buf.append(" type=\"").append(StringUtils.escapeForXML(friendType)).append("\"");
        }
        if (groupId != null)
        {
            buf.append(" groupId=\"").append(StringUtils.escapeForXML(groupId)).append("\"");
        }
        buf.append("/>");
        return buf.toString();
    }

    /**
     * 同一个Provider登记在friend与follower两个元素名下
     */
    public static class Provider implements IQProvider
    {
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception
        {
            Friend friend = new Friend();
            String tag = parser.getName();
            friend.setTag(tag);
            friend.setFriendType(parser.getAttributeValue("", "type"));
            friend.setGroupId(parser.getAttributeValue("", "groupId"));
            while (!(parser.next() == XmlPullParser.END_TAG && tag.equals(parser.getName())))
            {
                // 跳过子元素
            }
            return friend;
        }
    }
}
