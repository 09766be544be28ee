package com.evsaza.bestface;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IM进程回调到界面进程的接口：dispatchResult为成功结果，dispatchEvent为失败/事件。
 * 按aidl生成代码的形式手写Stub/Proxy。
 */
public interface IRemoteCallBack extends IInterface {

    void dispatchResult(int tag, Bundle bundle, int code) throws RemoteException;

    void dispatchEvent(int tag, Bundle bundle, int code) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteCallBack {

        private static final String DESCRIPTOR = "com.evsaza.bestface.IRemoteCallBack";

        static final int TRANSACTION_dispatchResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_dispatchEvent = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRemoteCallBack) {
                return (IRemoteCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_dispatchResult:
                case TRANSACTION_dispatchEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int tag = data.readInt();
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    int resultCode = data.readInt();
                    if (code == TRANSACTION_dispatchResult) {
                        this.dispatchResult(tag, bundle, resultCode);
                    } else {
                        this.dispatchEvent(tag, bundle, resultCode);
                    }
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void dispatchResult(int tag, Bundle bundle, int code) throws RemoteException {
                call(TRANSACTION_dispatchResult, tag, bundle, code);
            }

            @Override
            public void dispatchEvent(int tag, Bundle bundle, int code) throws RemoteException {
                call(TRANSACTION_dispatchEvent, tag, bundle, code);
            }

            private void call(int transaction, int tag, Bundle bundle, int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(tag);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(code);
                    remote.transact(transaction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
