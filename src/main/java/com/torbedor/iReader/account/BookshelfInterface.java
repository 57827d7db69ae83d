/*
 * Android Binder contract for a bookshelf service, with a Stub that the serving side extends and a
 * Proxy that other processes use. On the proxy side, each call writes the interface descriptor and
 * its arguments into a Parcel, sends it with a numbered transaction code, then reads back any
 * remote exception and the result. On the serving side, onTransact checks the descriptor, reads
 * the arguments in the same order, calls the abstract method and writes writeNoException before
 * the result. If transact reports the code unhandled and a default implementation is set, the
 * proxy returns that implementation's result. BookshelfDefaultImpl returns null, false or 0 from
 * every call and can serve as that fallback.
 */
package com.torbedor.iReader.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BookshelfInterface extends IInterface {

    String getCurrentUserName() throws RemoteException;

    boolean isSyncing() throws RemoteException;

    void refresh() throws RemoteException;

    String queryBookCover(int bookId, int bookFromType) throws RemoteException;

    void setUserId(String userId) throws RemoteException;

    float getProgress(long mBookID) throws RemoteException;

    String getBookshelfData() throws RemoteException;

    String queryBookInfo(int bookId, int bookFromType) throws RemoteException;

    /**
     * The service side extends this and supplies the methods; the Binder machinery delivers
     * incoming calls to onTransact.
     */
    abstract class BookshelfStub extends Binder implements BookshelfInterface {

        /**
         * Each proxy request writes this string and each stub request checks it, so both sides
         * must use the same value.
         */
        private static final String DESCRIPTOR = "com.torbedor.iReader.account.BookshelfInterface";

        public BookshelfStub() {
            // Registering the local interface lets queryLocalInterface in asInterface return this
            // object directly when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * or a new proxy that marshals calls across processes.
         */
        public static BookshelfInterface asInterface(IBinder obj) {

            if (obj == null) {

                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            // The instanceof test keeps a local interface registered under the same descriptor,
            // but of another type, from being cast here.
            if (iin != null && iin instanceof BookshelfInterface) {
                return (BookshelfInterface) iin;
            }

            return new BookshelfProxy(obj);

        }

        private static class BookshelfProxy implements BookshelfInterface {

            private IBinder remote;

            /**
             * A single fallback shared by every proxy; it is set only through setDefaultImpl and
             * read through getDefaultImpl.
             */
            public static BookshelfInterface sDefaultImpl;

            BookshelfProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getCurrentUserName() throws RemoteException {
                // Both Parcels come from the system pool and are recycled in finally, even when
                // transact or a read throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must be the first item written; the stub's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that waits for the reply. A false status
                    // means the remote side did not handle this code.
                    boolean _status = remote.transact(getCurrentUserName, _data, _reply, 0);
                    // The fallback is used only when the remote did not handle the code; a remote
                    // exception is rethrown by readException instead.
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        return BookshelfStub.getDefaultImpl().getCurrentUserName();
                    }
                    // Rethrows an exception the service wrote into the reply; on success it
                    // consumes the no-exception marker the stub writes first.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSyncing() throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // The result is kept in a local and returned after finally, so the Parcels are
                // recycled before the value leaves the method.
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(isSyncing, _data, _reply, 0);
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        return BookshelfStub.getDefaultImpl().isSyncing();
                    }
                    _reply.readException();
                    // The stub encodes booleans as ints (1 or 0); any non-zero value is read as
                    // true.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void refresh() throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(refresh, _data, _reply, 0);
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        BookshelfStub.getDefaultImpl().refresh();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public String queryBookCover(int bookId, int bookFromType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order (bookId, then bookFromType) must match the stub's read
                    // order; swapping either side would silently exchange the values.
                    _data.writeInt(bookId);
                    _data.writeInt(bookFromType);
                    boolean _status = remote.transact(queryBookCover, _data, _reply, 0);
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        return BookshelfStub.getDefaultImpl().queryBookCover(bookId, bookFromType);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserId(String userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null userId is written as a null string and read back as null by the stub.
                    _data.writeString(userId);
                    boolean _status = remote.transact(setUserId, _data, _reply, 0);
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        BookshelfStub.getDefaultImpl().setUserId(userId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getProgress(long mBookID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a long, so the stub must read it with readLong.
                    _data.writeLong(mBookID);
                    boolean _status = remote.transact(getProgress, _data, _reply, 0);
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        return BookshelfStub.getDefaultImpl().getProgress(mBookID);
                    }
                    _reply.readException();
                    return _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the remote binder so that callers can pass it on or link to its death.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getBookshelfData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(getBookshelfData, _data, _reply, 0);
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        return BookshelfStub.getDefaultImpl().getBookshelfData();
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String queryBookInfo(int bookId, int mBookFrom) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {

                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bookId);
                    _data.writeInt(mBookFrom);

                    // Uses the queryBookInfo code, which is FIRST_CALL_TRANSACTION + 0.
                    boolean _status = remote.transact(queryBookInfo, _data, _reply, 0);
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        return BookshelfStub.getDefaultImpl().queryBookInfo(bookId, mBookFrom);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

			/**
			 * Declared on the interface after the Stub class; it is sent under its own code and
			 * its long argument is written with writeLong.
			 */
			@Override
			public String getBookName(long mBookID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeLong(mBookID);

                    boolean _status = remote.transact(getBookName, _data, _reply, 0);
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        return BookshelfStub.getDefaultImpl().getBookName(mBookID);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}

			@Override
			public void setSortType(int sortType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sortType);
                    // The sort type is sent as one int, with no check on its range here.
                    boolean _status = remote.transact(setSortType, _data, _reply, 0);
                    if (!_status && BookshelfStub.getDefaultImpl() != null) {
                        BookshelfStub.getDefaultImpl().setSortType(sortType);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
				
			}

            /**
             * Lets callers confirm which descriptor this proxy uses.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        /**
         * Transaction codes shared by proxy and stub. Each method's number comes from its offset,
         * so changing one renumbers that call and breaks clients built with the old numbers.
         */
        static final int queryBookInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int queryBookCover = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int setUserId = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int setSortType = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int isSyncing = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int refresh = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int getCurrentUserName = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int getBookshelfData = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int getProgress = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int getBookName = IBinder.FIRST_CALL_TRANSACTION + 9;

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Succeeds only once: it returns false and keeps the existing fallback if one is already
         * set or if impl is null.
         */
        public static boolean setDefaultImpl(BookshelfInterface impl) {

            if (BookshelfProxy.sDefaultImpl == null && impl != null) {

                BookshelfProxy.sDefaultImpl = impl;

                return true;

            }

            return false;

        }

        /**
         * Returns null until setDefaultImpl succeeds; the proxy uses the fallback only when it is
         * not null.
         */
        public static BookshelfInterface getDefaultImpl() {

            return BookshelfProxy.sDefaultImpl;

        }

        /**
         * Decodes an incoming call by its code. Returning true tells the Binder the code was
         * handled, and this is what makes the proxy's status true.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {

                // The Binder framework sends this code to ask for the interface descriptor; no
                // descriptor check is needed first.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case queryBookInfo: {
                    // Throws SecurityException when the caller's token does not match DESCRIPTOR,
                    // so a request for another interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int bookId = data.readInt();
                    int bookFromType = data.readInt();
                    String result = this.queryBookInfo(bookId, bookFromType);
                    // The no-exception marker must come before the result, because the proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case queryBookCover: {
                    data.enforceInterface(DESCRIPTOR);
                    int bookId = data.readInt();
                    int bookFromType = data.readInt();
                    String result = this.queryBookCover(bookId, bookFromType);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case setUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    String userId = data.readString();
                    this.setUserId(userId);
                    reply.writeNoException();
                    return true;
                }
                case setSortType: {
                    data.enforceInterface(DESCRIPTOR);
                    int sortType = data.readInt();
                    this.setSortType(sortType);
                    reply.writeNoException();
                    return true;
                }
                case isSyncing: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isSyncing();
                    reply.writeNoException();
                    // Mirrors the proxy, which reads readInt() != 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case refresh: {
                    data.enforceInterface(DESCRIPTOR);
                    this.refresh();
                    reply.writeNoException();
                    return true;
                }
                case getCurrentUserName: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getCurrentUserName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case getBookshelfData: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getBookshelfData();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case getProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read with readLong to match the proxy's writeLong.
                    long bookId = data.readLong();
                    float result = this.getProgress(bookId);
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }
                case getBookName: {
                    data.enforceInterface(DESCRIPTOR);
                    long bookId = data.readLong();
                    String result = this.getBookName(bookId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }

                default: {
                    // Codes this switch does not know go to Binder, which returns false for them.
                    // The proxy then may use the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }

        }

    }

	String getBookName(long mBookID) throws RemoteException;

	void setSortType(int sortType) throws RemoteException;

    /**
     * Does-nothing implementation: every query returns null, false or 0 and every setter does
     * nothing, so it can serve as the proxy's fallback.
     */
    class BookshelfDefaultImpl implements BookshelfInterface {

        @Override
        public String getCurrentUserName() throws RemoteException {
            return null;
        }

        @Override
        public boolean isSyncing() throws RemoteException {
            return false;
        }

        @Override
        public void refresh() throws RemoteException {

        }

        @Override
        public String queryBookCover(int bookId, int bookFromType) throws RemoteException {
            return null;
        }

        @Override
        public void setUserId(String userId) throws RemoteException {
        }

        @Override
        public float getProgress(long mBookID) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {

            // Has no binder, so code that needs asBinder() from this fallback gets null.
            return null;

        }

        @Override
        public String getBookshelfData() throws RemoteException {
            return null;
        }

        @Override
        public String queryBookInfo(int bookId, int mBookFrom) throws RemoteException {
            return null;
        }

        @Override
        public String getBookName(long mBookID) throws RemoteException {
            return null;
        }

		@Override
		public void setSortType(int sortType) throws RemoteException {
			
		}

    }

}
