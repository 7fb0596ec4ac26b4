/*
 * Binder contract for five cross-process calls: four return identifier strings and one returns an
 * enabled flag. On the caller side, Proxy wraps a remote binder, writes the descriptor token into
 * a Parcel, sends a numeric transaction code and reads the reply. On the service side, Stub's
 * onTransact checks the token, calls the local implementation and writes the reply in the matching
 * order. Codes 1 to 5 map to isEnabled, getOaid, getVaid, getAaid and getUdid, and both sides must
 * keep that mapping and the descriptor string identical.
 */
package com.teltario.msa.did;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DidAidlInterface extends IInterface {
    /**
     * Service implementations extend this class and supply the five methods; incoming transactions
     * arrive through onTransact.
     */
    abstract class Stub extends Binder implements DidAidlInterface {

        public static class Proxy implements DidAidlInterface {
            /**
             * The binder that every call is sent through; asBinder returns it unchanged.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getAaid() throws RemoteException {
                // Each proxy call obtains two parcels, writes the token and transacts
                // synchronously with flags 0. readException then rethrows any exception the
                // service reported before the result is read, and finally recycles both parcels
                // even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    // Code 4 is answered by the getAaid branch of onTransact.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    // Code 2 reaches getOaid on the service side.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUdid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    // Code 5 reaches getUdid on the service side.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    // Code 3 reaches getVaid on the service side.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                boolean z = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The service writes 1 or 0; any nonzero value reads as true.
                    if (reply.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static DidAidlInterface asInterface(IBinder iBinder) {
            // A null binder gives null instead of a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
            // An object registered under the same descriptor in this process is returned directly,
            // skipping parceling; anything else is wrapped in a new Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof DidAidlInterface)) ? new Proxy(iBinder) : (DidAidlInterface) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String id;
            boolean isEnabled;
            switch (code) {
                case 1:
                    // enforceInterface checks the token the proxy wrote and throws
                    // SecurityException when it differs, so calls written for another contract
                    // never reach the implementation.
                    data.enforceInterface("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    isEnabled = isEnabled();
                    // writeNoException goes before the value because the proxy calls readException
                    // before reading the result; swapping them would misread the reply.
                    reply.writeNoException();
                    reply.writeInt(isEnabled ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    id = getOaid();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                case 3:
                    data.enforceInterface("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    id = getVaid();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                case 4:
                    data.enforceInterface("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    id = getAaid();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                case 5:
                    data.enforceInterface("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    id = getUdid();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                // INTERFACE_TRANSACTION is the binder framework's descriptor query; it is answered
                // with the token alone, with no exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.teltario.msa.SupplementaryDID.IDidAidlInterface");
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Each method may fail with RemoteException when it is called through Proxy across processes.
     */
    String getAaid() throws RemoteException;

    String getOaid() throws RemoteException;

    String getUdid() throws RemoteException;

    String getVaid() throws RemoteException;

    boolean isEnabled() throws RemoteException;
}
