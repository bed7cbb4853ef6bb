/*
 * Shows a modal dialog that downloads an APK, tracks its progress and offers install, retry or
 * cancel. After show() has run onCreate to bind the views, download(url) builds an UpdateDownload,
 * registers callbacks and starts it. The callbacks update the shared fields mFileSize and
 * mFileDownloader and switch the dialog between three button states: downloading shows cancel, an
 * error shows retry, and finished shows complete. Retry resumes from the per-thread offsets kept
 * by the current FileDownloader. Cancel tears the download down and exits the app.
 */
package com.brinevik.cmdm.module.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.exception.ServiceException;
import com.brinevik.component.download.FileDownloader;
import com.brinevik.core.utils.NetworkUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class ApkForceUpdateDialog extends Dialog {
	
	/**
	 * Id passed with every download call from this dialog, both the first start and each retry.
	 */
	private static final int DOWNLOAD_ID = 2984;
	
	private TextView mRetryButton;
	private TextView mCancelButton;
	
	private TextView mTitleTextView;
	private ProgressBar mProgressBar;
	private TextView mDownloadPositionTextView;
	private TextView mDownloadFileSizeTextView;
	
	/**
	 * Stays 0 until onFileSizeChange reports a size. beforeInstallApk treats 0 as "size unknown"
	 * and reads the size from the file on disk instead.
	 */
	private long mFileSize = 0;
	private String mDownloadUrl = "";
	
	private UpdateDownload mUpdateDownload;
	/**
	 * Set only in onStartDownload. Until then retry() does nothing, because it needs this object's
	 * thread offsets to resume.
	 */
	private FileDownloader mFileDownloader;
	private TextView mCompleteButton;
	
	
	/**
	 * Optional. When it is null, cancelUpdate skips the notification and still dismisses and
	 * exits.
	 */
	private Listener mListener;
	
	private HandleUpgradeErrorHelper mHandleUpgradeErrorHelper;
	
	public static interface Listener {
		void onCancel();
	}

	public ApkForceUpdateDialog(Context context) {
		
		super(context,R.style.AlertDialogCustom);
		mHandleUpgradeErrorHelper = new HandleUpgradeErrorHelper(context);
	
	}
	
	/**
	 * The order matters. findViews must run first, because setListeners and initData dereference
	 * the view fields it fills. Since onCreate runs on the first show(), call download() only
	 * after show(); otherwise its callbacks would touch null views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_dialog);
		findViews();
		setListeners();
		initData();
		
	}
	
	private void findViews() {
		mTitleTextView = (TextView) findViewById(R.id.dialog_message);
		mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
		mDownloadPositionTextView = (TextView) findViewById(R.id.download_position);
		mDownloadFileSizeTextView = (TextView) findViewById(R.id.file_size);
		mRetryButton = (TextView) findViewById(R.id.retry);
		mCancelButton = (TextView) findViewById(R.id.upgradeCancle);
		mCompleteButton = (TextView) findViewById(R.id.complete);
	}

	private void setListeners() {
		mRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retry();
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelUpdate();
			}
		});
	}
	
	/**
	 * Starts the dialog in the "downloading" state: only cancel is visible and the progress bar
	 * runs from 0 to 100.
	 */
	private void initData() {
		
		mTitleTextView.setText(getContext().getString(R.string.txt_downloading_and_wait));
		mProgressBar.setMax(100);
		
		mCancelButton.setVisibility(View.VISIBLE);
		mRetryButton.setVisibility(View.GONE);
		mCompleteButton.setVisibility(View.GONE);
		
		//设置不可取消
		this.setCancelable(false);
		// With both flags off, back presses and outside taps never dismiss the dialog. The only
		// ways out are the cancel button, or install from the complete button.
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Replaces any earlier UpdateDownload and listener. The url is kept in mDownloadUrl so retry()
	 * can request the same file again.
	 */
	public void download(String url) {
		
		mDownloadUrl = url;
		
		mUpdateDownload = new UpdateDownload(getContext());
		
		mUpdateDownload.setListener(new UpdateDownload.Listener(){
			
			@Override
			public void onError(@UpdateDownload.Listener.ErrorType int errorCode) {
				handleError(errorCode);
			}

			@Override
			public void beforeInstallApk(final String apkPath) {
				//下载完成，重置按钮和UI
				mTitleTextView.setText(R.string.apk_download_complete_title);
				mRetryButton.setVisibility(View.GONE);
				mCancelButton.setVisibility(View.GONE);
				mCompleteButton.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(100);
				mDownloadPositionTextView.setText("100%");
				
				// Fallback for when no size was ever reported. For example, a 3,145,728-byte file
				// on disk is shown as "3.0M".
				if (mFileSize == 0){
					File file = new File(apkPath);
					if (file.length() > 0){
						mDownloadFileSizeTextView.setText(getFileSizeString(file.length()));
					}
				}
				
				//点击完成安装
				mCompleteButton.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The null check matters because cancelUpdate clears mUpdateDownload.
						if (mUpdateDownload != null) {
							mUpdateDownload.installApk(getContext(), apkPath);
						}
					}
				});
			}

			@Override
			public void onStartDownload(FileDownloader fileDownloader) {
				mFileDownloader = fileDownloader;
			}

			@Override
			public void onProgressChange(String fileName, int percent) {
				percentUpdate(percent);
			}

			@Override
			public void onStatusChange(String fileName, int errorCode, HashMap<Integer, Long> threadOffset) {
				// The status codes reported here are handled by handleDownloadError. This is a
				// different set of codes from the ones onError passes to handleError.
				handleDownloadError(errorCode);
			}

			@Override
			public void onFileSizeChange(String fileName, long fileSize, String etag) {
				
				mFileSize = fileSize;
				mDownloadFileSizeTextView.setText(getFileSizeString(fileSize));
			}});
		
		
		//真正开始下载
		mUpdateDownload.download(url, null, DOWNLOAD_ID);
		
	}
	
	/**
	 * The long multiplication runs before the division so that small percentages are not lost. For
	 * example, mFileSize 2,000,000 at 50% gives 1,000,000, shown as "(976K/1.9M)". While the size
	 * is still 0 the text reads "(0B/0B)".
	 */
	private void percentUpdate(int percent) {
		
		mProgressBar.setProgress(percent);
		mDownloadPositionTextView.setText(percent+"%");
		mDownloadFileSizeTextView.setText("("+getFileSizeString((mFileSize*percent/100))+"/"+getFileSizeString(mFileSize) + ")");
		
	}
	
	/**
	 * Notifies the listener, dismisses, cancels the transfer and drops the reference, then calls
	 * the application's exit().
	 */
	private void cancelUpdate() {
		
		if (mListener != null) {
			mListener.onCancel();
		}
		dismiss();
		
		if (mUpdateDownload != null) {
			mUpdateDownload.cancel();
			mUpdateDownload = null;
		}
		
		MgdmApplication.getApplication().exit();
	}
	
	/**
	 * Reads the offsets before cancelling the running task, then restarts the same url from them
	 * and returns the UI to the downloading state. Both references must be set, so an error raised
	 * before onStartDownload leaves the retry button without effect.
	 */
	private void retry() {
		
		//重试
		if (mUpdateDownload != null && mFileDownloader != null) {
			
			HashMap<Integer, Long> threadPositions = mFileDownloader.getThreadOffsets();
			mUpdateDownload.cancel();
			mUpdateDownload.download(mDownloadUrl, threadPositions, DOWNLOAD_ID);
			
			//重置按钮和UI
			mCancelButton.setVisibility(View.VISIBLE);
			mRetryButton.setVisibility(View.GONE);
			mCompleteButton.setVisibility(View.GONE);
			mTitleTextView.setText(getContext().getString(R.string.txt_downloading_and_wait));
		}
	}
	
	/**
	 * Every case reports code 1 to the helper, each with its own exception message. Codes not
	 * listed leave the UI unchanged.
	 */
	private void handleError(int errorCode) {

		//暂且把错误码不论什么原因都置为1，
		switch (errorCode) {
		case 1:
			handleUpdateFail();
            mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("下载地址为空"));
			break;
		case 2:
			handleMemorySizeNotEnough();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("存储空间不足"));
			break;
		case 3:
			handleUpdateFail();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("下载文件创建失败"));
			break;
		case 4:
			handleOpenFileError();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("下载文件打开失败"));
			break;
		}
	}
	
	/**
	 * Codes 41 and 42 get the network-aware message. Code 43 gets the generic failure title. Any
	 * other status is ignored.
	 */
	private void handleDownloadError(int errorCode) {

		switch (errorCode) {
		case 41:
			handleDownloadingError();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("获取文件大小失败"));
			break;
		case 42:
			handleDownloadingError();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("下载中发生异常"));
			break;
		case 43:
			handleUpdateFail();
			mHandleUpgradeErrorHelper.HandleUpgradeError(1, new ServiceException("重定向错误"));
			break;
		}
	}
	
	/**下载失败*/
	private void handleUpdateFail(){
		
		String title = getContext().getString(R.string.apk_download_error_update_fail);
		mTitleTextView.setText(title);
		mRetryButton.setVisibility(View.VISIBLE);
		mCancelButton.setVisibility(View.GONE);
		mCompleteButton.setVisibility(View.GONE);
	}
	
	/**存储空间不足*/
	private void handleMemorySizeNotEnough() {
		
		String title = getContext().getString(R.string.apk_download_error_memory_size_not_enough);
		mTitleTextView.setText(title);
		mRetryButton.setVisibility(View.VISIBLE);
		mCancelButton.setVisibility(View.GONE);
		mCompleteButton.setVisibility(View.GONE);
	}
	
	/** 打开流文件出错*/
	private void handleOpenFileError(){
		
		String title = getContext().getString(R.string.apk_download_error_open_file_error);
		mTitleTextView.setText(title);
		mRetryButton.setVisibility(View.VISIBLE);
		mCancelButton.setVisibility(View.GONE);
		mCompleteButton.setVisibility(View.GONE);
	}
	
	/** 下载中出错，可能是由于网络异常引起的*/
	private void handleDownloadingError(){
		
		// Uses the "no network" text when NetworkUtils reports no connection, and the generic
		// network-failure text otherwise.
		String msg = getContext().getString(R.string.exception_fail_net_msg);
		if (!NetworkUtils.isNetworkAvailable()){
			msg = getContext().getString(R.string.exception_none_net_msg);
		}
		
		mTitleTextView.setText(msg);
		mRetryButton.setVisibility(View.VISIBLE);
		mCancelButton.setVisibility(View.GONE);
		mCompleteButton.setVisibility(View.GONE);
	}
	
	/**
	 * Boundaries are inclusive. 1024 gives "1024B", 1025 gives "1K", 1,048,576 gives "1024K", and
	 * 1,572,864 gives "1.5M" (the K branch truncates).
	 */
	private String getFileSizeString(long fileSize) {
        if (fileSize <= 1024) {
            return fileSize + "B";
        }

        if (fileSize <= 1024 * 1024) {
            return fileSize / 1024 + "K";
        }

        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(fileSize / 1024.0 / 1024.0) + "M";
    }

	/**
	 * Set this before the user can press cancel; a listener set later misses that callback.
	 */
	public void setListener(Listener listener) {
		this.mListener = listener;
	}
	
}
