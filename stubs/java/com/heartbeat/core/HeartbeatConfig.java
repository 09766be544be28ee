/*
 * Stand-in for the IM heartbeat module (com.heartbeat), which no registry serves: the ping
 * interval, ack interval and state that the app's IM code sets and reads. Written from its callers.
 */
package com.heartbeat.core;

import android.content.SharedPreferences;

import com.im.state.ConnectionState;

/**
 * 功能描述：心跳参数配置。<br>
 * 心跳间隔（毫秒）与回执间隔（每隔几个Ping要求一次服务器回执），设置的值写入StatePreferences，
 * 与登录时保存的imPingInterval / imPingAckInterval为同一组键。
 */
public class HeartbeatConfig {

    /** 默认心跳间隔30秒 */
    private static final long DEFAULT_PING_INTERVAL = 30 * 1000L;

    /** 默认每3个Ping要求一次回执 */
    private static final int DEFAULT_PING_ACK_INTERVAL = 3;

    private static final HeartbeatConfig instance = new HeartbeatConfig();

    private long pingInterval = DEFAULT_PING_INTERVAL;
    private int pingAckInterval = DEFAULT_PING_ACK_INTERVAL;
    private String appKey;

    private HeartbeatConfig() {
    }

    public static HeartbeatConfig getInstance() {
        return instance;
    }

    public static long getDefaultPingInterval() {
        return DEFAULT_PING_INTERVAL;
    }

    public static int getDefaultPingAckInterval() {
        return DEFAULT_PING_ACK_INTERVAL;
    }

    public long getPingInterval() {
        return pingInterval;
    }

    /**
     * 非正数时使用默认值
     */
    public void setPingInterval(long pingInterval) {
        this.pingInterval = pingInterval > 0 ? pingInterval : DEFAULT_PING_INTERVAL;
        SharedPreferences prefs = StatePreferences.getInstance().getPreferences();
        if (prefs != null) {
            prefs.edit().putLong("imPingInterval", this.pingInterval).apply();
        }
    }

    public int getPingAckInterval() {
        return pingAckInterval;
    }

    /**
     * 非正数时使用默认值
     */
    public void setPingAckInterval(int pingAckInterval) {
        this.pingAckInterval = pingAckInterval > 0 ? pingAckInterval : DEFAULT_PING_ACK_INTERVAL;
        SharedPreferences prefs = StatePreferences.getInstance().getPreferences();
        if (prefs != null) {
            prefs.edit().putInt("imPingAckInterval", this.pingAckInterval).apply();
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 是否正在建立连接（此时心跳不触发重连）
     */
    public boolean isConnecting() {
        return ConnectionState.getInstance().isConnecting();
    }
}
