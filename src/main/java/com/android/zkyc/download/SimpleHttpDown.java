/*
 * Blocking HTTP GET helpers return a whole response body as a byte array, and readData reads a
 * stream into one. Both fetch methods connect through the proxy from ComicUtil when it returns one
 * and use 5-second connect and read timeouts. They request a byte range only when both bounds are
 * non-negative. They return null on a bad URL, an I/O error or a failure while closing. readData
 * reads a fixed count or reads to end of stream, and it closes the stream it is given.
 */
package com.android.zkyc.download;

import com.android.zkyc.Interface.ILoadProgressCallBack;
import com.android.zkyc.utils.ComicUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class SimpleHttpDown {
	public static byte[] getFromHttp(String strUrl, int from, int to) {
		// 获取图片
		URL url;
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		FlushedInputStream fis = null;

		try {
			// A null proxy means a direct connection.
			Proxy p = ComicUtil.getInstance().getProxyParams();
			if (p != null) {
				url = new URL(strUrl);
				conn = (HttpURLConnection) url.openConnection(p);
			} else {
				url = new URL(strUrl);
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setConnectTimeout(5000); // 设置连接超时
			conn.setReadTimeout(5000); // 设置读取超时
			if ((from > -1) && (to > -1)) {
				// The Range end is inclusive, so from 0 and to 99 asks for 100 bytes; if either
				// bound is below 0, the whole resource is requested.
				conn.setRequestProperty("Range", "bytes=" + from + "-" + to); // 头标设置
																				// 从某个位置开始读取
				conn.setRequestProperty("Accept", "*/*");

			}
			is = conn.getInputStream();
			fis = new FlushedInputStream(new BufferedInputStream(is, 64 * 1024));
			baos = new ByteArrayOutputStream();
			int ch = 0;
			while ((ch = is.read()) != -1) {
				baos.write(ch);
			}
			return baos.toByteArray();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This also runs after the return in the try; if closing fails, the catch below
			// replaces the array already built with null.
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (fis != null)
					fis.close();
				if (is != null)
					is.close();
				if (baos != null) {
					baos.flush();
					baos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
				// 关闭失败时放弃结果
				return null;
			}
		}
		return null;

	}

	/**
	 * 读取数据
	 *
	 * @param in 输入流（读取后关闭）
	 * @param size 需读取的字节数，不大于0时读到流结尾
	 */
	public static byte[] readData(InputStream in, int size) {
		ByteArrayOutputStream result = null;
		byte[] bytData = null;
		try {
			// Fixed-size path: it loops because one read may return fewer bytes than asked. If the
			// stream ends early, the rest of the array stays zero.
			if (size > 0) {
				bytData = new byte[size];

				int offset = 0;
				int count = 0;
				while ((offset != size) && ((count = in.read(bytData, offset, (size - offset))) != -1)) {
					offset += count;
				}
			} else {

				// When size is 0 or less, the whole stream is collected in 25 KB chunks.
				result = new ByteArrayOutputStream();
				byte[] buffer = new byte[25 * 1024];
				int len = 0;
				while ((len = in.read(buffer)) != -1)
					result.write(buffer, 0, len);
				bytData = result.toByteArray();

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read error gives null.
			bytData = null;
		} finally {
			try {
				if (result != null) {
					result.flush();
					result.close();
				}

				// The caller's stream is closed here in every case and must not be used after this
				// call.
				if (in != null)
					in.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytData;
	}

	/**
	 * 从远程URL读取数据（可指定字节范围）
	 */
	public static byte[] getFromHttpByStart(String strUrl, int from, int to, ILoadProgressCallBack cb) {
		// 获取图片
		URL url;
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		FlushedInputStream fis = null;

		try {
			Proxy p = ComicUtil.getInstance().getProxyParams();
			if (p != null) {
				url = new URL(strUrl);
				conn = (HttpURLConnection) url.openConnection(p);
			} else {
				url = new URL(strUrl);
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setConnectTimeout(5000); // 设置连接超时
			conn.setReadTimeout(5000); // 设置读取超时
			if ((from > -1) && (to > -1)) {
				conn.setRequestProperty("Range", "bytes=" + from + "-" + to); // 头标设置
																				// 从某个位置开始读取
				conn.setRequestProperty("Accept", "*/*");

			}
			is = conn.getInputStream();
			fis = new FlushedInputStream(new BufferedInputStream(is, 64 * 1024));
			baos = new ByteArrayOutputStream();
			byte[] bt = new byte[512];
			int ch = 0;
			// Reads into a 512-byte block and writes only the count each read returns.
			while ((ch = is.read(bt)) != -1) {
				baos.write(bt, 0, ch);
			}

			// The finally block runs before this array reaches the caller and can replace it with
			// null if closing fails.
			return baos.toByteArray();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (fis != null) {
					fis.close();
				}
				if (is != null) {
					is.close();
				}
				if (baos != null) {
					baos.flush();
					baos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
				// 关闭失败时放弃结果
				return null;
			}
		}
		return null;

	}
}
