/*
 * Turns a login result into a one-off prompt. Nothing is shown without tips, and the
 * package-update case gets a plain toast. Otherwise an alert is built whose button labels and
 * confirm target follow the same flags. showTips stores the alert in a field that showDialog and
 * dismissDialog then act on.
 */
package com.brinevik.cmdm.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.login.LoginTipsInfo;
import com.brinevik.cmdm.ui.my.award.MyAwardActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.utils.ToastUtils;

public class LoginTipsDialog {

	/**
	 * Set by showTips and cleared by dismissDialog, so showDialog after a dismissal does nothing
	 * until showTips builds a new alert.
	 */
	private AlertDialog dialog;

	public void showTips(final Context context, final LoginTipsInfo info) {
		if (!info.hasTips())
			return;
		if (info.isAutoUpdateMSPackage()) {
			ToastUtils.showShort(info.tips);
			return;
		}
		// Later checks overwrite earlier ones: renewal beats opening and awards beat both. Info
		// that needs a VIP opening and also has awards gets the prize-receive labels, which
		// matches routeToTarget checking awards first.
		int comfirmId = R.string.confirm;
		if (info.isNeedOpenVip()) {
			comfirmId = R.string.vipcenter_open_now;
		}
		if (info.isNeedRenewalsVip()) {
			comfirmId = R.string.vipcenter_open_continue;
		}

		int cancelId = R.string.cancel;
		if (info.hasAwards()) {
			comfirmId = R.string.entity_prize_receive_right_now;
			cancelId = R.string.entity_prize_receive_cancel;
		}

		dialog = DialogBuilder.create(context).setMessage(info.tips).setPositiveButton(comfirmId, new DialogBuilder.DialogButtonListener() {
			@Override
			public void onClick(View view, AlertDialog dialog) {
				routeToTarget(context, info);
				dismissDialog();
			}
		}).setNegativeButton(cancelId, new DialogBuilder.DialogButtonListener() {
			@Override
			public void onClick(View view, AlertDialog dialog) {
				dismissDialog();
			}
		}).build(false,true);
		showDialog();
	}

	/**
	 * With neither awards nor a VIP flag the confirm button only closes the alert.
	 */
	private void routeToTarget(Context context, LoginTipsInfo info) {
		if (info.hasAwards()) {
			launchActivity(context, MyAwardActivity.class);
		} else if (info.isNeedOpenVip() || info.isNeedRenewalsVip()) {
			// to vip page
			launchActivity(context, VipCenterActivity.class);
		}
	}

	private void launchActivity(Context context, Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		context.startActivity(intent);
	}

	public void showDialog() {
		// Any exception from showing is printed, not passed on.
		try {
			if (dialog != null) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissDialog() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
