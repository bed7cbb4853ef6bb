/*
 * Fragment that lists theme downloads and turns the user's actions on them into calls on the
 * shared download manager. initViews registers actions by numeric id, and the view presenter
 * dispatches them; three of them are first passed through
 * LoginActionProxyFactory.createLoginAction. onResume and onPause dispatch action 40018 with
 * different codes, and ResultAction wraps each code in an ActionResult and sends it back to the
 * presenter. The editMode flag, set through onVisibleChanged, decides whether the back key is
 * intercepted and whether the dialog's back key leaves edit mode.
 */
package com.melvenia.android.controller.local;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.download.DownloadManagerProvider;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.handler.LocalRequestHandler;
import com.melvenia.android.view.DownloadThemeView;
import com.melvenia.common.ChannelType;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadThemeFragment extends BaseFragement {
	private final String themeType = String.valueOf(ChannelType.THEME.toInt());
	private boolean editMode = false;// fragment可编辑状态

	private DownloadThemeView themeView;
	private Handler handler;
	private boolean needsRefresh = false;// 是否更新下载列表
	/**
	 * Taken once from DownloadManagerProvider when the fragment is constructed. Every pause and
	 * delete below goes through this instance, and createPresenter also hands it to the view.
	 */
	private DownloadManager downloadManager = DownloadManagerProvider
			.getDownloadManager();

	@Override
	public void onResume() {
		super.onResume();
		// 40018 is the id ResultAction is registered under, so the payload 40019 is cast to
		// Integer and returned to the presenter as a result.
		dispatchAction(50027, null);
		dispatchAction(40018, 40019);
		// This flag is set only here, so onPause sends 40020 only after onResume has run at least
		// once.
		needsRefresh = true;
	};

	@Override
	public void onPause() {
		super.onPause();
		if (needsRefresh) {
			dispatchAction(40018, 40020);
		}
	}

	/**
	 * Echoes an Integer payload back to the presenter as an ActionResult with command 0, so the
	 * view receives lifecycle codes such as 40019 and 40020.
	 */
	public class ResultAction extends ActionBase {
		public ResultAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object object) {
			// A payload that is not an Integer throws ClassCastException here; a null payload
			// passes through as a null status.
			Integer status = (Integer) object;
			sendResult(status);
		}

		public void sendResult(Integer status) {
			ActionResult<Integer> result = new ActionResult<Integer>(
					0, status);
			actionBack(result);
		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.dispatchActionBack(getActionId(), result);
		}
	}

	@Override
	protected BasePresenter createPresenter() {
		// Built from this fragment and the shared download manager. onVisibleChanged and
		// interceptHomePressed read themeView, so they depend on createPresenter having run first.
		themeView = new DownloadThemeView(getHostContext(), this,
				downloadManager, handler, this);
		return themeView;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new LocalRequestHandler(this);
	}

	@Override
	protected void initViews() {
		super.initViews();

		this.registerAction(new ParamsAction(50027));

		registerAction(new ResultAction(40018));

		// 监听下载任务列变化
		registerAction(new DownloadListUpdateAction(50015));

		// 全部暂停
		registerAction(new PauseAllAction(50014));

		// 全部删除
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new DownloadingListAction(50016)));

		// 单项删除和暂停
		registerAction(LoginActionProxyFactory.createLoginAction(
				getHostContext(),
				this,
				new DownloadItemAction(50013)));

		// 打开主题详情页
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new ThemeDetailAction(50032)));
	}

	@Override
	public boolean interceptBackPressed() {
		// Back is intercepted while the fragment's own editMode is true; the home check reads the
		// view's flag instead.
		return editMode;
	}

	@Override
	public void onVisibleChanged(boolean visible) {
		// Keeps the fragment and view edit states in step. The dialog back-key handler calls this
		// with false to leave edit mode.
		editMode = visible;
		themeView.onVisibleChanged(visible);
	}

	@Override
	public boolean interceptHomePressed() {
		return themeView.editMode;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean handled = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// In edit mode, back only leaves edit mode and is consumed; otherwise
					// returning false lets the dialog's default back handling run.
					if (editMode) {
						onVisibleChanged(false);
						handled = true;
					}
					break;

				default:
					break;
				}
				return handled;
			}
		});
		return dialog;
	}

	/**
	 * Handles action 50015 by passing the new download list to the manager. The cast checks only
	 * for ArrayList, not the element type, and any exception ends in a toast instead of
	 * propagating.
	 */
	public class DownloadListUpdateAction extends BaseAsyncTask<Object, Object> {
		public DownloadListUpdateAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object object) {
			try {
				ArrayList<DownloadingListTableDto> downloadingList = (ArrayList<DownloadingListTableDto>) object;
				if (downloadManager != null) {
					downloadManager.updateList(downloadingList);
				}
			} catch (Exception e) {
				ToastUtil.show("");
			}
		}
	}

	// 全部暂停
	private class PauseAllAction extends BaseAsyncTask<Object, Object> {
		public PauseAllAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object object) {
			// 遍历暂停
			ArrayList<DownloadingListTableDto> tempmlist = (ArrayList<DownloadingListTableDto>) object;
			// The list comes as the raw payload here, not wrapped in an ActionParam; a null
			// payload throws at iterator().
			Iterator<DownloadingListTableDto> itr = tempmlist.iterator();
			while (itr.hasNext()) {
				DownloadingListTableDto dto = itr.next();
				// Only tasks with status 1 or 2 are paused; tasks with any other status are left
				// unchanged.
				if (dto.status == 2
						|| dto.status == 1) {
					downloadManager.pauseDownload(dto.contentAutoId);
				}
			}
			ToastUtil.show("");
		}

		@Override
		public void actionBack(ActionResult result) {
			// The callback is dropped if the presenter is already gone.
			if (presenter != null)
				presenter.dispatchActionBack(getActionId(), result);
		}
	}

	/**
	 * 删除全部action(主题)
	 */
	private class DownloadingListAction extends
			BaseAsyncTask<Object, Object> {

		public DownloadingListAction(int actionType) {
			super(actionType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void action(Object object) {
			// These static MainActivity flags are set before deleting; the delete path in
			// DownloadItemAction sets isThemeChecked to true instead.
			MainActivity.isThemeChecked = false;
			MainActivity.isActivityShown = true;
			ActionParam event = (ActionParam) object;
			ArrayList<DownloadingListTableDto> tempmlist = (ArrayList<DownloadingListTableDto>) event.getData();
			Iterator<DownloadingListTableDto> itr = tempmlist.iterator();
			while (itr.hasNext()) {
				DownloadingListTableDto dto = itr.next();
				// Only tasks with status 3, 4 or 6 are deleted. DownloadItemAction treats the same
				// set as deletable.
				if (dto.status == 4
						|| dto.status == 3
						|| dto.status == 6) {
					downloadManager.deleteDownload(dto.contentAutoId);
				}
			}
		}

		@Override
		public void actionBack(ActionResult result) {
			if (presenter != null)
				presenter.dispatchActionBack(getActionId(), result);
		}
	}

	/**
	 * 删除或者暂停下载任务(主题)
	 */
	private class DownloadItemAction extends BaseAsyncTask<Object, Object> {

		public DownloadItemAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object object) {
			ActionParam event = (ActionParam) object;
			DownloadingListTableDto dto = (DownloadingListTableDto) event.getData();
			String toastmsg = "";
			// A single tapped task is handled by its status: 3, 4 or 6 deletes it, 1 or 2 pauses
			// it, and any other status only shows an error toast.
			if (dto.status == 4
					|| dto.status == 3
					|| dto.status == 6) {
				// 删除
				downloadManager.deleteDownload(dto.contentAutoId);
				MainActivity.isThemeChecked = true;
				MainActivity.isActivityShown = true;
			} else if (dto.status == 2
					|| dto.status == 1) {
				// 暂停
				MainActivity.isThemeChecked = false;
				downloadManager.pauseDownload(dto.contentAutoId);
			} else {
				toastmsg = "下载出错，请删除后重试";
			}
			// toastmsg stays empty on both the delete and the pause paths, so the toast appears
			// only for a status neither branch handles.
			if (!"".equals(toastmsg)) {
				ToastUtil.show(toastmsg);
			}
		}
	}

	/**
	 * 打开主题详情页action
	 * 
	 */
	private class ThemeDetailAction extends BaseAsyncTask<Object, Object> {
		public ThemeDetailAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object object) {
			ActionParam event = (ActionParam) object;
			// Expects at least three strings, in order: channel id, opus id and opus name. A
			// shorter array throws ArrayIndexOutOfBoundsException before the intent starts.
			String[] params = (String[]) event.getData();
			Intent intent = new Intent(getHostContext(),
					ThemeDetailActivity.class);
			intent.putExtra("channelId", params[0]);
			intent.putExtra("opusId", params[1]);
			intent.putExtra("opusName", params[2]);
			startActivity(intent);
		}
	}
}
