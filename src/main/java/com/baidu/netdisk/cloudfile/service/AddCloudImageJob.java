/*
 * Defines a Binder IPC contract for a job that takes images one at a time by path and name, is
 * then finished with a success flag, or is cancelled. A caller turns an IBinder into this
 * interface with Stub.asInterface. In the same process it gets the local Stub object; across
 * processes it gets a Proxy that packs each call into a Parcel. Proxy and Stub.onTransact must
 * agree on transaction codes, the descriptor token and argument order. A process-wide default
 * implementation can stand in when a transaction is not handled.
 */
package com.baidu.netdisk.cloudfile.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AddCloudImageJob extends IInterface {

    /**
     * 添加图片
     * @throws RemoteException
     */
    public boolean add(String path, String name) throws RemoteException;

    /**
     * 完成
     * @param success true：成功，false：失败
     * @throws RemoteException
     */
    public void finish(boolean success) throws RemoteException;

    /**
     * 取消任务
     * @throws RemoteException
     */
    public int cancel() throws RemoteException;

    /**
     * Server side: subclasses implement add, finish and cancel, and the constructor registers this
     * object under DESCRIPTOR so queryLocalInterface can return it in-process.
     */
    static abstract class Stub extends Binder implements AddCloudImageJob {
        private static final String DESCRIPTOR = "com.baidu.netdisk.cloudfile.service.AddCloudImageJob";

        /**
         * Transaction codes shared by Proxy and onTransact; changing one side without the other
         * sends calls to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_add = 1;

        static final int TRANSACTION_finish = 2;

        static final int TRANSACTION_cancel = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process, so no marshalling happens. Otherwise it wraps the binder in a new Proxy.
         */
        public static AddCloudImageJob asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (null != iin && iin instanceof AddCloudImageJob) {
                return (AddCloudImageJob)iin;
            }

            return new AddCloudImageJob.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first checks the interface token written by the Proxy and reads arguments in
         * the order the Proxy wrote them. It then runs the method and writes a no-exception header
         * followed by any result; booleans travel as int 1 or 0. Unknown codes fall through to
         * Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean result;
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_add:
                data.enforceInterface(DESCRIPTOR);
                String path = data.readString();
                String name = data.readString();
                result = this.add(path, name);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            case TRANSACTION_finish:
                data.enforceInterface(DESCRIPTOR);
                boolean success = (0 != data.readInt());
                this.finish(success);
                reply.writeNoException();
                return true;
            case TRANSACTION_cancel:
                data.enforceInterface(DESCRIPTOR);
                int ret = this.cancel();
                reply.writeNoException();
                reply.writeInt(ret);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a remote binder: each method obtains two Parcels, writes the token and
         * arguments, and transacts synchronously with flags 0. Both Parcels are recycled in
         * finally, even if the call throws.
         */
        private static class Proxy implements AddCloudImageJob {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean add(String path, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeString(name);
                    // The reply is read when transact reports the call handled or when no default
                    // implementation exists; only an unhandled call with a default set is sent to
                    // getDefaultImpl() locally.
                    if (mRemote.transact(Stub.TRANSACTION_add, data, reply, 0)
                            || null == Stub.getDefaultImpl()) {
                        reply.readException();
                        // readException rethrows any exception the Stub side reported before the
                        // result int is read.
                        ret = (0 != reply.readInt());
                    } else {
                        ret = Stub.getDefaultImpl().add(path, name);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void finish(boolean success) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt((success ? 1 : 0));
                    if (mRemote.transact(Stub.TRANSACTION_finish, data, reply, 0)
                            || null == Stub.getDefaultImpl()) {
                        reply.readException();
                        return;
                    } else {
                        Stub.getDefaultImpl().finish(success);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int cancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (mRemote.transact(Stub.TRANSACTION_cancel, data, reply, 0)
                            || null == Stub.getDefaultImpl()) {
                        reply.readException();
                        result = reply.readInt();
                    } else {
                        result = Stub.getDefaultImpl().cancel();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Process-wide fallback, set at most once through Stub.setDefaultImpl.
             */
            public static AddCloudImageJob sDefaultImpl;
        }

        /**
         * Rejects a second assignment with IllegalStateException; a null impl leaves the field
         * unset and returns false.
         */
        public static boolean setDefaultImpl(AddCloudImageJob impl) {
            if (null != Proxy.sDefaultImpl) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }

        public static AddCloudImageJob getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: add reports false, cancel returns 0 and asBinder returns null, so it
     * has no binder to transact with.
     */
    static class Default implements AddCloudImageJob {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean add(String path, String name) throws RemoteException {
            return false;
        }

        @Override
        public void finish(boolean success) throws RemoteException {

        }

        @Override
        public int cancel() throws RemoteException {
            return 0;
        }
    }
}
