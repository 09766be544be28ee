/*
 * Builds a SET IQ whose child is an empty query in the jabber:iq:del-offline-msg namespace
 * carrying a user name and a batch id. The constructor fixes the type to SET, and
 * getChildElementXML writes both values as attributes as given, so a null value prints as the text
 * "null".
 */
package org.jivesoftware.smack.packet;

/**
 * 功能描述：离线消息接收回执包
 * 
 */
public class OfflineMsgReceipt extends IQ
{
    private String userName;
    private String batchID;
    
    /**
     * 构造函数
     * @param userName
     * @param batchID
     */
    public OfflineMsgReceipt(String userName, String batchID)
    {
        super();
        this.userName = userName;
        this.batchID = batchID;
        
        setType(Type.SET);
    }

    /**
     * 重载父类方法，生成具体的XML文本
     */
    @Override
    public String getChildElementXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"jabber:iq:del-offline-msg\" username=\"").append(userName);
        buf.append("\" batchId=\"").append(batchID).append("\"/>");
        
        return buf.toString();
    }

}
