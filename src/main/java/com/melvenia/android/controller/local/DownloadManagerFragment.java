/*
 * Download management list covering every channel, since typeKey starts as the ALL channel type.
 * It uses DownloadManagerAdapter as its presenter and DownloadManagerRequestHandler for requests.
 * It sends 40019 or 40020 through action 40018 as the fragment resumes, pauses, gets selected or
 * is unselected, and it dispatches 50009 with typeKey on each resume. An edit mode, held in
 * editMode and mirrored into the adapter, is entered through onVisibleChanged and left by
 * resetSelection. resetSelection also runs when the fragment becomes invisible or when back is
 * pressed during edit mode. Pause and resume actions act on the shared DownloadManager, and the
 * ones for a selected opus run on a background thread.
 */
package com.melvenia.android.controller.local;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.download.DownloadManagerProvider;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.DwnMgrOpusInfoTableDto;
import com.melvenia.android.model.db.dao.DownloadingListDao;
import com.melvenia.android.model.request.DownloadManagerRequestHandler;
import com.melvenia.android.view.DownloadManagerAdapter;
import com.melvenia.app.view.ConfirmDialog;
import com.melvenia.common.ChannelType;
import com.melvenia.common.type.DialogType;
import com.melvenia.async.BackgroundExecutor;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class DownloadManagerFragment extends BaseFragement {
	public static ArrayList<String> selectedIds = new ArrayList<String>();
	/**
	 * Holds the ALL channel type as a string; it is sent with action 50009 and returned by
	 * getTypeKey.
	 */
	private String typeKey = String.valueOf(ChannelType.ALL.toInt());
	private DownloadManager downloadManager;
	private Handler handler;
	private DownloadManagerAdapter listAdapter;
	private ConfirmDialog confirmDialog;
	public boolean editMode = false;
	private boolean selected = false;

	@Override
	public void onResume() {
		super.onResume();
		dispatchAction(50009, new String[]{typeKey});
		dispatchAction(40018, Integer.valueOf(40019));
	}

	@Override
	public void onPause() {
		super.onPause();
		dispatchAction(40018, Integer.valueOf(40020));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming invisible clears edit mode and the adapter's selection, so edit mode never
		// stays on while the fragment is hidden.
		if(!isVisibleToUser){
			resetSelection();		
		}
	}

	private void resetSelection() {
		onVisibleChanged(false);
		if (listAdapter != null) {
			listAdapter.reset();
		}
	}

	@Override
	public boolean handleBackKey() {
		// Returning true consumes the back key, which then only leaves edit mode; outside edit
		// mode, false lets default handling run.
		if (editMode) {
			resetSelection();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		selected = true;
		dispatchAction(40018, Integer.valueOf(40019));
	}

	@Override
	public void onFragmentUnSelected() {
		super.onFragmentUnSelected();
		selected = false;
		dispatchAction(40018, Integer.valueOf(40020));
	}

	@Override
	protected BasePresenter createPresenter() {
		// The adapter is both the list adapter and the presenter, and it shares the singleton
		// DownloadManager used by the actions below.
		downloadManager = DownloadManagerProvider.getInstance();
		listAdapter = new DownloadManagerAdapter(getHostContext(), this,
				this, downloadManager, handler);
		return listAdapter;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new DownloadManagerRequestHandler(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		registerAction(new ParamsAction(50009));
		registerAction(new IntegerResultAction(
				40018));
		registerAction(new ParamsAction(
				50010));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new ResumeSelectedAction(
				50011)));
		registerAction(new PauseSelectedAction(
				50033));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new ResumeAllAction(
				50030)));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new PauseAllAction(
				50031)));
		registerAction(new ParamsAction(
				50012));
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new OpusOpenAction(
				20004)));
	}
	
	public void showDeleteConfirm(final DwnMgrOpusInfoTableDto info) {
		final String[] elem = {String.valueOf(info.channelId) , info.opusId };
		// The message is the opus name placed between two string resources.
		String message = ResourceUtil
				.getString(R.string.local_detel_tip_left)
				+ info.opusName
				+ ResourceUtil
						.getString(R.string.local_detel_watch_tip_right);
		
		View.OnClickListener yesLis = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field at click time, so it dismisses the most recently created dialog.
				// Confirming dispatches 50012 with the opus auto id, while cancel has no listener.
				confirmDialog.dismiss();
				dispatchAction(50012, new String[]{info.opus_autoid});
			}
		};
		confirmDialog = new ConfirmDialog(getHostContext(), DialogType.CONFIRM,
				message, ResourceUtil.getString(R.string.txt_btn_confirm), yesLis,
				getHostContext().getString(R.string.txt_btn_cancel),null);
		confirmDialog.show();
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
				// Routing matches the chapter screen: type 6 opens ThemeDetailActivity, 13 opens
				// ColoredComicDetailActivity with elem[3] as opusUrl, and anything else opens
				// OpusDetailActivity. There is no fromDetail check here.
				int type = Integer.valueOf(elem[0]);
				if (type == 6) {
					intent.setClass(getHostContext(),
							ThemeDetailActivity.class);
				}else if (type == 13) {
					intent = new Intent(getHostContext(),ColoredComicDetailActivity.class);
					intent.putExtra("opusUrl", elem[3]);
				} else {
					intent.setClass(getHostContext(),OpusDetailActivity.class);
				}
				intent.putExtra("channelId",
						String.valueOf(elem[0]));
				intent.putExtra("opusId", elem[1]);
				intent.putExtra("opusName", elem[2]);
				// Opening from this list sets addDownload to false.
				intent.putExtra("addDownload", false);
				startActivity(intent);
			}
		}
	}

	public class PauseAllAction extends BaseAsyncTask<Object, Object> {
		public PauseAllAction(int actionType) {
			super(actionType);
		}
		@Override
		public void action(Object params) {
			DownloadManagerProvider.getInstance().pauseAll();
		}
	}

	public class ResumeAllAction extends BaseAsyncTask<Object, Object> {
		public ResumeAllAction(int actionType) {
			super(actionType);
		}
		@Override
		public void action(Object params) {
			// Flags are cleared before resuming, the same as in the chapter screen's resume-all.
			MainActivity.isThemeChecked = false;
			MainActivity.isActivityShown = false;
			DownloadManagerProvider.getInstance().resumeAll();
		}
	}

	public class PauseSelectedAction extends BaseAsyncTask<Object, Object> {
		public PauseSelectedAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			// Here params is the key string itself, whereas the resume action unwraps it from an
			// ActionParam.
			final String key = (String) params;
			// The database query and the pausing run on BackgroundExecutor, off the calling
			// thread.
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// The key is the channel id and opus id joined by an underscore, so "5_abc"
					// queries channel 5 and opus "abc". A key without an underscore throws
					// ArrayIndexOutOfBoundsException, and a non-numeric channel id throws
					// NumberFormatException, both inside the runnable.
					String[] AllId = key.split("_");
					String channelId = AllId[0];
					String opusId = AllId[1];
					DownloadingListDao downloadingListDao = new DownloadingListDao();
					ArrayList<DownloadingListTableDto> datas = downloadingListDao
							.queryByChannelAndOpus(
									Integer.valueOf(channelId).intValue(),
									opusId);
					// 遍历暂停选中的下载
					for (DownloadingListTableDto item : datas) {
						// Only items with status 2 or 1 are paused.
						if (item.status == 2
								|| item.status == 1) {
							downloadManager.pause(item.contentAutoId);
						}
					}
				}
			});
		}

	}

	public class ResumeSelectedAction extends BaseAsyncTask<Object, Object> {
		public ResumeSelectedAction(int actionType) {
			super(actionType);
		}
		@Override
		public void action(Object params) {
			ActionParam result = (ActionParam) params;
			final String key = (String) result.getData();
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					String[] AllId = key.split("_");
					String channelId = AllId[0];
					String opusId = AllId[1];
					DownloadingListDao downloadingListDao = new DownloadingListDao();
					ArrayList<DownloadingListTableDto> datas = downloadingListDao
							.queryByChannelAndOpus(
									Integer.valueOf(channelId).intValue(),
									opusId);
					// 遍历恢复选中的下载
					for (DownloadingListTableDto item : datas) {
						// Only items with status 4, 3 or 6 are resumed, matching the chapter
						// screen's rules.
						if (item.status == 4
								|| item.status == 3
								|| item.status == 6) {
							downloadManager.resume(item.contentAutoId);
						}
					}
				}
			});
		}

	}
	
	@Override
	public boolean interceptBackPressed(){
		// Back presses are intercepted exactly while edit mode is on.
		return editMode;
	}

	public String getTypeKey() {
		return typeKey;
	}
	
	@Override
	protected String getStatPageName() {
		return null;
	}

	@Override
	public void onVisibleChanged(boolean visible) {
		// Keeps the fragment flag and the adapter's edit mode in step; the adapter call is skipped
		// if the adapter has not been created yet.
		editMode = visible;
		if(listAdapter != null){
			listAdapter.setEditMode(visible);
		}
	}

	/**
	 * 当全选时，拦截返回键
	 */
	@Override
	public boolean interceptHomePressed() {
		if (listAdapter != null) {
			// With an adapter, interception follows its selectAll flag; without one, it falls back
			// to editMode.
			return listAdapter.selectAll;
		}else{
			return editMode;
		}
	}

	/**
	 * 暂停/开始 下载后返回数目
	 * */
	public class IntegerResultAction extends ActionBase<Object, Integer> {

		public IntegerResultAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object params) {
			// Wraps the integer with code 0 and passes it to the presenter with no request in
			// between; for example, 40020 arrives on pause or when the fragment is unselected.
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
}
