/*
 * Wraps one HTTP exchange made with the Apache client bundled in Android. A constructor fixes the
 * base url, a command suffix, the headers, and either a string body or a query-parameter map.
 * getInputStream or requestBytes then builds the request, routes it through the system mobile
 * proxy when one is set, and repeats it while the status is neither 200 nor 206, up to maxRetries
 * attempts. On success, each Set-Cookie header is merged into the static cookies map under a lock,
 * and the entity is buffered in memory. readContent drains getInputStream into a byte array, while
 * requestBytes sends a GET with the map as query string and reads the body itself.
 */
package com.melnevo.miguqingongsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtils {
	private static final String TAG = "HttpUtils";
	
	/**
	 * Used only to ask isUsingProxy about the active network.
	 */
	public Context context;
	private HttpClient httpClient;

	private HttpRequestBase request;

	private HttpResponse httpResponse;

	public InputStream inputStream;

	private Header[] requestHeaders;

	private Header[] responseHeaders;

	/**
	 * Set from the last successful entity; it stays -1 when the server sent no length, which
	 * switches the readers to a growing buffer.
	 */
	private long contentLength = 0;

	private long bytesRead = 0;

	/**
	 * Stays -1 until a response arrives, then holds the status of the latest attempt made by
	 * either request method.
	 */
	private int statusCode = -1;

	/**
	 * Connect timeout in milliseconds; the socket read timeout is fixed separately at 30000 in
	 * both request methods.
	 */
	private int connectTimeout = 10 * 1000;

	private String url;

	private String actionCommand;

	private String body;

	/**
	 * Raw map whose keys requestBytes casts to String when it builds the query.
	 */
	private Map params;

	/**
	 * Counts total attempts, not extra ones: 2 means one try plus one repeat, and 0 or less means
	 * no request is sent.
	 */
	public int maxRetries = 2;

	private int bufferSize = 8192;

	private byte[] responseBytes;

	public int sentinel = -1;

	public final int STATUS_NONE = 0;

	public final int STATUS_OK = 1;

	public final int STATUS_ERROR = -1;

	public final int STATUS_TIMEOUT = -500;

	public final int STATUS_FATAL = -1000;

	/**
	 * 构造函数
	 * 
	 * @param command
	 *            拼接在url后的请求命令
	 * @param url
	 *            http的url地址
	 * @param header
	 *            http请求的header
	 * @param body
	 *            http发送的字符串body
	 */
	public HttpUtils(String command, String url, Header[] header, String body,
			Context context) {
		this.actionCommand = command;
		this.context = context;
		// A null url throws NullPointerException here.
		this.url = url.trim();
		// A non-null body makes getInputStream send a POST; a null body means GET.
		this.body = body;
		this.requestHeaders = header;

	}

	/**
	 * 构造函数
	 * 
	 * @param command
	 *            拼接在url后的请求命令
	 * @param url
	 *            http的url地址
	 * @param header
	 *            http请求的header
	 * @param map
	 *            http发送的map，数据会在方法内部转化为参数放入url
	 */
	public HttpUtils(String command, String url, Header[] header, Map map,
			Context context) {
		this.actionCommand = command;
		this.context = context;
		this.url = url.trim();
		// This constructor leaves body null. getInputStream on such an instance sends a plain GET
		// without the map, and only requestBytes appends the params.
		this.params = map;
		this.requestHeaders = header;

	}

	/**
	 * 判断当前是否采用代理
	 * @param context
	 * @return
	 */
	public static boolean isUsingProxy(Context context) {
		if(context == null) {
			return false;
		}
		ConnectivityManager connnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connnectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connnectivityManager.getActiveNetworkInfo();
		if(networkInfo == null) {
			return false;
		}
		// Only a mobile connection is checked, so on Wi-Fi this returns false even when a system
		// proxy host is set.
		if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = Proxy.getDefaultHost();
			if(proxyHost != null && !proxyHost.equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 请求发送前的准备，目前不做任何处理
	 */
	private void prepareRequest() {
	}

	/**
	 * Static, so every instance shares it. Each ';'-separated segment of a cookie, attributes
	 * included, becomes its own entry keyed by its name, and a later value for the same name
	 * replaces the earlier one.
	 */
	public static HashMap cookies = new HashMap();// 存放cookie信息

	private static final Object lock = new Object(); // 防止cookie被意外修改，加锁保护

	private void parseCookies() {
		synchronized (lock) {
			try {
				for (int index = 0; index < responseHeaders.length; index++) {
					org.apache.http.Header cookie = responseHeaders[index];
					if (cookie == null) {
						continue;
					}

					if (cookie.getName().equalsIgnoreCase("Set-Cookie")) {
						String v = cookie.getValue();

						if (v != null && v.contains("Expires=")) {
							// expires_time takes all the text after the first "Expires=". For
							// "a=1; Path=/; Expires=T" it is "T", and each segment then stores its
							// value plus ";expire_time=T", for example "a" maps to
							// "1;expire_time=T".
							int pos = v.indexOf("Expires=");
							String expires_time = v.substring(pos
									+ "Expires=".length());

							// 在map中保存
							String[] cookieDatas = v.split(";");
							if (cookieDatas != null && cookieDatas.length > 0) {
								for (String cookieData : cookieDatas) {
									String[] cookiePiece = cookieData
											.split("=", 2);
									// Segments with no '=' do not split into two pieces and fall to
									// the branch below.
									if (cookiePiece != null
											&& cookiePiece.length == 2) {
										cookies.put(cookiePiece[0].trim(),
												cookiePiece[1] + ";"
														+ "expire_time="
														+ expires_time);
									} else if(cookiePiece[0] != null) {
										// A flag segment such as " Secure" is stored as "Secure"
										// with the value ";expire_time=T".
										cookies.put(cookiePiece[0].trim(),";expire_time="+expires_time);
									}
								}
							}
						} else {
							// 在map中保存
							String[] cookieDatas = v.split(";");
							if (cookieDatas != null && cookieDatas.length > 0) {
								for (String cookieData : cookieDatas) {
									String[] cookiePiece = cookieData
											.split("=", 2);
									if (cookiePiece != null
											&& cookiePiece.length == 2) {
										cookies.put(cookiePiece[0].trim(),
												cookiePiece[1]);
									}else if(cookiePiece[0] != null) {
										// A segment without '=', such as " HttpOnly", is stored as
										// its trimmed name mapped to null.
										cookies.put(cookiePiece[0].trim(),null);
									} else {
										cookies.put(cookieData.trim(),null);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception ends the header scan, but entries already put in the map stay
				// there.
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获取服务器返回的http状态
	 * 
	 * @return
	 */
	public int getStatusCode2() {
		return statusCode;
	}

	/**
	 * 获取HTTP的输入流，使用此输入流进行IO操作
	 * 
	 * @return HTTP的输入流
	 */
	public InputStream getInputStream() {
		try {
			int tries = 0;
			// Each attempt builds a new request and client, because a failed attempt shuts down
			// the previous client's connection manager.
			while (tries < maxRetries) {
				Log.i(TAG, "mUrl="+url);
				Log.i(TAG, "mActionCommand="+actionCommand);
				if (body != null) {
					// The command is appended directly to the url with no separator.
					request = new HttpPost(url+actionCommand);
					StringEntity entity = new StringEntity(body, "utf-8");
					((HttpPost) request).setEntity(entity);
				} else {
					request = new HttpGet(url+actionCommand);
				}
				if (requestHeaders != null) {
					request.setHeaders(requestHeaders);
				}
				// Check for new Proxy settings from operating system.
				HttpHost proxy = null;
				// The proxy is looked up again on every attempt, so a network change between
				// attempts is picked up.
				if (isUsingProxy(context)) {
					String proxyHost = Proxy.getDefaultHost();
					int port = Proxy.getDefaultPort();
					proxy = new HttpHost(proxyHost, port);
				}
				httpClient = new DefaultHttpClient();
				HttpParams clientParams = httpClient.getParams();
				if (proxy != null) {
					clientParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
							proxy);
				} else {
					// Removing the parameter makes the client connect directly.
					clientParams
							.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}
				HttpConnectionParams.setConnectionTimeout(clientParams,
						connectTimeout);
				HttpConnectionParams.setSoTimeout(clientParams, 30000);
				HttpProtocolParams.setContentCharset(clientParams, "UTF-8");

				Log.i(TAG,"mHttpRequest : uri = " + request.getURI().toString());
				httpResponse = httpClient.execute(request);
				statusCode = httpResponse.getStatusLine().getStatusCode();
				Log.i(TAG,"mHttpRequest :nRespStatus = " + statusCode);
				// 206 Partial Content counts as success along with 200.
				if (statusCode == HttpStatus.SC_OK || statusCode == 206) {
					responseHeaders = httpResponse.getAllHeaders();
					// 检查SERVER返回，存cookie
					parseCookies();

					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						// Buffering reads the whole body into memory while the connection is still
						// open. That is why the finally block can shut the connection down before
						// the caller reads the returned stream.
						entity = new BufferedHttpEntity(entity);
					}
					contentLength = entity.getContentLength();
					Log.i(TAG, "response contentLength="+contentLength);
					inputStream = entity.getContent();
					break;
				} else {
					httpClient.getConnectionManager().shutdown();
					tries++;
					// With maxRetries 2, the second bad status throws. Exceptions from execute are
					// not retried; they leave the loop at once.
					if (tries == maxRetries) {
						throw new IOException();
					}
				}
			}

			// Null only when maxRetries is zero or less, because then no attempt is made.
			return inputStream;
		} catch (Throwable e) {
			// The original throwable, checked ones included, propagates unwrapped even though the
			// method declares none.
			throw sneakyThrow(e);
		} finally {
			// This also runs after a success; the buffered entity keeps the body readable after
			// the shutdown.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 读取HTTP数据
	 * 
	 * @return 字节数组类型HTTP数据
	 */
	public byte[] readContent() throws IOException {

		while (true) {

			int readCount;

			byte[] buffer = new byte[bufferSize];

			// Each pass sends a new request through getInputStream.
			InputStream instream = getInputStream();

			if (instream == null) {
				break;// 直接返回
			}

			// A value of -1 means the length is unknown and selects the growing-buffer branch.
			int readReserved = (int) contentLength;

			byte[] totalBuffer;

			if (readReserved == -1) {

				// Unknown size
				ByteArrayOutputStream buffers = new ByteArrayOutputStream();

				while ((readCount = instream.read(buffer, 0, buffer.length)) != -1) {
					buffers.write(buffer, 0, readCount);
				}
				totalBuffer = buffers.toByteArray();
				if (buffers != null) {
					buffers.close();
				}

			} else {

				totalBuffer = new byte[readReserved];

				int readPosition;
				// read may return fewer bytes than requested, so the position advances by
				// readCount until the array is full or the stream ends.
				for (readPosition = 0; readPosition < readReserved; readPosition += readCount) {

					readCount = instream.read(totalBuffer,
							readPosition,
							readReserved - readPosition);

					if (readCount == -1) {
						break;
					}
				}

				// Check if file was fully downloaded
				if (readPosition < readReserved) {
					responseBytes = null;
				}
			}

			responseBytes = totalBuffer;

			// Either branch produces an array at least readReserved long (-1 in the unknown case),
			// so the loop ends after its first full pass.
			if (totalBuffer.length >= readReserved) {
				break;
			}
		}

		// Null when getInputStream returned null before anything was read.
		return responseBytes;
	}

	/**
	 * 以GET方式请求，参数拼接到url后，读取返回的字节数据
	 *
	 * @return
	 */
	public byte[] requestBytes() throws javax.xml.parsers.ParserConfigurationException {
		try {
			byte[] result = null;
			int position = 0;
			// Cleared so that a stale stream from an earlier call is not read again.
			inputStream = null;
			StringBuilder sb = new StringBuilder();
			sb.append(url);
			sb.append(actionCommand);
			// For example, with url U, command "api" and params {q="a b", n=3}, the result is
			// "Uapi?q=a+b&n=3", with pairs in map iteration order. Non-String values are appended
			// via toString without encoding.
			if (params != null && params.size() > 0) {
				sb.append('?');
				Iterator it = params.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					sb.append(URLEncoder.encode(key, "UTF-8"));
					sb.append('=');
					Object value = params.get(key);
					if (value instanceof String) {
						sb.append(URLEncoder.encode((String) value, "UTF-8"));
					} else {
						sb.append(value);
					}
					if (it.hasNext()) {
						sb.append('&');
					}
				}
			}
			// The field now holds the full query URL, so a second call on this instance appends
			// the command and params again.
			url = sb.toString();
			int tries = 0;
			while (tries < maxRetries) {
				// Always a GET; any body given to the other constructor is ignored here.
				request = new HttpGet(url);
				prepareRequest();

				HttpHost proxy = null;
				if (isUsingProxy(context)) {
					String proxyHost = Proxy.getDefaultHost();
					int port = Proxy.getDefaultPort();
					proxy = new HttpHost(proxyHost, port);
				}
				httpClient = new DefaultHttpClient();
				HttpParams clientParams = httpClient.getParams();
				if (proxy != null) {
					clientParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
							proxy);
				} else {
					clientParams
							.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}
				HttpConnectionParams.setConnectionTimeout(clientParams,
						connectTimeout);
				HttpConnectionParams.setSoTimeout(clientParams, 30000);
				HttpProtocolParams.setContentCharset(clientParams, "UTF-8");

				httpResponse = httpClient.execute(request);

				statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK || statusCode == 206) {
					responseHeaders = httpResponse.getAllHeaders();
					// 检查SERVER返回，存cookie
					parseCookies();
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						entity = new BufferedHttpEntity(entity);
					}
					contentLength = entity.getContentLength();
					inputStream = entity.getContent();
					break;
				} else {
					tries++;
					if (tries == maxRetries) {
						throw new IOException();
					}
				}
			}

			if (inputStream != null) {
				int remaining = (int) contentLength;
				byte[] totalBuffer;

				if (remaining == -1) {

					// Large read buffer read HTTP in chunks
					byte[] unknownBuffer = new byte[2048];

					// Unknown size
					ByteArrayOutputStream buffers = new ByteArrayOutputStream();
					int readCount;

					while ((readCount = inputStream.read(unknownBuffer, 0,
							unknownBuffer.length)) != -1) {
						buffers.write(unknownBuffer, 0, readCount);
					}

					totalBuffer = buffers.toByteArray();

					if (buffers != null) {
						buffers.close();
					}
				} else {

					totalBuffer = new byte[remaining];

					// If the stream ends early, the array keeps its declared size, and the bytes
					// past position stay zero.
					while (position < remaining) {
						int out = inputStream.read(totalBuffer, position,
								remaining - position);
						if (out == -1) {
							break;
						}
						position += out;
					}

				}
				responseBytes = totalBuffer;
				result = responseBytes;
			}
			// Null when maxRetries is zero or less, since no request is sent.
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so nothing is checked or wrapped. The
		// RuntimeException return type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

}
