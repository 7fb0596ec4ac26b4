/*
 * Defines a binder interface with one method, loadP2pKService, that passes an ILoadP2PCallback
 * across processes so the receiving side can later call onLoad back on the caller. Stub receives
 * calls: onTransact checks the descriptor, rebuilds the callback from the incoming binder through
 * ILoadP2PCallback.Stub.asInterface, and invokes loadP2pKService. Proxy sends calls by writing the
 * callback's binder into the parcel and waiting for the reply. As in the callback interface, a
 * default implementation registered once can stand in when the transaction is not handled.
 */
package com.baidu.netdisk.tv.p2p.ipc;

import android.os.IBinder;

/**
 * aidl客户端接口
 *
 */
public interface IP2pKService extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IP2pKService {
        /**
         * This token differs from the callback's, so a parcel meant for one interface fails
         * enforceInterface on the other even though both use the same method code.
         */
        private static final java.lang.String DESCRIPTOR = "com.baidu.netdisk.tv.p2p.ipc.IP2pKService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IP2pKService interface,
         * generating a proxy if needed.
         */
        public static com.baidu.netdisk.tv.p2p.ipc.IP2pKService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Callers in the same process get the Stub object itself, so their calls skip
            // parceling.
            if (((iin != null) && (iin instanceof com.baidu.netdisk.tv.p2p.ipc.IP2pKService))) {
                return ((com.baidu.netdisk.tv.p2p.ipc.IP2pKService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Equal in value to the callback's onLoad code; the descriptor is what tells the two
         * apart.
         */
        static final int TRANSACTION_loadP2pKService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_loadP2pKService:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder written by the proxy comes back as a null callback, so
                    // loadP2pKService implementations receive null rather than a proxy.
                    com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback loadCallBack = com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback.Stub
                            .asInterface(data.readStrongBinder());
                    this.loadP2pKService(loadCallBack);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.baidu.netdisk.tv.p2p.ipc.IP2pKService {
            public static com.baidu.netdisk.tv.p2p.ipc.IP2pKService sDefaultImpl;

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
             * 方法说明: 调用启动P2Pkernel
             */
            @Override
            public void loadP2pKService(com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback loadCallBack) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback as a binder reference, or null when no callback is given;
                    // the receiving side rebuilds an ILoadP2PCallback from it.
                    _data.writeStrongBinder((((loadCallBack != null)) ? (loadCallBack.asBinder()) : (null)));
                    // Blocks until the remote call returns, because flags are 0.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadP2pKService, _data, _reply, 0);
                    // On an unhandled transaction, the registered default runs locally with the
                    // same callback object.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().loadP2pKService(loadCallBack);
                        return;
                    }
                    // Surfaces any exception the remote side reported.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registration is one-time and shared by every proxy of this interface: once a default is
         * stored, a second call throws, and passing null returns false.
         */
        public static boolean setDefaultImpl(com.baidu.netdisk.tv.p2p.ipc.IP2pKService impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.baidu.netdisk.tv.p2p.ipc.IP2pKService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * 启动P2pkernel
     * @param loadCallBack P2pkernel初始化后回调接口
     * @throws android.os.RemoteException
     */
    public void loadP2pKService(ILoadP2PCallback loadCallBack) throws android.os.RemoteException;

    /**
     * Ignores the callback, so onLoad is never called through it; asBinder returns null.
     */
    class Default implements com.baidu.netdisk.tv.p2p.ipc.IP2pKService {
        @Override
        public void loadP2pKService(com.baidu.netdisk.tv.p2p.ipc.ILoadP2PCallback loadCallBack) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
