package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 功能描述：服务器通知数据包<br>
 * 以IQ承载：&lt;iq&gt;&lt;notify xmlns="jabber:iq:notify" type="pullMsg"&gt;子元素&lt;/notify&gt;&lt;/iq&gt;，
 * 子元素由子类的getChildElementXML生成；由Notify.Provider解析收到的通知。
 */
public class Notify extends IQ
{
    public static final String ELEMENT = "notify";
    public static final String NAMESPACE = "jabber:iq:notify";

    /**
     * 通知类型
     */
    public enum Type
    {
        /** 拉取消息 */
        pullMsg
    }

    private Notify.Type notifyType;

    public Notify()
    {
        super();
    }

    public void setType(Notify.Type notifyType)
    {
        this.notifyType = notifyType;
    }

    @Override
    public String getChildElementXML()
    {
        return "";
    }

    /**
     * 在IQ外层与子元素之间加上notify元素
     */
    @Override
    public String toXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<iq ");
        if (getPacketID() != null)
        {
            buf.append("id=\"").append(getPacketID()).append("\" ");
        }
        if (getTo() != null)
        {
            buf.append("to=\"").append(StringUtils.escapeForXML(getTo())).append("\" ");
        }
        if (getFrom() != null)
        {
            buf.append("from=\"").append(StringUtils.escapeForXML(getFrom())).append("\" ");
        }
        IQ.Type iqType = getType();
        buf.append("type=\"").append(iqType == null ? "get" : iqType.toString()).append("\">");
        buf.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\"");
        if (notifyType != null)
        {
            buf.append(" type=\"").append(notifyType.name()).append("\"");
        }
        buf.append(">");
        String child = getChildElementXML();
        if (child != null)
        {
            buf.append(child);
        }
        buf.append("</").append(ELEMENT).append(">");
        XMPPError error = getError();
        if (error != null)
        {
            buf.append(error.toXML());
        }
        buf.append("</iq>");
        return buf.toString();
    }

    /**
     * 解析notify元素：type为pullMsg时生成PullMsgNotify，读取其message子元素的属性
     */
    public static class Provider implements IQProvider
    {
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception
        {
            String type = parser.getAttributeValue("", "type");
            Notify notify;
            PullMsgNotify pull = null;
            if (Notify.Type.pullMsg.name().equals(type))
            {
                pull = new PullMsgNotify();
                pull.setType(Notify.Type.pullMsg);
                notify = pull;
            }
            else
            {
                notify = new Notify();
            }
            boolean done = false;
            while (!done)
            {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG && pull != null
                        && "message".equals(parser.getName()))
                {
                    pull.setHasMessage(Boolean.parseBoolean(parser.getAttributeValue("", "hasMessage")));
                    pull.setToken(parser.getAttributeValue("", "token"));
                    String cacheTime = parser.getAttributeValue("", "cacheTime");
                    if (cacheTime != null && !"null".equals(cacheTime))
                    {
                        pull.setCacheTime(Long.valueOf(cacheTime));
                    }
                }
                else if (eventType == XmlPullParser.END_TAG && ELEMENT.equals(parser.getName()))
                {
                    done = true;
                }
            }
            return notify;
        }
    }
}
