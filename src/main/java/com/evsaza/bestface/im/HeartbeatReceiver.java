/*
 * Handles two kinds of broadcast. One that clears a notification removes the named user's entry
 * from IMBackgroundService.notifications; every other action is treated as a heartbeat tick. A
 * tick asks the IM service for a ping when online and the last ping is over 30 s old, or, when
 * offline and no connect is in progress, reloads IM settings from shared preferences and reports
 * an error to the connection so its error handling runs. Each tick also restarts location
 * reporting if the last report is more than 20 minutes old.
 */
package com.evsaza.bestface.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heartbeat.core.HeartbeatConfig;
import com.evsaza.bestface.location2.LocationReporter;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.utils.crypto.CipherUtil;
import com.evsaza.utils.Logger;

import com.heartbeat.state.PingState;

/**
 * 处理心跳广播，必要时发送Ping包或重新连接
 * 
 */
public class HeartbeatReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_clean_notification".equals(action)) {
            String username = intent.getStringExtra("username");
            IMBackgroundService.notifications.remove(username);
        }else{
            if (ConnectionManager.isOnline()) {
                // 最近一次发送Ping包的时间至少30s
                if (PingState.getInstance().getLastSendPingTime() + 30 * 1000L < System
                        .currentTimeMillis()) {
                    // For example, with the last ping at 0 s, a tick at 25 s sends nothing and one
                    // at 31 s sends this request.
                    Intent imRequest = new Intent("com.evsaza.bestface.im.req");
                    imRequest.putExtra("imReqType", 19);
                    context.sendBroadcast(imRequest);
                }

                Logger.log(getClass(), "IM_HeartbeatReceiver");
            } else {
                try {
                    // Skipped when there is no connection object or HeartbeatConfig says a connect
                    // is already underway, so ticks don't stack reconnect attempts.
                    if (ConnectionManager.connection != null && !HeartbeatConfig.getInstance().isConnecting()) {
                        // 重新读取IM参数后触发重连
                        String currUserId = GlobalSettings.getGlobalSettings().getImCurrUser();
                        if (!TextUtils.isEmpty(currUserId)) {
                            ConnectionManager.setAccount(currUserId, false);
                            // Settings are reloaded before the error is reported, so the
                            // connection fields hold the stored values at that point.
                            getImParam(context);
                            // Checked again after the reload; the error is reported only if
                            // neither the connection nor HeartbeatConfig is connecting.
                            if (ConnectionManager.connection != null && !ConnectionManager.connection.isConnecting()) {
                                if (!HeartbeatConfig.getInstance().isConnecting()) {
                                    Exception e = new Exception("heartbeat receiver proguard for connect openfire server");
                                    ConnectionManager.connection.notifyConnectionError(e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the reconnect path is only printed, so the location check
                    // below still runs.
                    e.printStackTrace();
                }
            }
            
            // 距上次超过20分钟时再次触发
            if (System.currentTimeMillis() - LocationReporter.lastSendTime > 20 * 60 * 1000L) {
                // The timestamp is set before starting, so ticks within the next 20 minutes
                // (1,200,000 ms) skip the start.
                LocationReporter.lastSendTime = System.currentTimeMillis();
                LocationReporter.start(context);
            }
        }
        

    }
    
    /**
     * 从SharedPreferences中读取服务器信息、默认连接密码以及心跳包发送时间间隔
     * 
     * @param context
     */
    private void getImParam(Context context){
        // MODE_MULTI_PROCESS lets this read see values another process wrote to "imState"; each
        // missing key falls back to the default given.
        SharedPreferences prefs = context.getSharedPreferences("imState", Context.MODE_MULTI_PROCESS);
        ConnectionManager.serverHost = prefs.getString("imServerAddress", "203.0.113.10");
        ConnectionManager.serverPort = prefs.getInt("imServerPort", 5222);
        ConnectionManager.xmppServiceName = prefs.getString("imServerName", "imserver.example");
        // The stored password is decrypted with CipherUtil before use.
        ConnectionManager.defaultPassword = CipherUtil.decrypt(context, prefs.getString("imDefaultPassword", "IM_DEFAULT_PASSWORD"));
        long pingInterval = prefs.getLong("imPingInterval", HeartbeatConfig.getDefaultPingInterval());
        int ackInterval = prefs.getInt("imPingAckInterval", HeartbeatConfig.getDefaultPingAckInterval());
        // Both intervals fall back to HeartbeatConfig's own defaults when unset and are applied to
        // its shared instance.
        HeartbeatConfig.getInstance().setPingInterval(pingInterval);
        HeartbeatConfig.getInstance().setPingAckInterval(ackInterval);
    }
}
