/*
 * Runs HTTP requests off the main thread and hands the results back through an Android Handler.
 * Both send methods open a connection with openConnection2, read a 200 response fully into a
 * string and post it as a Message whose what is the caller's code. A non-200 status is posted as
 * 9998 with the status as obj, and an IOException or a connection that could not be opened is
 * posted as 9999. Callers must therefore keep their own codes away from 9998 and 9999, and only
 * the caller's code carries a String in obj. sendWithProgress also shows a loading dialog while
 * its task runs.
 */
package com.cmcc.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cmcc.migupaysdk.exception.RequestException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil
{
	private static String logTag = "OkHttpUtil";
	/**
	 * requestType here becomes only the Message.what for the result; the connection is always a
	 * POST, because openConnection2 is called with 1 below.
	 */
	public static void sendRequest(final String body, final String url, final int requestType, final Handler handler)
			throws RequestException
	{
		new AsyncTask()
		{
			@Override
			protected void onPostExecute(Object o)
			{
				// doInBackground returns null, so nothing useful arrives here; results travel only
				// through the handler.
				super.onPostExecute((String) o);
			}
			
			@Override
			protected Object doInBackground(Object[] params)
			{
				// 始终以POST方式发送
				HttpURLConnection connection = openConnection2(1, url, body);
				// Stays 0 if getResponseCode throws, so a 9999 message may carry 0 as obj.
				int responseCode = 0;
				if (connection != null)
				{
					try
					{
						responseCode = connection.getResponseCode();
						if (200 == responseCode)
						{
							InputStream inputStream = connection.getInputStream();
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int len = -1;
							while ((len = inputStream.read(buffer)) != -1)
							{
								baos.write(buffer, 0, len);
							}
							inputStream.close();
							// The bytes are decoded with the platform default charset.
							String result = baos.toString();
							baos.close();
							Message message = handler.obtainMessage(requestType);
							message.obj = result;
							handler.sendMessage(message);
						} else
						{
							Message message = handler.obtainMessage(9998);
							message.obj = responseCode;
							handler.sendMessage(message);
						}
					} catch (IOException e)
					{
						Message message = handler.obtainMessage(9999);
						message.obj = responseCode;
						handler.sendMessage(message);
					} finally
					{
						// Runs on success and on IOException alike, so the connection is released
						// either way.
						connection.disconnect();
					}
				} else
				{
					handler.sendMessage(handler.obtainMessage(9999));
				}
				return null;
			}
		}.execute();
	}
	
	/**
	 * Unlike sendRequest, requestType chooses GET (0) or POST (1) and requestCode becomes the
	 * Message.what; any other requestType yields no connection and a 9999 message.
	 */
	public static void sendWithProgress(final Context context, final int requestType, final String body, final String url,
			final int requestCode, final Handler handler)
			throws RequestException
	{
		// 耗时操作放在子线程中执行，通知放在handler中完成
		final LoadingDialog dialog = new LoadingDialog(context);
		new AsyncTask()
		{
			@Override
			protected void onPostExecute(Object o)
			{
				String result = null;
				result = (String) o;
				dialog.dismiss();
				super.onPostExecute(result);
			}
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// Shown on the UI thread before the background work starts; onPostExecute
				// dismisses it once doInBackground has returned.
				dialog.show(ResourceUtil.getStringId(context, "app_progress_msg"));
			}
			
			@Override
			protected Object doInBackground(Object[] params)
			{
				HttpURLConnection connection = openConnection2(requestType, url, body);
				int responseCode = 0;
				if (connection != null)
				{
					try
					{
						responseCode = connection.getResponseCode();
						if (200 == responseCode)
						{
							InputStream inputStream = connection.getInputStream();
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int len = -1;
							while ((len = inputStream.read(buffer)) != -1)
							{
								baos.write(buffer, 0, len);
							}
							inputStream.close();
							String result = baos.toString();
							baos.close();
							Message message = handler.obtainMessage(requestCode);
							message.obj = result;
							handler.sendMessage(message);
						} else
						{
							Message message = handler.obtainMessage(9998);
							message.obj = responseCode;
							handler.sendMessage(message);
						}
					} catch (IOException e)
					{
						Message message = handler.obtainMessage(9999);
						message.obj = responseCode;
						handler.sendMessage(message);
					} finally
					{
						connection.disconnect();
					}
				} else
				{
					handler.sendMessage(handler.obtainMessage(9999));
				}
				return null;
			}
		}.execute();
	}
	
	// requestType: 0 为 GET，1 为 POST
	public static HttpURLConnection openConnection2(int requestType, String url, String body)
	{
		// Stays null for any requestType other than 0 or 1, and also when opening fails; for a GET
		// the body is not sent.
		HttpURLConnection connection = null;
		switch (requestType)
		{
			case 0:
				connection = openGet(url);
				break;
			case 1:
				connection = openPost(url, body);
				break;
		}
		return connection;
	}
	
	/**
	 * Only configures the connection; the request itself goes out when the caller calls
	 * getResponseCode, with 15-second connect and read timeouts. Any exception, such as a
	 * malformed URL, is logged and null is returned.
	 */
	private static HttpURLConnection openGet(String url)
	{
		HttpURLConnection connection = null;
		try
		{
			URL url_ = new URL(url);
			connection = (HttpURLConnection) url_.openConnection();
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			connection.setRequestMethod("GET");
			connection.setReadTimeout(15 * 1000);
			connection.setConnectTimeout(15 * 1000);
		} catch (Exception e)
		{
			Log.e(logTag, e.getLocalizedMessage(), e);
			connection = null;
		}
		return connection;
	}
	
	/**
	 * Writes the UTF-8 body right away, so the request is sent inside this method; an IOException
	 * while opening or writing is logged and becomes a null connection, which the callers report
	 * as 9999.
	 */
	private static HttpURLConnection openPost(String url, String data)
	{
		HttpURLConnection connection = null;
		try
		{
			URL url_ = new URL(url);
			connection = (HttpURLConnection) url_.openConnection();
			connection.setUseCaches(false);// Post 请求不能使用缓存
			connection.setDoInput(true);
			connection.setReadTimeout(15 * 1000);
			connection.setConnectTimeout(15 * 1000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			byte[] bytes = data.getBytes("utf-8");
			if (bytes != null)
			{
				// 当数据不为空时执行上传
				OutputStream out = connection.getOutputStream();
				DataOutputStream dos = new DataOutputStream(out);
				dos.write(bytes);
				dos.flush();
				dos.close();
			}
		} catch (IOException e)
		{
			Log.e(logTag, e.getLocalizedMessage(), e);
			connection = null;
		}
		return connection;
	}
	
}
