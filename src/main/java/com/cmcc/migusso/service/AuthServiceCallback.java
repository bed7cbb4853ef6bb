/*
 * Binder interface through which a service hands a command result, as a Bundle, back to its
 * caller. Stub is the receiving side: it decodes incoming transactions and calls onResult. Proxy
 * is the sending side: it packs the Bundle into a Parcel and transacts it to the remote binder.
 * Both sides must agree on the descriptor and the transaction code.
 */
package com.cmcc.migusso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 服务处理完命令后回调调用方的接口（AIDL 描述符 com.cmcc.migusso.service.IPCCallback）
 */
public interface AuthServiceCallback extends IInterface {

	void onResult(Bundle result) throws RemoteException;

	/** Local-side IPC implementation stub class. */
	abstract class Stub extends Binder implements AuthServiceCallback {
		private static final String DESCRIPTOR = "com.cmcc.migusso.service.IPCCallback";

		static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local object when the binder lives in this process, so no parceling happens;
		 * otherwise wraps the binder in a Proxy; null input gives null.
		 */
		public static AuthServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof AuthServiceCallback) {
				return (AuthServiceCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onResult: {
					data.enforceInterface(DESCRIPTOR);
					Bundle _arg0 = null;
					// A leading int says whether a Bundle follows, with 0 meaning null, which
					// matches the order in which Proxy.onResult writes.
					if (0 != data.readInt()) {
						_arg0 = Bundle.CREATOR.createFromParcel(data);
					}
					this.onResult(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * AuthServiceCallback interface proxy.
		 */
		public static class Proxy implements AuthServiceCallback {
			private IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onResult(Bundle result) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The interface token must be written first, because onTransact enforces it
					// before reading the null flag.
					data.writeInterfaceToken(DESCRIPTOR);
					if (result != null) {
						data.writeInt(1);
						result.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_onResult, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
