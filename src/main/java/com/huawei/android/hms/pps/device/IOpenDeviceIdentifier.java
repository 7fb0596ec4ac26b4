package com.huawei.android.hms.pps.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenDeviceIdentifier extends IInterface {
    abstract class Stub {
        public static final class Proxy implements IOpenDeviceIdentifier {
            private IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final String getIdentifier() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token must match the remote service's descriptor, or the call is
                    // rejected.
                    obtain.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Transaction codes 1 and 2 must match the order of methods on the service
                    // side.
                    remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception raised remotely before the reply is read.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final boolean isLimited() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // The reply carries a boolean as an int, where any nonzero value means true.
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    String getIdentifier() throws RemoteException;

    boolean isLimited() throws RemoteException;
}
