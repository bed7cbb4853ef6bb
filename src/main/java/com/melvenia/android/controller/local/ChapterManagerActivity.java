/*
 * Chapter management screen for one opus, identified by the channelId and opusId intent extras,
 * that pauses, resumes and deletes its downloads through the shared DownloadManager. Each
 * operation is a registered action keyed by an integer id. Catalogue requests go to
 * ChapterManagerRequestHandler, and results reach ChapterManagerPresenter through onActionResult.
 * Download changes are applied directly on downloadManager, and several actions also reset the
 * static MainActivity.isThemeChecked and isActivityShown flags. The activity reports 40019 on
 * resume and 40020 on pause through action 40018, and it dispatches action 10000 with the two ids
 * on every resume.
 */
package com.melvenia.android.controller.local;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.download.DownloadManagerProvider;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.request.ChapterManagerRequestHandler;
import com.melvenia.android.view.ChapterManagerPresenter;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;

public class ChapterManagerActivity extends BaseActivity {

	private Intent intent;
	private String channelId;
	private String opusId;
	private DownloadManager downloadManager;

	@Override
	protected void initExtras(Bundle extras) {
		super.initExtras(extras);
		intent = this.getIntent();
		// Either extra may be absent, leaving the field null; both are sent as they are with
		// action 10000.
		channelId = intent.getStringExtra("channelId");
		opusId = intent.getStringExtra("opusId");
		downloadManager = DownloadManagerProvider.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, not just once, so both dispatches repeat each time the screen
		// comes back to the foreground.
		dispatchAction(40018, Integer.valueOf(40019));
		dispatchAction(10000, new String[] {
				channelId, opusId });
	}

	@Override
	protected void onPause() {
		super.onPause();
		dispatchAction(40018, Integer.valueOf(40020));
	}

	@Override
	protected BasePresenter createPresenter() {
		// Uses intent and downloadManager assigned in initExtras, so it depends on initExtras
		// having run first; otherwise both are passed as null.
		return new ChapterManagerPresenter(getHostContext(), this, intent,
				downloadManager);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new ChapterManagerRequestHandler(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new FinishAction(510000));
		registerAction(new ParamsAction(10000));
		registerAction(new IntegerResultAction(
				40018));
		// Toggle, resume-all, catalogue, the three forwarding actions and opus opening are wrapped
		// by LoginActionProxyFactory. Finish, params, integer, pause-all and delete are registered
		// directly.
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new ToggleDownloadAction(
				50013)));
		registerAction(new PauseAllAction(
				50014));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new ResumeAllAction(
				50016)));
		registerAction(new DeleteDownloadAction(
				50015));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new CatalogueAction(
				40015)));
		// The same forwarding class serves ids 50017, 50018 and 40022, and each instance reports
		// under its own id.
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new ResultForwardAction(
						50017)));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new ResultForwardAction(
						50018)));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new ResultForwardAction(
						40022)));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new OpusOpenAction(
				20004)));
	}

	@Override
	protected String getPageName() {
		return "chaptermanager";
	}

	private class FinishAction extends ActionBase<Object, Object> {

		public FinishAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			String[] elem = (String[]) params;
			// The params must be a String array or null, since the cast runs before finishing.
			finishOnResult(elem);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
		}

		public void finishOnResult(String[] vals) {
			ChapterManagerActivity.this.finish();
		}
	}
	 
	private class OpusOpenAction extends BaseAsyncTask<Object, Object> {
		public OpusOpenAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			if (params != null) {
				String[] elem = (String[]) params;
				Intent intent = new Intent();
				// elem holds the type, opus id and name, plus the URL at index 3 for type 13, and
				// a non-numeric type throws NumberFormatException. For example, {"13", id, name,
				// url} opens ColoredComicDetailActivity with opusUrl set to url.
				int type = Integer.valueOf(elem[0]);
				if (type == 6) {
					intent.setClass(getHostContext(),
							ThemeDetailActivity.class);
				}else if (type == 13) {
					intent = new Intent(getHostContext(),ColoredComicDetailActivity.class);
					intent.putExtra("opusUrl", elem[3]);
				} else {
					// For any other type, when this screen was opened with fromDetail true,
					// nothing is started and the method returns.
					boolean fromDetail = ChapterManagerActivity.this.getIntent().getBooleanExtra("fromDetail", false);
					if(fromDetail){
						return;
					}else{
						intent.setClass(getHostContext(),OpusDetailActivity.class);
					}
				}
				// All three targets get the same extras, with addDownload true.
				intent.putExtra("channelId",
						String.valueOf(elem[0]));
				intent.putExtra("opusId", elem[1]);
				intent.putExtra("opusName", elem[2]);
				intent.putExtra("addDownload", true);
				startActivity(intent);
			}
		}
	}

	public class ResultForwardAction extends ActionBase<Object, Object> {
		public ResultForwardAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			// Params are wrapped in a result with code 0 and handed straight to actionBack, with
			// no request in between.
			actionBack(new ActionResult<Object>(0, params));
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			// Only a result whose isSuccess is true reaches the presenter.
			if (result.isSuccess()) {
				if (presenter != null) {
					presenter.onActionResult(getActionId(), result);
				}
			}
		}
	}

	/**
	 * 删除下载
	 * 
	 * */
	public class DeleteDownloadAction extends BaseAsyncTask<Object, Object> {
		public DeleteDownloadAction(int actionType) {
			super(actionType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void action(Object params) {
			try {
				ProgressDialogHelp
						.showProgressDialog(ChapterManagerActivity.this
								.getHostContext());
				// Expects a list of download auto ids; a wrong type fails the cast and, like any
				// failure in delete, ends in the failure toast.
				ArrayList<Integer> autoIds = (ArrayList<Integer>) params;
				if (downloadManager != null) {
					downloadManager.delete(autoIds);
				}
			} catch (Exception e) {
				ToastUtil.show("删除失败！");
			}
		}
	}

	/**
	 * 章节管理界面 全部开始下载
	 * 
	 * */
	private class ResumeAllAction extends BaseAsyncTask<Object, Object> {

		public ResumeAllAction(int actionType) {
			super(actionType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void action(Object params) {
			// Both MainActivity flags are cleared before resuming, whereas the single toggle sets
			// isThemeChecked to true.
			MainActivity.isThemeChecked = false;
			MainActivity.isActivityShown = false;
			ActionParam result = (ActionParam) params;
			// Only items with status 4, 3 or 6 are resumed; the others are left as they are.
			for (DownloadingListTableDto item : (ArrayList<DownloadingListTableDto>) result.getData()) {
				if (item.status == 4
						|| item.status == 3
						|| item.status == 6) {
					downloadManager.resume(item.contentAutoId);
				}
			}
		}

		@Override
		public void actionBack(ActionResult result) {
		}
	}

	/**
	 * 章节管理界面 全部暂停下载
	 * 
	 * */
	private class PauseAllAction extends BaseAsyncTask<Object, Object> {

		public PauseAllAction(int actionType) {
			super(actionType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void action(Object params) {
			ActionParam result = (ActionParam) params;
			// Pauses items with status 2 or 1, and the toast is shown even when no item matched.
			for (DownloadingListTableDto item : (ArrayList<DownloadingListTableDto>) result.getData()) {
				if (item.status == 2
						|| item.status == 1) {
					downloadManager.pause(item.contentAutoId);
				}
			}

			ToastUtil.show("暂停下载...");
		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.onActionResult(getActionId(), result);
		}
	}

	/**
	 * 章节管理界面 暂停/开始 下载
	 * 
	 * */
	private class ToggleDownloadAction extends
			BaseAsyncTask<Object, Object> {
		public ToggleDownloadAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			ActionParam result = (ActionParam) params;

			// The data here is a single item, not the list used by the all-items actions.
			DownloadingListTableDto item = (DownloadingListTableDto) result.getData();
			// Status 4, 3 or 6 resumes and status 2, 1 or 7 pauses; any other status changes
			// nothing. Status 7 is paused here, though pause-all skips it.
			if (item.status == 4
					|| item.status == 3
					|| item.status == 6) {
				downloadManager.resume(item.contentAutoId);
				// 恢复下载时将 isThemeChecked 置为 true
				MainActivity.isThemeChecked = true;
				MainActivity.isActivityShown = false;
			} else if (item.status == 2
					|| item.status == 1
					|| item.status == 7) {
				MainActivity.isThemeChecked = false;
				downloadManager.pause(item.contentAutoId);
				ToastUtil.show("暂停下载...");
			}
		}
	}

	/**
	 * 章节管理界面 暂停/开始 下载后返回数目
	 * */
	public class IntegerResultAction extends ActionBase<Object, Integer> {

		public IntegerResultAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			// Wraps the given integer, such as 40019 from onResume, in a result with code 0 and
			// passes it straight to the presenter.
			Integer elem = (Integer) params;
			sendResult(elem);
		}

		@Override
		public void actionBack(ActionResult<Integer> result) {
			presenter.onActionResult(getActionId(), result);
		}

		public void sendResult(Integer val) {
			actionBack(new ActionResult<Integer>(0, val));
		}
	}

	/**
	 * 请求目录信息
	 * */
	private class CatalogueAction extends
			ActionBase<Object, CartoonCatalogueItem> {
		public CatalogueAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			if (requestHandler != null) {
				ActionParam result = (ActionParam) params;
				// The ActionParam data must be a String array, which is passed unchanged to the
				// request handler.
				String[] elem = (String[]) result.getData();
				requestHandler.handle(getActionId(), elem);
			}
		}

		@Override
		public void actionBack(ActionResult<CartoonCatalogueItem> result) {
			if (presenter != null) {
				presenter.onActionResult(getActionId(), result);
			}
		}
	}
}
