/*
 * Turns an exception from a network or API call into a failure ResponseBean with a localized
 * message and an error code. The device's network state is checked first, so being offline wins
 * over any exception type. Connect-timeout, socket-timeout and other socket exceptions share the
 * network-error message, and any other exception gets the API-error message.
 */
package com.melvenia.loginlib.loginsdk.exception;

import android.content.Context;
import android.util.Log;

import com.melvenia.loginlib.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.net.NetworkHelp;
import com.brinevik.core.log.PrintLog;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**异常统一处理
 */
public class ExceptionManage {
	public static final int FAIL_NET = 2;//后台网络连接出错
	public static final int NONE_NET = 1;//客户端网络未连接

	public static ResponseBean getResponseBean(Context context, Exception e) {
		// Stays FAIL_NET for the three socket-level branches; only the offline branch and the
		// fallback branch overwrite it.
		int errorCode = FAIL_NET;
		PrintLog.i("resultValue", Log.getStackTraceString(e));
		String result;
		if(NetworkHelp.getNetworkType(context) == NetworkTypeEnum.NONE) {
			//客户端网络没有联通
			result = context.getString(com.melvenia.loginlib.R.string.network_unlink);
			errorCode = NONE_NET;
		} else if(e instanceof ConnectTimeoutException){//网络不稳定
			  result =context.getString(com.melvenia.loginlib.R.string.network_error);
		} else if(e instanceof SocketTimeoutException){//连接超时
			result =context.getString(com.melvenia.loginlib.R.string.network_error);
		} else if(e instanceof SocketException){
			result =context.getString(com.melvenia.loginlib.R.string.network_error);
		} else {
			result =context.getString(com.melvenia.loginlib.R.string.api_error);
			errorCode = 0;
		}

		// errorCode is set after construction: NONE_NET when offline, FAIL_NET for socket-level
		// exceptions, 0 for everything else.
		ResponseBean responseBean = new ResponseBean(1,result,null);
		responseBean.errorCode = errorCode;
		return responseBean;
	}
}
