/*
 * Describes one HTTP call for RequestTask: name, method, URL and headers, plus either a body or a
 * parameter map, depending on the method value.
 */
package com.melnevo.miguqingongsdk.network.http.a.a;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;

public interface Request {
	public abstract String getName();

	public abstract int getMethod();

	public abstract Map getParams();

	public String getUrl();

	public Header[] getHeaders();

	public String getBody() throws UnsupportedEncodingException;
}
