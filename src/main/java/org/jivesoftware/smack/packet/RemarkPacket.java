/*
 * Builds and sends a roster IQ that sets display names for contacts. Each Remark pairs the user
 * part of a JID with a name, and getChildElementXML turns every queued pair into a roster item
 * under the packet's domain. Callers create the packet with the sender's user name and domain,
 * queue pairs with add, then call send. send blocks until a reply with the same packet ID arrives
 * or the configured reply timeout passes. Remark is Parcelable, so pairs can be passed through
 * Android parcels.
 */
package org.jivesoftware.smack.packet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 好友备注修改包<br>
 * <p>
 */
public class RemarkPacket extends IQ
{
    /**
     * Pairs are queued in insertion order and serialized in that order. The capacity of 5 only
     * presizes the list; more pairs can still be added.
     */
    private ArrayList<Remark> remarkArrayList = new ArrayList<Remark>(5);
    private String domain;

    /**
     * 构造函数
     * @param from
     * @param domain
     */
    public RemarkPacket(String from, String domain)
    {
        super();
        // from is only a user part, and the domain is joined to it here. The domain is also kept
        // so each item's JID can be built the same way: from "bob" and domain "host" gives
        // bob@host.
        setFrom(from + "@" + domain);
        
        this.domain = domain;

    }

    /**
     * 添加一个备注名
     * @param jId
     * @param remark
     */
    public void add(String jId, String remark)
    {
        remarkArrayList.add(new Remark(jId, remark));
    }

    /**
     * 添加备注，如果是多个，可以采用添加此类对象。
     * @param remark
     */
    public void add(Remark remark)
    {
        remarkArrayList.add(remark);
    }

    /**
     * 发送数据包。
     * @param con
     * @throws XMPPException
     */
    public void send(XMPPConnection con) throws XMPPException
    {
        // Fails before any collector is registered when the connection is down.
        if (!con.isConnected())
        {
            throw new XMPPException("No connect from the server.");
        }
        // The collector is created before sending, so a reply that comes back at once is not
        // missed. It matches only packets carrying this packet's ID.
        PacketCollector collector = con.createPacketCollector(new PacketIDFilter(
            getPacketID()));

        IQ result;
        try
        {
            // 发送数据包
            con.sendPacket(this);

            // nextResult returns null when the timeout elapses with no matching packet, and the
            // check below reports that as no response. An error-type reply is turned into an
            // exception carrying the server's error.
            result = (IQ) collector.nextResult(SmackConfiguration
                .getPacketReplyTimeout());
        }
        finally
        {
            // Cancel the collector, also when sending throws.
            collector.cancel();
        }
        if (result == null)
        {
            throw new XMPPException("No response from the server.");
        }
        // If the server replied with an error, throw an exception.
        else if (result.getType() == IQ.Type.ERROR)
        {
            throw new XMPPException(result.getError());
        }
    }

    /**
     * 重载实现，每个备注生成一个roster的item。<br>
     */
    @Override
    public String getChildElementXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"jabber:iq:roster\" ").append(">");
        for (Remark r : remarkArrayList)
        {
            // Only the user part and the name are escaped; the domain is appended as stored. For
            // jId "bob" and domain "host" the item reads jid="bob@host". Every item is marked
            // subscription both.
            buf.append("<item jid=\"").append(StringUtils.escapeForXML(r.jId)).append("@").append(domain);
            buf.append("\" name=\"").append(StringUtils.escapeForXML(r.remark));
            buf.append("\" subscription=\"both\">").append("</item>");
        }
        return buf.append("</query>").toString();
    }

    /**
     * 功能描述：好友备注项<br>
     *
     */
    public static class Remark implements Parcelable
    {
        String jId;
        String remark;

        /**
         * 构造函数
         * @param jId       好友的jid
         * @param remark    好友的备注名
         */
        public Remark(String jId, String remark)
        {
            super();
            this.jId = jId;
            this.remark = remark;
        }

        public String getRemark()
        {
            return remark;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.jId);
            dest.writeString(this.remark);
        }

        /**
         * CREATOR rebuilds a Remark through the protected Parcel constructor. That constructor
         * must read jId and then remark, in the same order writeToParcel wrote them.
         */
        public static final Creator<Remark> CREATOR = new Creator<RemarkPacket.Remark>()
        {
            @Override
            public Remark createFromParcel(Parcel source)
            {
                return new Remark(source);
            }

            @Override
            public Remark[] newArray(int size)
            {
                return new Remark[size];
            }
        };

        protected Remark(Parcel in)
        {
            this.jId = in.readString();
            this.remark = in.readString();
        }
    }
}
