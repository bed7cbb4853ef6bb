/*
 * Fragment for colored comics that shows the COLOREDCOMIC channel's items through ComicView and
 * handles delete, detail, theme-install and send-status events. On resume it requests the list
 * with action 50019 and the type id. It reports 40019 on resume and 40020 on pause through
 * ReturnResultAction. Several actions are wrapped by OperatorLogActionFactory.createAction, and
 * the detail jump is also wrapped by the login proxy. comicView is static, holds whichever view
 * createPresenter built last, and is read by MyBroadcastReceiver to update send status.
 */
package com.melvenia.android.controller.local;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.model.bean.coloredComic.ColoredComicSendItem;
import com.melvenia.android.model.bean.download.DownloadedThemeInfoDto;
import com.melvenia.android.model.bean.local.PlayComicInfoDto;
import com.melvenia.android.model.handler.LocalRequestHandler;
import com.melvenia.android.view.ComicView;
import com.melvenia.app.view.ConfirmDialog;
import com.melvenia.common.ChannelType;
import com.melvenia.common.type.DialogType;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ResourceUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class NewPlayComicFragment extends BaseFragement {
	/**
	 * Channel id as a decimal string; it is the only element of the parameter array sent with
	 * 50019.
	 */
	private final String typeId = String.valueOf(ChannelType.COLOREDCOMIC.toInt());
	private LocalRequestHandler localRequestHandler;
	private boolean editMode = false;//fragment可编辑状态
	private static ComicView comicView;
	private Handler handler;
	
	@Override
	public void onResume() {
		super.onResume();
		dispatchAction(50019, new String[] {typeId});
		dispatchAction(40018, 40019);
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// Unlike the theme fragment, 40020 is sent on every pause, with no check that onResume ran
		// first.
		dispatchAction(40018, 40020);
	}
	
	@Override
	protected BasePresenter createPresenter() {
		comicView = new ComicView(getHostContext(),this,this,handler);
		return comicView;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		localRequestHandler = new LocalRequestHandler(this);
		return localRequestHandler;
	}
	
	@Override
	protected void initViews() {
		super.initViews();

		registerAction(new ParamsAction(50019));
		registerAction(new ParamsAction(50036));
		
		// Wrapped with this class by OperatorLogActionFactory. The 50025 action registered next is
		// what showDeleteConfirm dispatches for each selected item.
		registerAction(OperatorLogActionFactory.createAction(new OpenDownloadedThemeAction(50021), getClass()));
		
		registerAction(OperatorLogActionFactory.createAction(new ParamsAction(50025), getClass()));
		
		registerAction(OperatorLogActionFactory.createAction(new ParamsAction(50026), getClass()));
		
		// The log wrapper is applied first, and the login proxy then wraps the logged action.
		ActionCallback jumpAction = OperatorLogActionFactory.createAction(new JumpToComicDetailAction(50028), getClass());
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(),this,jumpAction));
		
		registerAction(new ReturnResultAction(40018));
	}
	
	public String getTypeId(){
		return typeId;
	}
	
	@Override
	public void onVisibleChanged(boolean isEdit) {
		// Changes only the fragment's flag; the dialog's back-key handler checks comicView's own
		// edit mode instead.
		this.editMode = isEdit;
	}
	
	@Override
	public boolean interceptBackPressed() {
		return editMode;
	}
	
	@Override
	public boolean interceptHomePressed() {
		return comicView.interceptHome;
	}
	
	/**
	 * Kept as a field so the click listener can dismiss the dialog it belongs to. Each call
	 * replaces it with a new dialog.
	 */
	private ConfirmDialog confirmDialog;
	public void showDeleteConfirm(final Map<String, PlayComicInfoDto> playComics) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the deletes are dispatched.
				confirmDialog.dismiss();
				// Dispatches 50025 once per selected entry and then reloads the list with 50019.
				// An empty map skips the deletes but still reloads.
				Iterator<Map.Entry<String, PlayComicInfoDto>> it = playComics.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, PlayComicInfoDto> entry = it.next();
					String key = entry.getKey();
					PlayComicInfoDto dto = playComics.get(key);
					ColoredComicSendItem ccDto = dto.ccDto;
					// Parameter order is channel id, opus id, then receive number.
					String[] params = new String[3];
					params[0] = String.valueOf(dto.channelId);
					params[1] = ccDto.opusId;
					params[2] = ccDto.receviceNum;
					dispatchAction(50025 , params);
				}
				
				dispatchAction(50019, new String[] {typeId});
			}
		};
		
		String msg = "确定要删除选中的彩漫？";
		// Only the confirm button has a listener; the cancel button gets null.
		confirmDialog = new ConfirmDialog(getHostContext(),DialogType.CONFIRM, msg, ResourceUtil.getString(R.string.txt_btn_confirm), listener, getHostContext().getString(R.string.txt_btn_cancel), null);
		confirmDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 打开彩漫详情页action
	 * 
	 */
	private class JumpToComicDetailAction extends BaseAsyncTask {
		public JumpToComicDetailAction(int actionType) {
			super(actionType);
		}

		@Override
		@LogMoveAction(Channel = LogChannelEnum.LOCALTION, moveAction = LogMoveActionEnum.JUMPTOPAGE)
		public void action(Object obj) {
			ActionParam event = (ActionParam) obj;
			String[] params = (String[]) event.getData();
			Intent intent = new Intent();
			// Only a two-element array, holding opus id and opus URL, opens the detail page; null
			// or any other length does nothing.
			if (params != null && params.length == 2) {
				intent.putExtra("opusId", params[0]);
				intent.putExtra("opusUrl", params[1]);
				intent.setClass(NewPlayComicFragment.this.getHostContext(), ColoredComicDetailActivity.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				boolean result = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back while comicView is in edit mode only leaves edit mode and is consumed;
					// otherwise false lets default handling run.
					if (comicView.isEditMode()) {
						comicView.setEditMode(false);
						result = true;
					}
					
					break;
				}
				return result;
			}
		});
		return dialog; 
	}
	
	/**
	 * Same echo as the theme fragment's ResultAction: the Integer payload goes back under this
	 * action's id with command 0.
	 */
	private class ReturnResultAction extends ActionBase {
		public ReturnResultAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object object) {
			Integer status = (Integer)object;
			sendResult(status);
		}
		
		public void sendResult(Integer status){
			ActionResult<Integer> result = new ActionResult<Integer>(0, status);
			actionBack(result);
		}
		
		@Override
		public void actionBack(ActionResult result) {
			presenter.dispatchActionBack(getActionId(), result);
		}
	}
	
	private class OpenDownloadedThemeAction extends ActionBase {
		
		public OpenDownloadedThemeAction(int actionType) {
			super(actionType);
		}

		@Override
		public void action(Object object) {
			DownloadedThemeInfoDto tdto = (DownloadedThemeInfoDto)object;
			openThemePackage(tdto);
		}
		
		public void openThemePackage(DownloadedThemeInfoDto tdto) {
			String savePath = tdto.getSavePath();
			File themeFile = new File(savePath);
			// If the saved package file is gone, a toast asks the user to download it again
			// instead of launching anything.
			if (themeFile.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW with the package-archive MIME type hands the file to the system
				// package installer; NEW_TASK starts it in a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(themeFile), "application/vnd.android.package-archive");
				startActivity(intent);
			} else {
				ToastUtil.show("该主题安装包已被删除，请重新下载");
			}
		}
		
		@Override
		public void actionBack(ActionResult result) {
		}
	}
	
	public static class MyBroadcastReceiver extends BroadcastReceiver {  
	      
    	/**
    	 * Defaults used until the first matching broadcast arrives; onReceive also falls back to 2
    	 * when the sendStatus extra is missing.
    	 */
    	int sendStatus = 2;
    	String opusId = "";
	    //接收时的处理函数  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	    	// Only the caiman_send_action broadcast is handled, and the view update is skipped
	    	// while no ComicView has been created.
	    	if(intent != null&&"caiman_send_action".equals(intent.getAction()))
	    	{
	    		sendStatus = intent.getIntExtra("sendStatus", 2);
	    		opusId = intent.getStringExtra("opusId");
	    		Logger.debug("caiman_send", "sendStatus :" +sendStatus);
	    		if(comicView != null)
	    		{
	    			comicView.updateSendStatus(opusId,sendStatus);
	    		}
	    		
	    	}
	    }
	}  
}
