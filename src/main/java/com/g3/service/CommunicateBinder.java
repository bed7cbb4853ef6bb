/*
 * Local Binder that gives a client bound in the same process the Service instance passed to its
 * constructor.
 */
package com.g3.service;

import android.app.Service;
import android.os.Binder;

/**
 * CommunicateService 的本地 Binder：同一进程内绑定的一方由它取得服务对象
 */
public class CommunicateBinder extends Binder {

	private final Service service;

	public CommunicateBinder(Service service) {
		this.service = service;
	}

	public Service getService() {
		return service;
	}
}
