package org.jivesoftware.smack;

/**
 * 功能描述：用户连接创建监听器。<br>
 *
 */
public interface UserConnectionCreationListener extends ConnectionCreationListener
{

}
