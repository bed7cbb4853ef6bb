/*
 * Runs one Request by sending it through HttpUtils, feeding the returned bytes to the
 * ResponseCallback, and reporting a status to the TaskCallback. The status starts at 4096. It
 * becomes the sender's status on success, or 4097, 4098 or 4099 when an exception is caught. The
 * finally block delivers the status even after a failure, unless the callback is null.
 */
package com.melnevo.miguqingongsdk.network.http.task;

import android.content.Context;

import com.melnevo.miguqingongsdk.network.http.a.a.Request;
import com.melnevo.miguqingongsdk.network.http.a.b.ResponseCallback;
import com.melnevo.miguqingongsdk.utils.HttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;

public class RequestTask implements Task {
	public Context context;
	private Request request;
	private TaskCallback callback;
	private ResponseCallback response;
	private int status;
	public int code;
	private HttpUtils sender;

	public RequestTask(Request request, ResponseCallback response, TaskCallback callback, Context context) {
		this.callback = callback;
		this.request = request;
		this.response = response;
		this.context = context;
		this.code = 257;
	}

	public Request getRequest() {
		return this.request;
	}

	public ResponseCallback getResponse() {
		return this.response;
	}

	public TaskCallback getCallback() {
		return this.callback;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void run() {
		// 任务执行开始状态
		this.status = 4096;
		try {
			byte[] content = null;
			// Method 1 sends the body the request built; any other value sends the params map and
			// reads the reply with requestBytes.
			if (1 == getRequest().getMethod()) {
				sender = new HttpUtils(getRequest().getName(), getRequest().getUrl(), getRequest().getHeaders(), getRequest().getBody(), getContext());
				content = sender.readContent();
			} else {
				sender = new HttpUtils(getRequest().getName(), getRequest().getUrl(), getRequest().getHeaders(), getRequest().getParams(), getContext());
				content = sender.requestBytes();
			}

			// If onData throws after this line, the generic catch replaces this status with 4097.
			this.status = sender.getStatusCode2();
			getResponse().onData(content);
			NetworkState.setBusy(false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			this.status = 4099;
		} catch (IOException e) {
			e.printStackTrace();
			this.status = 4097;
			// Only an IOException marks the network busy; other failures leave the flag as it was.
			NetworkState.setBusy(true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			this.status = 4098;
		} catch (Exception e) {
			e.printStackTrace();
			this.status = 4097;
		} finally {
			// Runs after every outcome, so a non-null callback hears each one; after a failure the
			// response may hold no parsed data.
			ResponseCallback response = getResponse();
			if (getCallback() != null) {
				getCallback().onFinished(status, response);
			}
		}
	}

}
