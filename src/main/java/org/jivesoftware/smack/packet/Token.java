package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 功能描述：服务器下发的会话令牌数据包<br>
 * &lt;iq type="set"&gt;&lt;token xmlns="jabber:iq:token"&gt;令牌&lt;/token&gt;&lt;/iq&gt;
 */
public class Token extends IQ
{
    public static final String ELEMENT = "token";
    public static final String NAMESPACE = "jabber:iq:token";

    private String token;

    public Token()
    {
        super();
    }

    public Token(String token)
    {
        super();
        this.token = token;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    @Override
    public String getChildElementXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
        if (token != null)
        {
            buf.append(StringUtils.escapeForXML(token));
        }
        buf.append("</").append(ELEMENT).append(">");
        return buf.toString();
    }

    public static class Provider implements IQProvider
    {
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception
        {
            Token packet = new Token(parser.nextText());
            return packet;
        }
    }
}
