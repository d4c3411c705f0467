/*
 * Defines a Binder IPC contract for reading identifier strings and limit flags, either globally or
 * for a given package name. On the service side, the nested stub's onTransact checks the interface
 * token, dispatches on the transaction code to the abstract methods and writes the result into the
 * reply. On the client side, the proxy does the reverse: it packs the token and any package name,
 * calls transact, then reads the exception marker and the result. asInterface chooses between the
 * two, so same-process callers skip parceling. Stub and proxy must agree on the descriptor, the
 * codes and the order of written values.
 */
package identifier.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {
    public String getOaid() throws RemoteException;

    public boolean isLimited() throws RemoteException;

    public String getVaid() throws RemoteException;

    public String getAppOaid(String packageName) throws RemoteException;

    public boolean isAppLimited(String packageName) throws RemoteException;

    public String getAppVaid(String packageName) throws RemoteException;

    public static abstract class IdentifierServiceStub extends Binder implements IdentifierService {
        /**
         * Token that every proxy call writes first and every stub case checks, so a parcel written
         * for another interface is rejected.
         */
        private static final String DESCRIPTOR = "p.i.b.e.a.a";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in this order, not the order the methods
         * are declared in: isLimited is declared second but is FIRST_CALL_TRANSACTION+2.
         * Renumbering breaks any peer built against these values.
         */
        public static final int TRANSACTION_getOaid = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_getVaid = IBinder.FIRST_CALL_TRANSACTION+1;
        public static final int TRANSACTION_isLimited = IBinder.FIRST_CALL_TRANSACTION+2;
        public static final int TRANSACTION_getAppOaid = IBinder.FIRST_CALL_TRANSACTION+3;
        public static final int TRANSACTION_getAppVaid = IBinder.FIRST_CALL_TRANSACTION+4;
        public static final int TRANSACTION_isAppLimited = IBinder.FIRST_CALL_TRANSACTION+5;

        public IdentifierServiceStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local object when the binder lives in this
         * process and implements the interface. Otherwise it wraps the binder in a proxy, so each
         * call crosses processes.
         */
        public static IdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IdentifierService) {
                return (IdentifierService) iInterface;
            }
            return new IdentifierServiceProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's descriptor query is answered without a token check, because it
                // carries no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getOaid: {
                    // Every case checks the token before reading arguments, so a mismatched caller
                    // never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getOaid();
                    // The marker must come before the result, because the proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isLimited: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isLimited();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0; the proxy reads any non-zero int as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getVaid: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getVaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAppOaid: {
                    data.enforceInterface(DESCRIPTOR);
                    // The package name is the only argument and sits right after the token, the
                    // position where the proxy wrote it.
                    String result = getAppOaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isAppLimited: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isAppLimited(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAppVaid: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getAppVaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class IdentifierServiceProxy implements IdentifierService {
            /**
             * Binder that every proxy call transacts on; asBinder hands it back so the proxy can
             * be passed on again.
             */
            private IBinder remote;

            public IdentifierServiceProxy(IBinder binder){
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Returns the same token the stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getOaid() throws RemoteException {
                // Both parcels come from the pool, and the finally block recycles them even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so the reply is filled before transact
                    // returns.
                    remote.transact(TRANSACTION_getOaid, data, reply, 0);
                    // Rethrows an exception written by the stub side; on success it consumes the
                    // no-exception marker so that readString lands on the result.
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isLimited, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, matching the stub's 1 or 0.
                    boolean result = reply.readInt() != 0;
                    return result;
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
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVaid, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAppOaid(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, in the order the stub reads it.
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_getAppOaid, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppLimited(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // The package name written above is the only argument read by the isAppLimited
                    // case.
                    remote.transact(TRANSACTION_isAppLimited, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAppVaid(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // The reply holds the marker and then one string, which may be null if the
                    // stub returned null.
                    remote.transact(TRANSACTION_getAppVaid, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
