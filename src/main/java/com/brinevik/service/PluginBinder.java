/*
 * The binder handed to plugins. query forwards the JSON string to the service's handleJsonCall,
 * and getConnectEntity fetches data for the plugin.
 */
package com.brinevik.service;

import android.os.RemoteException;

import com.melvenia.android.model.connect.ConnectionModel;
import com.brinevik.pluginInterface.ConnectEntity;
import com.brinevik.pluginInterface.PluginService;

import java.util.Map;

/**
 * 播放插件服务交给插件的 IBinder：query 交给服务的 handleJsonCall，getConnectEntity 替插件访问接口
 */
class PluginBinder extends PluginService.Stub {

	private final BaseService2 service;

	PluginBinder(BaseService2 service) {
		this.service = service;
	}

	@Override
	public String query(String query) throws RemoteException {
		return service.handleJsonCall(query);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public ConnectEntity getConnectEntity(String id, int actionId, Map params) throws RemoteException {
		// A new ConnectionModel is built for each call.
		return new ConnectionModel().getConnectEntity(id, actionId, params);
	}
}
