/*
 * Carries the result of a plugin platform request back over Binder IPC as one onResult call made
 * of a method name, a result code, a request code and a result string. Stub.asInterface turns an
 * IBinder into this interface: it returns the local object when the binder is in the same process
 * and a Proxy otherwise. The Proxy writes the four arguments into a Parcel, and Stub.onTransact on
 * the receiving side reads them back in the same order before calling onResult. A process-wide
 * default implementation, which can be set only once, takes the call when the receiver does not
 * handle the transaction.
 */
package com.baidu.netdisk.plugins;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 插件平台调用结果的回调
 */
public interface IPluginPlatformCallback extends IInterface {
    abstract class Stub extends Binder implements IPluginPlatformCallback {
        /**
         * Every proxy call writes this as the interface token, and enforceInterface checks it on
         * receipt, so both ends must use the same string; INTERFACE_TRANSACTION also answers with
         * it.
         */
        private static final String DESCRIPTOR = "com.baidu.netdisk.plugins.IPluginPlatformCallback";

        /**
         * Transaction code for onResult. Sender and receiver must agree on it, so changing it
         * breaks callers that still send the old value.
         */
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPluginPlatformCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder was attached in this
            // process by the constructor, so same-process calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPluginPlatformCallback))) {
                return ((IPluginPlatformCallback) iin);
            }
            return new IPluginPlatformCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // A parcel whose token does not match DESCRIPTOR is rejected before any
                    // argument is read. The reads then follow the Proxy's write order exactly:
                    // string, int, int, string.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    this.onResult(_arg0, _arg1, _arg2, _arg3);
                    // Writes an empty exception header so that the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPluginPlatformCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(java.lang.String method, int resultCode, int requestCode,
                    java.lang.String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(method);
                    _data.writeInt(resultCode);
                    _data.writeInt(requestCode);
                    _data.writeString(result);
                    // Flags 0 makes this a two-way call that blocks until the receiver's
                    // onTransact returns. transact returns false when the receiver does not
                    // recognize the code, and only then does the default implementation take over.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onResult(method, resultCode, requestCode, result);
                        return;
                    }
                    // Rethrows on this side any exception that the receiver wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from obtain and are recycled here on every path, including
                    // the early return through the default implementation.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static IPluginPlatformCallback sDefaultImpl;
        }

        /**
         * Once a default is set it cannot be replaced, and any later call throws, even one passing
         * null. Passing null while no default is set leaves it unset and returns false.
         */
        public static boolean setDefaultImpl(IPluginPlatformCallback impl) {
            if ((Stub.Proxy.sDefaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IPluginPlatformCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * 回调方法
     *
     * @param method      调用的接口名
     * @param resultCode  结果码
     * @param requestCode 请求码
     * @param result      调用获取到的结果
     */
    void onResult(java.lang.String method, int resultCode, int requestCode,
            java.lang.String result) throws RemoteException;

    /**
     * Do-nothing implementation: onResult ignores its arguments and asBinder returns null, so a
     * proxy that sends it as a callback sends a null binder.
     */
    public static class Default implements IPluginPlatformCallback {
        @Override
        public void onResult(java.lang.String method, int resultCode, int requestCode,
                java.lang.String result) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
