/*
 * Record dialog fragment that uses a RecordDialogHelper as its presenter and a RecordModel as its
 * request handler. It registers ParamsAction for ids 50038 and 50039 and makes the back key stop a
 * recording that is in progress.
 */
package com.melvenia.android.controller.local;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.melvenia.android.model.request.RecordModel;
import com.melvenia.android.view.RecordDialogHelper;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

public class CaiYinRecordFragment extends BaseFragement{
	/**
	 * Both helpers are static, so each new fragment instance replaces the ones created by the
	 * previous one.
	 */
	private static RecordModel recordModel;
	private static RecordDialogHelper recordDialogHelper;
	protected Handler handler;
	
	@Override
	protected BasePresenter createPresenter() {
		recordDialogHelper = new RecordDialogHelper(getHostContext(), this, this, handler);
		return recordDialogHelper;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		recordModel = new RecordModel(getHostContext(), this);
		return recordModel;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		registerAction(new ParamsAction(50038));
		registerAction(new ParamsAction(50039));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = false;
				// A back press while recording only clears the recording flag and returns true to
				// consume the event; any other key, or back when not recording, returns false and
				// gets default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(recordDialogHelper.isRecording()){
						recordDialogHelper.setRecording(false);
						flag = true;
					}
				}
				return flag;
			}
		});
		return dialog;
	}
}
