/*
 * Defines the Binder interface between a plugin and the main program, written out by hand the way
 * AIDL would generate it. Stub is the service side: onTransact unpacks each call by transaction
 * code and invokes query or getConnectEntity. Proxy is the caller side: it packs the same fields
 * in the same order and unpacks the reply. asInterface picks between the local object and a Proxy.
 */
package com.brinevik.pluginInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * 插件与主程序之间的接口（AIDL 的 Java 形式）：插件以json请求调用 query，
 * 以 getConnectEntity 请主程序替它访问服务器接口。
 */
public interface PluginService extends IInterface {

	String query(String query) throws RemoteException;

	@SuppressWarnings("rawtypes")
	ConnectEntity getConnectEntity(String id, int actionId, Map params) throws RemoteException;

	/** 服务一侧的实现基类 */
	abstract class Stub extends Binder implements PluginService {

		/**
		 * Both sides write and check this token, so it must be the same string in every build that
		 * talks over this binder.
		 */
		private static final String DESCRIPTOR = "com.brinevik.pluginInterface.PluginService";

		/**
		 * These codes are the call contract; renumbering them on one side only would send calls to
		 * the wrong method.
		 */
		static final int TRANSACTION_query = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getConnectEntity = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			// Registering the descriptor lets queryLocalInterface return this object to callers in
			// the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * 插件绑定服务后拿到的 IBinder 转成接口：同一进程时就是服务的实现，否则为跨进程的代理
		 */
		public static PluginService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof PluginService) {
				return (PluginService) iin;
			}
			// A binder from another process has no local interface, so calls go through a Proxy
			// that uses transact.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		@SuppressWarnings("rawtypes")
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					// This answers the framework's request for the interface name.
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_query: {
					// This throws if the caller did not write the same descriptor token first.
					data.enforceInterface(DESCRIPTOR);
					String result = this.query(data.readString());
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_getConnectEntity: {
					data.enforceInterface(DESCRIPTOR);
					String id = data.readString();
					int actionId = data.readInt();
					// The Stub class's loader is used to build any custom values in the map.
					Map params = data.readHashMap(getClass().getClassLoader());
					ConnectEntity result = this.getConnectEntity(id, actionId, params);
					reply.writeNoException();
					// A leading 1 or 0 marks a present or null result, and Proxy reads that flag
					// before it calls CREATOR.
					if (result != null) {
						reply.writeInt(1);
						result.writeToParcel(reply, 0);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
			}
			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/** 插件一侧的跨进程代理 */
		private static final class Proxy implements PluginService {

			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public String query(String query) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(query);
					remote.transact(TRANSACTION_query, data, reply, 0);
					// If the service side wrote an exception instead of writeNoException, it is
					// rethrown here in the calling process.
					reply.readException();
					return reply.readString();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			@SuppressWarnings("rawtypes")
			public ConnectEntity getConnectEntity(String id, int actionId, Map params) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(id);
					data.writeInt(actionId);
					data.writeMap(params);
					remote.transact(TRANSACTION_getConnectEntity, data, reply, 0);
					reply.readException();
					// This mirrors the Stub's presence flag, so a 0 gives null without reading any
					// more of the reply.
					return reply.readInt() != 0 ? ConnectEntity.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
