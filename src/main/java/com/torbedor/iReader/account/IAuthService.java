package com.torbedor.iReader.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the account service that partner apps bind to (AccountService). Both sides
 * must share the descriptor, the transaction codes and the argument order. The AuthToken
 * arguments are in-out: the service fills the caller's token.
 */
public interface IAuthService extends IInterface {

    String getUserId(String appid) throws RemoteException;

    boolean authorize(String appid, AuthToken token) throws RemoteException;

    void setShowLogin(boolean showLogin) throws RemoteException;

    String getUserName2(String appid) throws RemoteException;

    String getSignedToken(String appid) throws RemoteException;

    boolean authorizeWithCache(String appid, boolean force, AuthToken token) throws RemoteException;

    abstract class Stub extends Binder implements IAuthService {

        private static final String DESCRIPTOR = "com.torbedor.iReader.account.IAuthService";

        static final int TRANSACTION_getUserId = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_authorize = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setShowLogin = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getUserName2 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getSignedToken = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_authorizeWithCache = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind binder: itself in the same process, else a proxy that transacts.
         */
        public static IAuthService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAuthService) {
                return (IAuthService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_getUserId || code > TRANSACTION_authorizeWithCache) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getUserId:
                    String userId = getUserId(data.readString());
                    reply.writeNoException();
                    reply.writeString(userId);
                    return true;
                case TRANSACTION_authorize: {
                    String appid = data.readString();
                    AuthToken token = readToken(data);
                    boolean ok = authorize(appid, token);
                    reply.writeNoException();
                    reply.writeInt(ok ? 1 : 0);
                    writeToken(reply, token);
                    return true;
                }
                case TRANSACTION_setShowLogin:
                    setShowLogin(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getUserName2:
                    String userName = getUserName2(data.readString());
                    reply.writeNoException();
                    reply.writeString(userName);
                    return true;
                case TRANSACTION_getSignedToken:
                    String signed = getSignedToken(data.readString());
                    reply.writeNoException();
                    reply.writeString(signed);
                    return true;
                default: {
                    String appid = data.readString();
                    boolean force = data.readInt() != 0;
                    AuthToken token = readToken(data);
                    boolean ok = authorizeWithCache(appid, force, token);
                    reply.writeNoException();
                    reply.writeInt(ok ? 1 : 0);
                    writeToken(reply, token);
                    return true;
                }
            }
        }

        static AuthToken readToken(Parcel parcel) {
            return parcel.readInt() != 0 ? AuthToken.CREATOR.createFromParcel(parcel) : new AuthToken();
        }

        static void writeToken(Parcel parcel, AuthToken token) {
            if (token == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                token.writeToParcel(parcel, 0);
            }
        }

        private static class Proxy implements IAuthService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private String callForString(int code, String appid) throws RemoteException {
                Parcel data = start();
                data.writeString(appid);
                Parcel reply = call(code, data);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            private boolean callForToken(Parcel data, AuthToken token) throws RemoteException {
                Parcel reply = call(TRANSACTION_authorize, data);
                try {
                    boolean ok = reply.readInt() != 0;
                    if (reply.readInt() != 0 && token != null) {
                        token.readFromParcel(reply);
                    }
                    return ok;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getUserId(String appid) throws RemoteException {
                return callForString(TRANSACTION_getUserId, appid);
            }

            @Override
            public boolean authorize(String appid, AuthToken token) throws RemoteException {
                Parcel data = start();
                data.writeString(appid);
                writeToken(data, token);
                return callForToken(data, token);
            }

            @Override
            public void setShowLogin(boolean showLogin) throws RemoteException {
                Parcel data = start();
                data.writeInt(showLogin ? 1 : 0);
                call(TRANSACTION_setShowLogin, data).recycle();
            }

            @Override
            public String getUserName2(String appid) throws RemoteException {
                return callForString(TRANSACTION_getUserName2, appid);
            }

            @Override
            public String getSignedToken(String appid) throws RemoteException {
                return callForString(TRANSACTION_getSignedToken, appid);
            }

            @Override
            public boolean authorizeWithCache(String appid, boolean force, AuthToken token) throws RemoteException {
                Parcel data = start();
                data.writeString(appid);
                data.writeInt(force ? 1 : 0);
                writeToken(data, token);
                Parcel reply = call(TRANSACTION_authorizeWithCache, data);
                try {
                    boolean ok = reply.readInt() != 0;
                    if (reply.readInt() != 0 && token != null) {
                        token.readFromParcel(reply);
                    }
                    return ok;
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
