/*
 * Stand-in for the IM heartbeat module (com.heartbeat), which no registry serves: the ping
 * interval, ack interval and state that the app's IM code sets and reads. Written from its callers.
 */
package com.heartbeat.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 功能描述：IM长连接状态的存储与广播。<br>
 * init传入状态广播的action和多进程共享的SharedPreferences名称。
 */
public class StatePreferences {

    private static final StatePreferences instance = new StatePreferences();

    private Context context;
    private String stateAction;
    private String name;

    private StatePreferences() {
    }

    public static StatePreferences getInstance() {
        return instance;
    }

    /**
     * 初始化
     * @param context       应用上下文
     * @param stateAction   连接状态广播的action
     * @param name          SharedPreferences名称
     */
    public synchronized void init(Context context, String stateAction, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.stateAction = stateAction;
        this.name = name;
    }

    /**
     * 未初始化时返回null
     */
    @SuppressWarnings("deprecation")
    public SharedPreferences getPreferences() {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 广播连接状态：1断开，2已连接，3重连倒计时
     */
    public void notifyState(int imState, int reconnectCountDown) {
        if (context == null || stateAction == null) {
            return;
        }
        Intent intent = new Intent(stateAction);
        intent.putExtra("imState", imState);
        intent.putExtra("imReconnectCountDown", reconnectCountDown);
        context.sendBroadcast(intent);
    }
}
