package org.jivesoftware.smack;

import com.heartbeat.core.StatePreferences;
import com.heartbeat.state.PingState;
import com.im.state.ConnectionState;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

/**
 * 功能描述：应用使用的XMPP连接。<br>
 * 在XMPPConnection上增加：连接中状态、心跳发现断线时主动报告连接错误（触发重连）、
 * 重连开关，以及只移除应用自己登记（User*接口）的监听器；
 * 同时把连接、登录与断开写入ConnectionState / PingState，并通过StatePreferences广播连接状态。
 */
public class UserXMPPConnection extends XMPPConnection
{
    private volatile boolean connecting;

    private final StateListener stateListener = new StateListener();

    public UserXMPPConnection(ConnectionConfiguration config)
    {
        super(config);
    }

    /**
     * 是否正在建立连接
     */
    public boolean isConnecting()
    {
        return connecting;
    }

    @Override
    public void connect() throws XMPPException
    {
        connecting = true;
        try
        {
            super.connect();
            // Smack 3.2.1 takes connection listeners only once connected
            if (!getConnectionListeners().contains(stateListener))
            {
                addConnectionListener(stateListener);
            }
            ConnectionState.getInstance().setConnectTime(System.currentTimeMillis());
        }
        finally
        {
            connecting = false;
        }
    }

    @Override
    public synchronized void login(String username, String password, String resource) throws XMPPException
    {
        super.login(username, password, resource);
        ConnectionState.getInstance().setLoginTime(System.currentTimeMillis());
        PingState.getInstance().setConnected(true);
        StatePreferences.getInstance().notifyState(2, -1);
    }

    @Override
    protected void shutdown(Presence unavailablePresence)
    {
        PingState.getInstance().setConnected(false);
        super.shutdown(unavailablePresence);
    }

    /**
     * 报告连接错误：与读线程发现错误时相同，关闭连接并通知监听器connectionClosedOnError，
     * 允许重连时由ReconnectionManager重新连接。
     */
    public void notifyConnectionError(Exception e)
    {
        if (packetReader != null)
        {
            packetReader.notifyConnectionError(e);
            return;
        }
        PingState.getInstance().setConnected(false);
        for (ConnectionListener listener : new ArrayList<ConnectionListener>(getConnectionListeners()))
        {
            try
            {
                listener.connectionClosedOnError(e);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 允许本连接断线重连（ReconnectionManager在首次连接时自动挂到连接上）
     */
    public void initReconnectionManager()
    {
        getConfiguration().setReconnectionAllowed(true);
    }

    /**
     * 不再重连本连接（连接被弃用时调用）
     */
    public void unbindReconnectionManager()
    {
        getConfiguration().setReconnectionAllowed(false);
    }

    /**
     * 移除应用登记的连接监听器（UserConnectionListener），保留Smack自身的监听器
     */
    public void removeAllUserConnectionListener()
    {
        List<ConnectionListener> listeners = new ArrayList<ConnectionListener>(getConnectionListeners());
        for (ConnectionListener listener : listeners)
        {
            if (listener instanceof UserConnectionListener)
            {
                removeConnectionListener(listener);
            }
        }
    }

    /**
     * 移除应用登记的连接创建监听器（UserConnectionCreationListener），保留Smack各模块的
     */
    public static void removeAllUserConnectionCreationListener()
    {
        List<ConnectionCreationListener> listeners = new ArrayList<ConnectionCreationListener>(
                getConnectionCreationListeners());
        for (ConnectionCreationListener listener : listeners)
        {
            if (listener instanceof UserConnectionCreationListener)
            {
                removeConnectionCreationListener(listener);
            }
        }
    }

    /**
     * 把连接事件转成连接状态广播：1断开，3重连倒计时
     */
    private static class StateListener implements ConnectionListener
    {
        @Override
        public void connectionClosed()
        {
        }

        @Override
        public void connectionClosedOnError(Exception e)
        {
            StatePreferences.getInstance().notifyState(1, -1);
        }

        @Override
        public void reconnectingIn(int seconds)
        {
            StatePreferences.getInstance().notifyState(3, seconds);
        }

        @Override
        public void reconnectionSuccessful()
        {
        }

        @Override
        public void reconnectionFailed(Exception e)
        {
            StatePreferences.getInstance().notifyState(1, -1);
        }
    }
}
