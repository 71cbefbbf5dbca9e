/*
 * Defines a two-method permission result callback that can be passed as a Binder. Stub is the
 * receiving side: it answers interface queries with DESCRIPTOR and turns each transaction code
 * into a call on the implementation. asInterface gives callers either the Stub itself, when it
 * lives in the same process, or a Proxy that packs each call into a Parcel and sends it through
 * the remote IBinder.
 */
package app.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 权限检查结果回调，可放进 Intent 跨页面传递（与 aidl 生成的接口同形）
 */
public interface PermissionCallback extends IInterface {

    void onCheckPermissionSuccess() throws RemoteException;

    void onCheckPermissionFail() throws RemoteException;

    abstract class Stub extends Binder implements PermissionCallback {
        public static final String DESCRIPTOR = "app.config.PermissionCallback";
        /**
         * Both sides must agree on these codes: success uses the first user transaction code and
         * failure uses the next one.
         */
        static final int TRANSACTION_onCheckPermissionSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCheckPermissionFail = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PermissionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface only finds an object in this process, so in-process callers skip
            // marshalling entirely.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PermissionCallback) {
                return (PermissionCallback) local;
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
                case TRANSACTION_onCheckPermissionSuccess:
                    // enforceInterface checks the token that Proxy.call writes before the method
                    // runs.
                    data.enforceInterface(DESCRIPTOR);
                    onCheckPermissionSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCheckPermissionFail:
                    data.enforceInterface(DESCRIPTOR);
                    onCheckPermissionFail();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PermissionCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCheckPermissionSuccess() throws RemoteException {
                call(TRANSACTION_onCheckPermissionSuccess);
            }

            @Override
            public void onCheckPermissionFail() throws RemoteException {
                call(TRANSACTION_onCheckPermissionFail);
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so it waits for the reply. readException
                    // then rethrows any exception the receiving side wrote, and both parcels are
                    // always recycled.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
