package org.jivesoftware.smack;

/**
 * 功能描述：用户连接监听器<br>
 *
 */
public interface UserConnectionListener extends ConnectionListener
{

}
