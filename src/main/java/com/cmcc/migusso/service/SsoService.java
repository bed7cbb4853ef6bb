package com.cmcc.migusso.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.auth.command.AuthWorker;
import com.cmcc.migusso.auth.command.LoginCommandThread;

/**
 * 对外提供服务的接口类
 */
public class SsoService extends Service{
	/**
	 * 定义构建的线程
	 */
	private AuthWorker authWorker = null;
	private IBinder binder = new ISsoService.Stub() {
		@Override
		public final void sendCommand(Bundle rec, AuthServiceCallback callback) throws RemoteException {
			if (rec != null && authWorker != null && callback != null) {
				authWorker.execute(rec, callback);
			}
		}
	};
	
	/**
	 * Called by the system when the service is first created.  Do not call this method directly.
	 */
	public void onCreate() {
		super.onCreate();
		new StringBuilder("CONTEXT----------current package ").append(getPackageName());
		authWorker = new LoginCommandThread();
		authWorker.attach(this);
	}
	
	@Override
	/**
	 * Return the communication channel to the service. May return null if clients can not bind to the service.
	 */
	public IBinder onBind(Intent intent) {
		new StringBuilder("CONTEXT++++++++++++ onBind").append(getPackageName());
		if(authWorker == null || (!authWorker.isAlive())){
			authWorker = new LoginCommandThread();
			authWorker.attach(this);
		}
		
		return binder;
	}
	
	/**
	 * 服务销毁时，停止并清空线程
	 */
	 @Override
	 public void onDestroy() {
	     super.onDestroy();
	     if(authWorker != null){
	        android.os.Bundle rec = new android.os.Bundle();
	        rec.putInt("commandid", -1);
	        authWorker.shutdown();
	        authWorker.execute(rec, null);
	        //置空
	        authWorker = null;
	     }
	 }
}
