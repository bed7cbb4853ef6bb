/*
 * Checks for an app update on a background thread and reacts to the result on the UI thread.
 * onPreExecute can show a shared progress dialog. doInBackground stores the check result and the
 * update info in fields, and returns true only when both the outer code and the data's resCode are
 * 0. onPostExecute reads those fields to dismiss the dialog, notify the handler and then show an
 * update dialog, the upgrade text or an error toast. The dialog buttons go through updateCancle,
 * which either finishes all activities or marks the update as deferred.
 */
package com.melvenia.app.task;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.melvenia.android.view.purchase.dialog.HongbaoDialog;
import com.melvenia.android.view.purchase.PurchaseDispatcher;
import com.melvenia.android.model.service.ApkUpdateModel;
import com.melvenia.android.model.bean.login.ApkUpdateInfo;
import com.melvenia.android.model.bean.login.CheckApkUpdateInfo;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.common.util.ActivityUtil;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.AsyncTaskBase;
import com.brinevik.framwork.util.ResourceUtil;
import com.brinevik.framwork.util.ThemeManager;
import com.brinevik.framwork.support.UpgradeState;

/**
 * 升级检测任务
 */
public class ApkUpdateTask extends AsyncTaskBase<String, Void, Boolean>
{
	private String statusText = "";
	private ActionResult<CheckApkUpdateInfo> checkResult = null;
	private ApkUpdateInfo updateInfo = null;
	private Handler callbackHandler = null;
	private String apkUrl = "";
	private boolean showProgress = true;
	private Context context;

	/**
	 * With this constructor callbackHandler stays null and showProgress stays true, so the
	 * progress dialog is shown and no message is sent.
	 */
	public ApkUpdateTask(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * 构造方法
	 * @param callbackHandler 回调handler 完成时 sendEmptyMessage(0)
	 * */
	public ApkUpdateTask(Context context, String apkUrl, Handler callbackHandler, boolean showProgress)
	{
		this.context = context;
		this.apkUrl = apkUrl;
		this.callbackHandler = callbackHandler;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();// 显示进度对话框
		if (showProgress)
		{
			ProgressDialogHelp.showProgressDialog(context);
		}
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// This runs on the worker thread, and the fields set here are read later in onPostExecute.
		checkResult = checkApkUpdate();
		if (checkResult != null && checkResult.code == 0)
		{// 请求成功
			// The info is stored even when resCode is nonzero, but then the result is false and
			// onPostExecute does not read it.
			updateInfo = checkResult.data.info;
			if (checkResult.data.resCode == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
		// Dismissed only when this task showed it.
		if (showProgress)
		{
			ProgressDialogHelp.dismissProgressDialog();
		}
		// Message 0 is sent whatever the result, and the reference is then cleared so the handler
		// gets at most one message from this task.
		if (callbackHandler != null)
		{
			callbackHandler.sendEmptyMessage(0);
			callbackHandler = null;
		}
		if (result)
		{
			// An updateType of 1 or 2 opens the dialog and 0 shows the server's upgrade text; any
			// other value, or null info, shows nothing.
			if (updateInfo != null && (updateInfo.updateType == 2 || updateInfo.updateType == 1))
			{ // 大于0有新版本
				// When UpgradeState reports 0 as running, only a toast is shown and no dialog
				// opens.
				if (UpgradeState.isRunning(0))
				{
					ToastUtil.show("正在后台升级，请稍候…");
					return;
				}
				View.OnClickListener cancel = new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						updateCancle(HongbaoDialog.flag);
						HongbaoDialog.dialog.dismiss();
					}
				};
				View.OnClickListener ok = new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// The offered version is saved before the same flag-based handling that
						// the cancel button runs.
						ThemeManager.saveVersion(updateInfo.version); // 把版本号记下来
						updateCancle(HongbaoDialog.flag);
						HongbaoDialog.dialog.dismiss();
					}
				};
				// Both listeners use the static HongbaoDialog.flag and HongbaoDialog.dialog, so
				// they act on whatever HongbaoDialog holds when a button is clicked.
				HongbaoDialog.show(context, apkUrl, updateInfo, true, cancel, ok);
			}
			else if (updateInfo != null && updateInfo.updateType == 0)
			{ // 等于0
				ToastUtil.show(updateInfo.upgrade);
			}
		}
		else
		{ // 失败通知界面
			// The server's message is preferred; a null result or an empty message falls back to
			// the no-update-info string.
			if (checkResult != null && ResourceUtil.isNotEmpty(checkResult.message))
			{
				ToastUtil.show(checkResult.message);
			}
			else
			{
				ToastUtil.show(ResourceUtil.getString(R.string.txt_menu_no_updateinfo));
			}
		}
	}

	/**
	 * True finishes every activity through ActivityUtil; false only sets
	 * PurchaseDispatcher.updateDeferred and leaves the app open.
	 */
	public void updateCancle(boolean cancancel)
	{
		if (cancancel)
		{
			ActivityUtil.finishAll(context);
		}
		else
		{
			PurchaseDispatcher.updateDeferred = true;
		}
	}

	/**
	 * Description: 获取版本更新信息
	 */
	private ActionResult<CheckApkUpdateInfo> checkApkUpdate()
	{// 检查应用升级
		// A new model is made on each call, and the call runs inside doInBackground, off the UI
		// thread.
		ApkUpdateModel model = new ApkUpdateModel();
		return model.checkApkUpdate();
	}
}
