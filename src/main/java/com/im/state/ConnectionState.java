package com.im.state;

/**
 * 功能描述：IM连接状态。<br>
 * 是否正在连接、连接建立时间、登录时间与服务器下发的会话令牌。
 */
public class ConnectionState {

    private static final ConnectionState instance = new ConnectionState();

    private volatile boolean connecting;
    private volatile long connectTime;
    private volatile long loginTime;
    private volatile String session;

    private ConnectionState() {
    }

    public static ConnectionState getInstance() {
        return instance;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
