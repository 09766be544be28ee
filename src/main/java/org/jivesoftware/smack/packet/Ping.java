package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 功能描述：心跳Ping包（XEP-0199）<br>
 * &lt;iq type="get"&gt;&lt;ping xmlns="urn:xmpp:ping" ackId=".."/&gt;&lt;/iq&gt;，
 * 带ackId时服务器需以同一packet id的result回执。
 */
public class Ping extends IQ
{
    private String ackID;

    public Ping()
    {
        super();
        setType(IQ.Type.GET);
    }

    public void setAckID(String ackID)
    {
        this.ackID = ackID;
    }

    @Override
    public String getChildElementXML()
    {
        StringBuilder buf = new StringBuilder("<ping xmlns=\"urn:xmpp:ping\"");
        if (ackID != null)
        {
            buf.append(" ackId=\"").append(StringUtils.escapeForXML(ackID)).append("\"");
        }
        return buf.append("/>").toString();
    }
}
