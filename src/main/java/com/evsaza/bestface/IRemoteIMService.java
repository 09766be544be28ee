package com.evsaza.bestface;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IM进程好友服务接口（Binder连接池编码1001），结果通过IRemoteCallBack按cookie回调。
 * 按aidl生成代码的形式手写Stub/Proxy。
 */
public interface IRemoteIMService extends IInterface {

    void sendNotification(String cookie, String username, String remark, String remarkText) throws RemoteException;

    void registerCallback(IRemoteCallBack cb, String cookie) throws RemoteException;

    void unregisterCallback(IRemoteCallBack cb, String cookie) throws RemoteException;

    void sendMessage(String cookie, String username) throws RemoteException;

    void deleteMessage(String cookie, String username) throws RemoteException;

    void updateMessage(String cookie, String username) throws RemoteException;

    void recallMessage(String cookie, String username) throws RemoteException;

    void sendWithExtras(String cookie, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteIMService {

        private static final String DESCRIPTOR = "com.evsaza.bestface.IRemoteIMService";

        static final int TRANSACTION_sendNotification = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_deleteMessage = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_updateMessage = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_recallMessage = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_sendWithExtras = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteIMService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRemoteIMService) {
                return (IRemoteIMService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_sendNotification || code > TRANSACTION_sendWithExtras) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_sendNotification:
                    this.sendNotification(data.readString(), data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_registerCallback: {
                    IRemoteCallBack cb = IRemoteCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(cb, data.readString());
                    break;
                }
                case TRANSACTION_unregisterCallback: {
                    IRemoteCallBack cb = IRemoteCallBack.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(cb, data.readString());
                    break;
                }
                case TRANSACTION_sendMessage:
                    this.sendMessage(data.readString(), data.readString());
                    break;
                case TRANSACTION_deleteMessage:
                    this.deleteMessage(data.readString(), data.readString());
                    break;
                case TRANSACTION_updateMessage:
                    this.updateMessage(data.readString(), data.readString());
                    break;
                case TRANSACTION_recallMessage:
                    this.recallMessage(data.readString(), data.readString());
                    break;
                default: {
                    String cookie = data.readString();
                    Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.sendWithExtras(cookie, extras);
                    break;
                }
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IRemoteIMService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void end(int transaction, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(transaction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private void callWithUser(int transaction, String cookie, String username) throws RemoteException {
                Parcel data = begin();
                data.writeString(cookie);
                data.writeString(username);
                end(transaction, data);
            }

            @Override
            public void sendNotification(String cookie, String username, String remark, String remarkText)
                    throws RemoteException {
                Parcel data = begin();
                data.writeString(cookie);
                data.writeString(username);
                data.writeString(remark);
                data.writeString(remarkText);
                end(TRANSACTION_sendNotification, data);
            }

            @Override
            public void registerCallback(IRemoteCallBack cb, String cookie) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                data.writeString(cookie);
                end(TRANSACTION_registerCallback, data);
            }

            @Override
            public void unregisterCallback(IRemoteCallBack cb, String cookie) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                data.writeString(cookie);
                end(TRANSACTION_unregisterCallback, data);
            }

            @Override
            public void sendMessage(String cookie, String username) throws RemoteException {
                callWithUser(TRANSACTION_sendMessage, cookie, username);
            }

            @Override
            public void deleteMessage(String cookie, String username) throws RemoteException {
                callWithUser(TRANSACTION_deleteMessage, cookie, username);
            }

            @Override
            public void updateMessage(String cookie, String username) throws RemoteException {
                callWithUser(TRANSACTION_updateMessage, cookie, username);
            }

            @Override
            public void recallMessage(String cookie, String username) throws RemoteException {
                callWithUser(TRANSACTION_recallMessage, cookie, username);
            }

            @Override
            public void sendWithExtras(String cookie, Bundle extras) throws RemoteException {
                Parcel data = begin();
                data.writeString(cookie);
                if (extras != null) {
                    data.writeInt(1);
                    extras.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                end(TRANSACTION_sendWithExtras, data);
            }
        }
    }
}
