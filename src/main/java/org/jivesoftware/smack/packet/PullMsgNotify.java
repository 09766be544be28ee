/*
 * A Notify packet that carries a token, a cache time and a has-message flag, and renders them as
 * attributes of one empty message element. The two-argument constructor sets the notify type to
 * pullMsg. The no-argument constructor leaves the type and the token and cache time unset, so
 * callers fill them in through the setters before the packet is serialized.
 */
package org.jivesoftware.smack.packet;

/**
 *	功能描述：拉去消息提醒数据包 <p>
 *   
 */
public class PullMsgNotify extends Notify
{
	
	private boolean hasMessage;
    private String token;
    private Long cacheTime;
    
    /**
     * 默认构造函数
     */
    public PullMsgNotify()
    {
        super();
    }
    
    /**
     * 构造函数
     * @param token			令牌
     * @param cacheTime		缓存时间
     */
    public PullMsgNotify(String token, Long cacheTime)
    {
        super();
        this.token = token;
        this.cacheTime = cacheTime;
        this.setType(Notify.Type.pullMsg);
    }
    
    public String getToken()
    {
        return token;
    }
    public void setToken(String token)
    {
        this.token = token;
    }
    public Long getCacheTime()
    {
        return cacheTime;
    }
    public void setCacheTime(Long cacheTime)
    {
        this.cacheTime = cacheTime;
    }

    public boolean isHasMessage()
    {
        return hasMessage;
    }

    public void setHasMessage(boolean hasMessage)
    {
        this.hasMessage = hasMessage;
    }

    /**
     * 子类重写父类方法，生成数据包的内容
     */
    @Override
	public String getChildElementXML()
	{
        StringBuilder buf = new StringBuilder();
        // A null token or cacheTime is written as the text "null", and hasMessage is written as
        // true or false; it stays false until setHasMessage is called.
        buf.append("<message hasMessage=\"").append(hasMessage).append("\" token=\"").append(token);
        buf.append("\" cacheTime=\"").append(cacheTime);
        buf.append("\"/>");
        return buf.toString();
	}
}
