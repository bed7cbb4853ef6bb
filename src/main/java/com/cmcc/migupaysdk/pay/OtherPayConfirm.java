package com.cmcc.migupaysdk.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;

/**
 * 微信支付（其他支付方式）
 * @ClassName: OtherPayConfirm
 * @Description: 微信支付：打开支付地址，之后由用户确认并查询支付结果
 *
 */
public final class OtherPayConfirm extends BasePayConfirm {

	public OtherPayConfirm(Context context, PayRequestParams aPayRequestParams, PayAskResponseParams aAskResponseParams) {
		super(context, "wechatpay", aPayRequestParams, aAskResponseParams);
	}

	/**
	 * payString is the sdkAddr, opened with ACTION_VIEW. When it opens, message 1 follows after two
	 * seconds so that the user can have the result queried; when nothing can open it, message 5
	 * reports that WeChat is not installed.
	 */
	@Override
	public final void startPay(String payString, Handler aHandler) {
		boolean canOpenWechat = true;
		final Message message = aHandler.obtainMessage();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payString));
			getContext().startActivity(intent);
		} catch (Exception e) {
			Log.e("OtherPayConfirm", e.getLocalizedMessage(), e);
			canOpenWechat = false;
		}
		if (canOpenWechat) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						Log.e("OtherPayConfirm", e.getLocalizedMessage(), e);
					}
					message.what = 1;
					message.sendToTarget();
				}
			}).start();
		} else {
			message.what = 5;
			message.sendToTarget();
		}
	}
}
