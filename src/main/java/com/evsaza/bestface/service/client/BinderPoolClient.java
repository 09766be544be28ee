/*
 * Process-wide client that binds to IMBackgroundService and shares the returned binder pool among
 * all BinderClient objects. Construction starts the bind, and BinderConnection fills in service
 * and connected once the bind completes. Until then getBinder cannot create clients. Clients are
 * created on demand by code and cached, and after each connection rebindAll swaps in fresh binders
 * for the cached clients. Code that needs to know when the pool is ready registers a
 * ConnectionReceiver for the connection broadcast.
 */
package com.evsaza.bestface.service.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.evsaza.bestface.IBinderPool;
import com.evsaza.bestface.im.IMBackgroundService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Binder连接池客户端 相对于每个binder客户端都去连接服务端 这里采取共享Bpinder的方式</p>
 */
public class BinderPoolClient {

    volatile static BinderPoolClient instance;
    static long connectTime;//定义连接时间

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the client only when none exists yet. If an instance is already present, it is kept
     * and the passed context goes unused.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (BinderPoolClient.class) {
                instance = new BinderPoolClient(context);
            }
        }
    }

    public static BinderPoolClient getInstance(Context context) {
        if (instance == null) {
            synchronized (BinderPoolClient.class) {
                if (instance == null) {
                    instance = new BinderPoolClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * 已连接Binder池
     */
    IBinderPool service = null;

    /**
     * 当前状态
     */
    boolean connected;

    /**
     * 已绑定接口
     */
    final Map<Integer, BinderClient> binders = new HashMap<>();

    /**
     * 恢复binder客户端连接的
     */
    private ServiceConnection connection = new BinderConnection(this);

    /**
     * 远程binder死亡处理
     */
    IBinder.DeathRecipient deathRecipient = new DeathRecipientImpl(this);

    Context context;

    private BinderPoolClient(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
        connect();
    }

    private void connect() {
        // Skips binding while already connected. This method is also the reconnect path after the
        // remote process dies.
        if (!connected) {
            connectTime = System.currentTimeMillis();
            Log.d("BinderPoolClient", "start connectToService ");
            Intent service = new Intent(context, IMBackgroundService.class);
            context.bindService(service, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Returns the cached client for the code. On a miss it asks the pool for the remote binder and
     * wraps it in the matching client type; code 1001 builds a FriendClient. It returns null when
     * the pool is not yet connected, when the code is unknown or when the query throws. A newly
     * built client is cached for later calls. The cast to T is unchecked, so asking for the wrong
     * type fails with ClassCastException at the caller's assignment.
     */
    public <T extends BinderClient> T getBinder(int code) {
        BinderClient b = binders.get(code);
        if (b == null) {
            if (service == null) {
                return null;
            }
            try {
                IBinder remote = service.queryBinder(code);
                switch (code) {
                    // 把自己添加的Binder匹配的类型添加到这个位置
                    case 1001: {
                        b = new FriendClient(context, remote);
                        break;
                    }
                    default:
                        break;
                }
                if (b == null) {
                    return null;
                }
            } catch (RemoteException ex) {
                ex.printStackTrace();
                Log.e("BinderPoolClient", "query binder error!! code : " + code);
                return null;
            } catch (ClassCastException ex) {
                ex.printStackTrace();
                return null;
            }
            binders.put(code, b);
        }
        return (T) b;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Receiver for the connection broadcast; subclasses implement onConnected. register and
     * unregister both use the context given to the constructor, so they must be called on the same
     * receiver object.
     */
    public static abstract class ConnectionReceiver extends BroadcastReceiver {

        final Context context;

        public ConnectionReceiver(Context context) {
            if (context == null) {
                throw new NullPointerException("Activity can`t be null!!");
            }
            this.context = context;
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter("action.BinderPoolClient.connection");
            context.registerReceiver(this, intentFilter);
        }

        public void unregister() {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("BinderPoolClient", "Receive Binder Connection broadcast :" + this.context.getClass().getSimpleName());
            if ("action.BinderPoolClient.connection".equals(action)) {
                onConnected();
            }
        }

        public abstract void onConnected();
    }

    /**
     * Sent after every successful connection, including reconnects, so a receiver can see
     * onConnected more than once.
     */
    final void sendConnectionBroadcast() {
        Intent intent = new Intent("action.BinderPoolClient.connection");
        context.sendBroadcast(intent);
    }

    /**
     * 重新尝试连接
     */
    final void reconnect() {
        connect();
    }

    /**
     * 绑定所有注册
     */
    final void rebindAll() {
        // Each client's getVersion value is used as its pool code. A RemoteException leaves that
        // client on its old binder, and the loop moves on to the next client.
        synchronized (BinderPoolClient.class) {
            Collection<BinderClient> clients = binders.values();
            for (BinderClient client : clients) {
                int code = client.getVersion();
                try {
                    client.rebind(service.queryBinder(code));
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null until the pool is connected, because getBinder cannot query the pool before
     * then.
     */
    public static FriendClient getFriendClient(Context context) {
        return BinderPoolClient.getInstance(context).getBinder(1001);
    }

    static void post(Runnable task) {
        mainHandler.post(task);
    }

}
