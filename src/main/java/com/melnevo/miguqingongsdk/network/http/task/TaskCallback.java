/*
 * Receives a finished task's status code together with its response object.
 */
package com.melnevo.miguqingongsdk.network.http.task;

import com.melnevo.miguqingongsdk.network.http.a.b.ResponseCallback;

public interface TaskCallback {
	void onFinished(int status, ResponseCallback callback);
}
