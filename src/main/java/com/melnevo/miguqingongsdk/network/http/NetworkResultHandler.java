/*
 * Turns a finished activation task's status and parsed response into a listener call, clearing
 * NetworkManager.activating so another activation can begin.
 */
package com.melnevo.miguqingongsdk.network.http;

import com.melnevo.miguqingongsdk.network.http.a.b.ActivateAppResponse;
import com.melnevo.miguqingongsdk.network.http.a.b.ResponseCallback;
import com.melnevo.miguqingongsdk.network.http.task.TaskCallback;
import com.melnevo.miguqingongsdk.utils.DeviceNetUtils;

class NetworkResultHandler implements TaskCallback {

	@Override
	public void onFinished(int status, ResponseCallback response) {
		// RequestTask sets 4097, 4098 and 4099 when it catches an exception; any other value, such
		// as the status read from the sender, falls to the default branch.
		switch (status) {
		case 4097:
		case 4098:
		case 4099:
			synchronized (NetworkManager.lock) {
				NetworkManager.activating = false;
			}
			if (NetworkManager.listener != null) {
				NetworkManager.listener.onError("由于网络原因，激活失败");
			}
			break;

		default:
			// NetworkManager passes this handler only from activateApp, always with an
			// ActivateAppResponse, so the cast holds there. On success the active code is saved
			// before onSuccess is called.
			ActivateAppResponse activateAppRes = (ActivateAppResponse) response;
			if (activateAppRes.isSuccess()) {
				if (NetworkManager.listener != null) {
					DeviceNetUtils.saveActiveCode(NetworkManager.context, NetworkManager.activeCode);
					synchronized (NetworkManager.lock) {
						NetworkManager.activating = false;
					}
					NetworkManager.listener.onSuccess();
				}
				break;
			} else {
				if (NetworkManager.listener != null) {
					synchronized (NetworkManager.lock) {
						NetworkManager.activating = false;
					}
					NetworkManager.listener.onError(activateAppRes.getErrMsg());
				}
			}
			break;
		}
	}

}
