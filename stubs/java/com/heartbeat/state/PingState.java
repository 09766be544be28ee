/*
 * Stand-in for the IM heartbeat module (com.heartbeat), which no registry serves: the ping
 * interval, ack interval and state that the app's IM code sets and reads. Written from its callers.
 */
package com.heartbeat.state;

import com.heartbeat.core.HeartbeatConfig;

/**
 * 功能描述：心跳Ping的运行状态。<br>
 * 记录最近一次要求回执的Ping的发送时间、收到回执的时间与回执ID，
 * 距下次要求回执还剩的Ping数，最近一次发送任意Ping的时间，以及连接是否已登录可用。
 */
public class PingState {

    private static final PingState instance = new PingState();

    private volatile long pingSendTime;
    private volatile long pingAckTime;
    private volatile String ackId;
    private volatile int remainingPings;
    private volatile long lastSendPingTime;
    private volatile boolean connected;

    private PingState() {
    }

    public static PingState getInstance() {
        return instance;
    }

    public long getPingSendTime() {
        return pingSendTime;
    }

    public void setPingSendTime(long pingSendTime) {
        this.pingSendTime = pingSendTime;
    }

    public long getPingAckTime() {
        return pingAckTime;
    }

    public void setPingAckTime(long pingAckTime) {
        this.pingAckTime = pingAckTime;
    }

    public void setAckId(String ackId) {
        this.ackId = ackId;
    }

    public int getRemainingPings() {
        return remainingPings;
    }

    public void setRemainingPings(int remainingPings) {
        this.remainingPings = remainingPings;
    }

    public long getLastSendPingTime() {
        return lastSendPingTime;
    }

    public void setLastSendPingTime(long lastSendPingTime) {
        this.lastSendPingTime = lastSendPingTime;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * 心跳间隔（毫秒），取自HeartbeatConfig
     */
    public long getPingInterval() {
        return HeartbeatConfig.getInstance().getPingInterval();
    }

    /**
     * 回执间隔，取自HeartbeatConfig
     */
    public int getAckInterval() {
        return HeartbeatConfig.getInstance().getPingAckInterval();
    }

    /**
     * 收到回执：ID与最近一次要求回执的Ping相同时记录回执时间
     */
    public synchronized boolean onAck(String id) {
        if (id != null && id.equals(ackId)) {
            pingAckTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
