/*
 * Declares the cross-process interface for querying and controlling an operator process over
 * Android Binder, together with the AIDL-style Stub and Proxy that carry it. A caller turns an
 * IBinder into the interface through Stub.asInterface. In the same process it gets the local Stub;
 * otherwise it gets a Proxy that writes the interface token and arguments into a Parcel and sends
 * a numbered transaction. On the serving side Stub.onTransact checks the token, calls the matching
 * abstract method, then writes a no-exception header followed by the result. Proxy and Stub must
 * agree on transaction codes and on the order and type of every value written and read.
 */
package com.baidu.netdisk.compute;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.netdisk.compute.job.JobInAIDL;

import java.util.List;

/**
 * OperatorProcess 接口，定义Operator相关接口，由 Operator 远程提供服务
 */
public interface OperatorProcess extends IInterface {

    /**
     * 当前 Operator 执行的 Job 列表
     * @return Job 列表
     * @throws RemoteException
     */
    List<JobInAIDL> runningJob() throws RemoteException;

    /**
     * 调度 Job 任务
     * @param job Job 列表
     * @throws RemoteException
     */
    void schedule(long[] job) throws RemoteException;

    /**
     * 停止所有 Jobs
     * @throws RemoteException
     */
    void suspendAll() throws RemoteException;

    /**
     * @return Operator 进程ID
     * @throws RemoteException
     */
    int pid() throws RemoteException;

    /**
     * @return 当前 Operator ID
     * @throws RemoteException
     */
    String operatorId() throws RemoteException;

    /**
     * @return Operator 进程是否启动
     * @throws RemoteException
     */
    boolean isOnline() throws RemoteException;

    /**
     * @return Operator 进程已经执行完成 Job 的数目
     * @throws RemoteException
     */
    int finishedJobNumber() throws RemoteException;

    /**
     * Service-side base: an operator implementation extends Stub and fills in the seven interface
     * methods, and the binder layer routes incoming calls to them through onTransact.
     */
    abstract class Stub extends Binder implements OperatorProcess {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so changing it on only one side makes every call fail.
         */
        private static final String DESCRIPTOR = "com.baidu.netdisk.compute.OperatorProcess";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it directly for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an OperatorProcess interface)
         */
        public static OperatorProcess asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must handle a missing
            // service.
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin!=null && iin instanceof OperatorProcess) {
                return (OperatorProcess) iin;
            }
            // The binder belongs to another process, so every call from here on is parceled and
            // sent through transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; it reads no token and
                // just replies with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_runningJob:
                    // Every call case checks the caller's interface token first; a mismatch throws
                    // before the implementation runs.
                    data.enforceInterface(DESCRIPTOR);
                    List<JobInAIDL> _runJobResult = runningJob();
                    // writeNoException comes before the result because Proxy calls readException
                    // first and then reads the payload in the same order.
                    reply.writeNoException();
                    reply.writeTypedList(_runJobResult);
                    return true;
                case TRANSACTION_schedule:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the length-prefixed array written by writeLongArray in Proxy.schedule;
                    // a null array on the sending side arrives here as null.
                    long jobId[] = data.createLongArray();
                    this.schedule(jobId);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_suspendAll:
                    data.enforceInterface(DESCRIPTOR);
                    suspendAll();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pid:
                    data.enforceInterface(DESCRIPTOR);
                    int _pid = pid();
                    reply.writeNoException();
                    reply.writeInt(_pid);
                    return true;
                case TRANSACTION_operatorId:
                    data.enforceInterface(DESCRIPTOR);
                    String operatorId = operatorId();
                    reply.writeNoException();
                    reply.writeString(operatorId);
                    return true;
                case TRANSACTION_isOnline:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result =  isOnline();
                    reply.writeNoException();
                    // Booleans travel as int: true is sent as 1 and false as 0, and Proxy.isOnline
                    // maps any nonzero value back to true.
                    reply.writeInt(_result?1:0);
                    return true;
                case TRANSACTION_finishedJobNumber:
                    data.enforceInterface(DESCRIPTOR);
                    int _number =  finishedJobNumber();
                    reply.writeNoException();
                    reply.writeInt(_number);
                    return true;
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side returned by asInterface for remote binders. mRemote is its only state, and
         * each method obtains fresh data and reply Parcels for each call.
         */
        private static class Proxy implements OperatorProcess {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of OperatorProcess; it returns the same token that each method writes
             * first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<JobInAIDL> runningJob() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<JobInAIDL> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call that waits for the remote
                    // onTransact to fill _reply.
                    mRemote.transact(Stub.TRANSACTION_runningJob, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side, so a remote failure
                    // surfaces here instead of reading a result.
                    _reply.readException();
                    // Rebuilds each job through JobInAIDL.CREATOR, matching writeTypedList on the
                    // serving side.
                    _result = _reply.createTypedArrayList(JobInAIDL.CREATOR);
                } finally {
                    // Both Parcels are recycled in finally, so they are released even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void schedule(long[] jobId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, in the order createLongArray expects it in
                    // onTransact.
                    _data.writeLongArray(jobId);
                    mRemote.transact(Stub.TRANSACTION_schedule, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void suspendAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_suspendAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int pid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _pid;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pid, _data, _reply, 0);
                    _reply.readException();
                    _pid = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _pid;
            }

            @Override
            public String operatorId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String operatorId;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_operatorId, _data, _reply, 0);
                    _reply.readException();
                    operatorId = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return operatorId;
            }

            @Override
            public boolean isOnline() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean online;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isOnline, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as online, mirroring the 1 or 0 written by
                    // onTransact.
                    online = 0!=_reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return online;
            }

            @Override
            public int finishedJobNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply =  Parcel.obtain();
                int finishedJobNumber;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The constant resolves here without the Stub prefix because Proxy is nested
                    // inside Stub.
                    mRemote.transact(TRANSACTION_finishedJobNumber,_data,_reply,0);
                    _reply.readException();
                    finishedJobNumber = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return finishedJobNumber;
            }
        }


        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order. A client and a
         * server built with different numbering would misroute calls, for example a schedule call
         * running suspendAll.
         */
        static final int TRANSACTION_runningJob = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_schedule = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_suspendAll = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_pid = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_operatorId = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isOnline = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_finishedJobNumber = IBinder.FIRST_CALL_TRANSACTION + 6;

    }

}
