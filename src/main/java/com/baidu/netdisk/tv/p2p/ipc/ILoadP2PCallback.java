/*
 * Defines a binder callback with one no-argument method, onLoad, that can be invoked across
 * processes. Stub is the receiving end: asInterface returns the local object when the binder is in
 * the same process and a Proxy otherwise, and onTransact checks the descriptor token before
 * dispatching to onLoad. Proxy is the sending end and turns each call into a blocking transaction.
 * A process-wide default implementation, set once through setDefaultImpl, takes over when the
 * transaction reports it was not handled.
 */
package com.baidu.netdisk.tv.p2p.ipc;

import android.os.IBinder;

/**
 * 调用方后加载p2p调用的回调方法
 *
 */
public interface ILoadP2PCallback extends android.os.IInterface {
	
	/**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ILoadP2PCallback {
        /**
         * Proxy writes this token and enforceInterface checks it; both ends must use the same
         * string or the call is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILoadP2PCallback interface,
         * generating a proxy if needed.
         */
        public static com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback asInterface(
                android.os.IBinder obj) {
            // A null binder yields a null interface rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback))) {
                return ((com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * This is the only method code; INTERFACE_TRANSACTION is answered separately with the
         * descriptor.
         */
        static final int TRANSACTION_onLoad = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLoad:
                    // Rejects a parcel whose leading token is not DESCRIPTOR before onLoad runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.onLoad();
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback {
            public static com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback sDefaultImpl;
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 方法说明: 调用方加载结束后调用该方法通知服务端库加载完成
             */
            @Override
            public void onLoad() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call block until the remote onLoad returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onLoad, _data, _reply, 0);
                    // When transact returns false and a default implementation is registered, that
                    // local implementation runs instead and no reply is read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onLoad();
                        return;
                    }
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                }
                finally {
                    // Both parcels go back to the pool on every path, including when an exception
                    // is thrown.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Once a default is stored, any further call throws, even with null; before that, null
         * returns false and stores nothing.
         */
        public static boolean setDefaultImpl(com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }


    public void onLoad() throws android.os.RemoteException;

    /**
     * A no-op implementation whose asBinder returns null, suitable for registration as the
     * default.
     */
    class Default implements com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback {
        @Override
        public void onLoad() throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
