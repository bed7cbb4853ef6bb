package com.melnevo.miguqingongsdk.network.http.a.a;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class BaseRequest implements Request {

	public BaseRequest() {
	}

	@Override
	public String getUrl() {
		// The activation server comes from a setting; by default the stand-in on this machine.
		return System.getProperty("melnevo.server.url", "http://127.0.0.1:8099/mgqg3/index.php/Home/App/");
	}

	@Override
	public Header[] getHeaders() {
		return getCustomHeaders();
	}

	@Override
	public String getBody() throws UnsupportedEncodingException {
		String url = this.buildBody();
		return new String(url.getBytes(), "utf-8");
	}

	protected abstract Header[] getCustomHeaders();

	public abstract String buildBody();
}
