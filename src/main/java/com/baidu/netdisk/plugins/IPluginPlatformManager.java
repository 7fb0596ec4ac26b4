/*
 * Exposes the plugin platform to other processes through Binder with two requests, each carrying
 * an agent number, a version and an event string. call returns nothing and delivers its answer
 * later through an IPluginPlatformCallback, while directCall blocks and returns the answer as a
 * string. Stub.asInterface yields the in-process object or a Proxy. The Proxy writes the arguments
 * into a Parcel in a fixed order, and Stub.onTransact reads them back in that order before
 * invoking the implementation. The callback travels as a binder, and a default implementation,
 * settable once, answers transactions that the receiver does not handle.
 */
package com.baidu.netdisk.plugins;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 插件平台的调用接口
 */
public interface IPluginPlatformManager extends IInterface {
    abstract class Stub extends Binder implements IPluginPlatformManager {
        private static final String DESCRIPTOR = "com.baidu.netdisk.plugins.IPluginPlatformManager";

        /**
         * The codes for call (+0) and directCall (+1) identify the method on the wire, so both
         * sides must number them the same way.
         */
        static final int TRANSACTION_call = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_directCall = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPluginPlatformManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPluginPlatformManager))) {
                return ((IPluginPlatformManager) iin);
            }
            // The binder belongs to another process, so it is wrapped and each method call becomes
            // a transaction on obj.
            return new IPluginPlatformManager.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_call: {
                    // The reads mirror Proxy.call's writes: int agent, int version, string event,
                    // then the callback binder.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    IPluginPlatformCallback _arg3;
                    // The callback binder is turned back into an IPluginPlatformCallback. A null
                    // binder gives a null callback, and a binder from another process gives a
                    // callback Proxy whose onResult travels back to the process that called.
                    _arg3 = IPluginPlatformCallback.Stub.asInterface(data.readStrongBinder());
                    this.call(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_directCall: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    // The implementation's string is written after the exception header, which is
                    // the order that Proxy.directCall reads it in.
                    java.lang.String _result = this.directCall(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPluginPlatformManager {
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
            public void call(int agent, int version, java.lang.String event,
                    IPluginPlatformCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(agent);
                    _data.writeInt(version);
                    _data.writeString(event);
                    // Sends the callback's binder, or null when no callback is given. A callback
                    // whose asBinder returns null, such as Default, also arrives as null.
                    _data.writeStrongBinder(((callback != null) ? callback.asBinder() : null));
                    // Two-way call: it waits until the receiver's call method returns, not until
                    // the later onResult arrives.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_call, _data, _reply,
                            0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().call(agent, version, event, callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.lang.String directCall(int agent, int version, java.lang.String event)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(agent);
                    _data.writeInt(version);
                    _data.writeString(event);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_directCall, _data,
                            _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The default implementation answers directly, and the finally block still
                        // recycles both parcels.
                        return getDefaultImpl().directCall(agent, version, event);
                    }
                    // Order matters: the exception header must be consumed before the result
                    // string, matching the receiver's writeNoException followed by writeString.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Shared by every IPluginPlatformManager proxy in the process and read through
             * getDefaultImpl.
             */
            public static IPluginPlatformManager sDefaultImpl;
        }

        /**
         * Set-once: a second call throws IllegalStateException whatever its argument, and null is
         * refused with false.
         */
        public static boolean setDefaultImpl(IPluginPlatformManager impl) {
            if ((Stub.Proxy.sDefaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IPluginPlatformManager getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * 插件平台调用，结果通过 callback 返回
     *
     * @param agent    代理人
     * @param version  代理人的版本号
     * @param event    请求内容
     * @param callback 结果回调
     */
    void call(int agent, int version, java.lang.String event,
            IPluginPlatformCallback callback) throws RemoteException;

    /**
     * 插件平台调用 direct 形式
     *
     * @param agent   代理人
     * @param version 代理人的版本号
     * @param event   请求内容
     * @return 返回请求应答内容
     */
    java.lang.String directCall(int agent, int version,
            java.lang.String event) throws RemoteException;

    /**
     * Do-nothing implementation: call drops the callback, so no onResult is ever delivered, and
     * directCall returns null.
     */
    public static class Default implements IPluginPlatformManager {
        @Override
        public void call(int agent, int version, java.lang.String event,
                IPluginPlatformCallback callback) throws RemoteException {
        }

        @Override
        public java.lang.String directCall(int agent, int version,
                java.lang.String event) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
