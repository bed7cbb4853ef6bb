/*
 * Exposes a bound plugin service whose binder forwards query strings to the service's own query
 * method, logging both the request and the result. It builds each connect entity through a fresh
 * ConnectionModel.
 */
package com.brinevik.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.melvenia.android.model.connect.ConnectionModel;
import com.brinevik.framwork.util.Logger;
import com.brinevik.pluginInterface.ConnectEntity;
import com.brinevik.pluginInterface.PluginService;

import java.util.Map;

public class XingbookService extends BaseService

{
	private QueryBinder binder = new QueryBinder();

	@Override
	public IBinder onBind(Intent intent)
	{
		// Each bind stores this instance and type 52 in inherited state, then returns the one
		// binder held by this service.
		currentService = this;
		serviceType = 52;
		return binder;
	}


	public class QueryBinder extends PluginService.Stub
	{
		@Override
		public String query(String query) throws RemoteException
		{
			Logger.log("XingbookService", "query:" + query);
			String result = XingbookService.this.query(query);
			Logger.log("XingbookService", "result:" + result);
			return result;
		}

		@Override
		public ConnectEntity getConnectEntity(String id, int actionId, Map params) throws RemoteException
		{
			return new ConnectionModel().getConnectEntity(id, actionId, params);
		}
	}

}
