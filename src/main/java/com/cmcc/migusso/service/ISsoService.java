/*
 * Binder interface for one call, sendCommand(Bundle, callback). Stub is the receiving side: it
 * unpacks each transaction and calls the subclass's sendCommand. Proxy2 is the calling side and
 * writes the same parcel layout in the same order: the interface token, an int flag of 1 or 0, the
 * Bundle if the flag is 1, then the callback binder or null. asInterface chooses between the local
 * object and a proxy.
 */
package com.cmcc.migusso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISsoService extends IInterface {
	
	/** Local-side IPC implementation stub class. */
	abstract class Stub extends Binder implements ISsoService {
		/**
		 * Written as the interface token and checked by enforceInterface, and also the key for
		 * queryLocalInterface, so both sides must use this exact string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.cmcc.migusso.service.ISsoService";
		
		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR, so a same-process queryLocalInterface
			// returns it and asInterface skips the proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ISsoService interface,
		 * generating a proxy if needed.
		 */
		public static ISsoService asInterface(IBinder obj) {
			if ((obj==null)) {
				return null;
			}
			// Non-null only in the process that owns the Stub; other processes get a Proxy2 around
			// the raw binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof ISsoService))) {
				return ((ISsoService)iin);
			}
			return new Proxy2(obj);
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
				case TRANSACTION_sendCommand: {
					// Throws if the caller's token differs from DESCRIPTOR, rejecting parcels
					// written for another interface.
					data.enforceInterface(DESCRIPTOR);
					android.os.Bundle _arg0;
					// A nonzero flag means a Bundle follows; zero means the caller passed null.
					if ((0!=data.readInt())) {
						_arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					AuthServiceCallback _arg1 = null;
					IBinder callbackBinder = data.readStrongBinder();
					if (callbackBinder != null) {
						// A callback living in this process is used directly; otherwise it is
						// wrapped so calls go back over binder.
						IInterface callbackIin = callbackBinder.queryLocalInterface("com.cmcc.migusso.service.IPCCallback");
						_arg1 = ((callbackIin!=null)&&(callbackIin instanceof AuthServiceCallback))
								? (AuthServiceCallback) callbackIin
								: new AuthServiceCallback.Stub.Proxy(callbackBinder);
					}
					this.sendCommand(_arg0, _arg1);
					// Lets the proxy's readException find that no exception was thrown.
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Both sides use this code to pick the sendCommand branch.
		 */
		static final int TRANSACTION_sendCommand = (FIRST_CALL_TRANSACTION+0);	

		/**
		 * ISsoService interface proxy.
		 */
		private static final class Proxy2 implements ISsoService {
			private IBinder remote;
			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void sendCommand(android.os.Bundle receive, AuthServiceCallback authServiceCallback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if ((receive!=null)) {
						data.writeInt(1);
						receive.writeToParcel(data, 0);
					}
					else {
						data.writeInt(0);
					}
					data.writeStrongBinder((((authServiceCallback!=null))?(authServiceCallback.asBinder()):(null)));
					// Flags 0 make this a blocking call: the caller waits until the remote
					// onTransact returns.
					remote.transact(Stub.TRANSACTION_sendCommand, data, reply, 0);
					// Rethrows any exception the remote side wrote into the reply.
					reply.readException();
				}
				finally {
					// Runs in finally, so both pooled parcels are released even when transact
					// throws.
					reply.recycle();
					data.recycle();
				}
			}

		}

	}
	
	/**
	 * Either argument may be null; the proxy encodes a null Bundle as flag 0 and a null callback
	 * as a null binder.
	 */
	void sendCommand(android.os.Bundle receive, AuthServiceCallback iPCCallback) throws RemoteException;
	
}
