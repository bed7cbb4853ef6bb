/*
 * Drives the settings screen: it binds the rows of activity_setting, fills them from
 * AppPreferences and login state, and routes most clicks through one shared SettingClickListener.
 * The cache size is computed off the main thread by loadCacheSize. It sums selected media files, a
 * whole directory tree and the byte lengths of database cache columns. The raw total is kept in
 * cacheBytes and shown formatted. That field then decides whether clearing is offered, and
 * ClearCacheTask reports the freed amount from it after deleting. Preference switches write
 * through at once, except mobile-data download, which first goes through a confirmation dialog.
 */
package com.brinevik.cmdm.ui.my.setting;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.constant.FileManager;
import com.brinevik.android.R;
import com.brinevik.cmdm.cache.CacheCleaner;
import com.brinevik.cmdm.db.dao.CacheDao;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.push.PushService;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.cmdm.util.schedule.IoMainTransformer;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.StorageUtils;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * 设置页面
 */
public class SettingActivity extends BaseFragmentActivity {
	private CheckBox notificationSwitch;
	private RelativeLayout downloadPathLayout;
	private TextView downloadPathText;
	private CheckBox onlyInWiFiSwitch;
	private RelativeLayout clearCacheLayout;
	private TextView cacheSizeText;
	private RelativeLayout endorsementLayout, privacyLayout, accountAndSecurityLayout, helpLayout, aboutUsLayout;
	private AlertDialog tipDialog = null;
	/**
	 * Raw byte total from the last loadCacheSize run; it stays 0 until that run's map step has
	 * executed, and it is reset to 0 after a successful clear report.
	 */
	private long cacheBytes;

	private TextView loginOutText;

	/**
	 * Both dialogs are built lazily on first use and reused afterwards, so their content reflects
	 * the state at the time they were first built.
	 */
	private AlertDialog logoutDialog,onlyInWiFiDialog;

	@Override
	protected void onPrepare(Bundle savedInstanceState) {

	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setTitleText("设置");
		setTopBarVisible(true);
		notificationSwitch = (CheckBox) findViewById(R.id.setting_notification);
		downloadPathLayout = (RelativeLayout) findViewById(R.id.setting_downloadPathLayout);
		downloadPathText = (TextView) findViewById(R.id.setting_downloadPath);
		onlyInWiFiSwitch = (CheckBox) findViewById(R.id.setting_onlyInWiFi);
		cacheSizeText = (TextView) findViewById(R.id.setting_cacheSize);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.setting_clearCacheLayout);
		endorsementLayout = (RelativeLayout) findViewById(R.id.setting_endorsementLayout);
		privacyLayout = (RelativeLayout) findViewById(R.id.setting_privacyLayout);
		accountAndSecurityLayout = (RelativeLayout) findViewById(R.id.setting_accountAndSecurityLayout);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.setting_aboutUsLayout);
		helpLayout = (RelativeLayout) findViewById(R.id.setting_helpLayout);
		loginOutText = (TextView) findViewById(R.id.setting_loginOut);
	}

	@Override
	public void onViewsReady() {
		// Applying the stored flag here starts or stops PushService to match it every time the
		// screen opens, not only when the user toggles the switch.
		notificationSwitch.setChecked(AppPreferences.isReceiveNotice());
		// 设置消息码放逻辑
		setNotificationEnabled(notificationSwitch.isChecked());
		//下载管理中的下载路径
		String path = StorageUtils.getStoragePath(this, false);
		// Falls back to the external storage root when no path is returned; "MGDM/Content/" is
		// appended in either case.
		if(TextUtils.isEmpty(path)){
			path = Environment.getExternalStorageDirectory().getPath();
		}
		downloadPathText.setText(path+ File.separator + "MGDM/Content/");
		// Only the exact value "outer" switches to the path from getStoragePath(this, true). Any
		// other non-empty value keeps the default, and this branch has no empty-path fallback.
		if(AppPreferences.getDownloadAddrDesc() != null && !AppPreferences.getDownloadAddrDesc().equals("")){
			if(AppPreferences.getDownloadAddrDesc().equals("outer")){
				String path2 = StorageUtils.getStoragePath(this, true);
				downloadPathText.setText(path2+ File.separator + "MGDM/Content/");
			}
		}
		// The switch is inverted relative to the preference: checked means downloading on mobile
		// data is allowed, so isDownloadOnlyInWifi is false.
		onlyInWiFiSwitch.setChecked(!AppPreferences.isDownloadOnlyInWifi());
		if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
			loginOutText.setVisibility(View.VISIBLE);
		} else {
			loginOutText.setVisibility(View.GONE);
		}
		// Runs asynchronously; the text shows the placeholder until the result arrives.
		loadCacheSize();
	}

	@Override
	public void onLoadData() {
		SettingClickListener listener = new SettingClickListener();
		// Fires for programmatic setChecked calls as well as taps, so any change to the switch
		// persists the notice flags and starts or stops the push service.
		notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				setNotificationEnabled(isChecked);
			}
		});
		
		// The click listener only logs a column id; persisting is left to the change listener
		// above.
		notificationSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogIdManager.getInstance().setColumnId(41201, 0);
			}
		});
		downloadPathLayout.setOnClickListener(listener);
		onlyInWiFiSwitch.setOnClickListener(listener);
		clearCacheLayout.setOnClickListener(listener);
		endorsementLayout.setOnClickListener(listener);
		privacyLayout.setOnClickListener(listener);
		accountAndSecurityLayout.setOnClickListener(listener);
		aboutUsLayout.setOnClickListener(listener);
		loginOutText.setOnClickListener(listener);
		helpLayout.setOnClickListener(listener);
	}

	/**
	 * Starts the activity from this activity; the context argument is used only to build the
	 * intent.
	 */
	private void openActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}

	/**
	 * Turning on sets three notice flags and starts PushService. Turning off clears only the
	 * receive flag and stops the service, leaving the opus and push flags unchanged.
	 */
	private void setNotificationEnabled(boolean isChecked) {
		if (isChecked) {
			AppPreferences.setReceiveNotice(true);
			AppPreferences.setOpusNotice(true);
			AppPreferences.setPushNotice(true);
			if (AppPreferences.isReceiveNotice()) {
				PushService.actionStart(SettingActivity.this);
			}
		} else {
			AppPreferences.setReceiveNotice(false);
			if (!AppPreferences.isReceiveNotice()) {
				PushService.actionStop(SettingActivity.this);
			}
		}
	}

	/**
	 * 计算并显示缓存大小
	 */
	private void loadCacheSize() {
		// The size is summed in the callable and formatted in map, with scheduling delegated to
		// IoMainTransformer; the subscriber only updates cacheSizeText.
		Observable.fromCallable(new Callable<Long>() {
			@Override
			public Long call() throws Exception {
				return sumCacheSize();
			}
		}).map(new Func1<Long, String>() {
			@Override
			public String call(Long size) {
				// The raw bytes are stored before formatting because the clear-cache handler and
				// ClearCacheTask need the unformatted number.
				cacheBytes = size;
				return formatSize(size);
			}
		}).compose(new IoMainTransformer<String>()).subscribe(new ProgressSubscriber<String>() {
			@Override
			protected void onNext(String result, int code) {
				showCacheSize(result, code);
			}

			@Override
			public void onStart() {
				// Placeholder shown while the size is still being computed.
				cacheSizeText.setText(R.string.settings_cache_size);
			}

			protected void showCacheSize(String size, int code) {
				cacheSizeText.setText(getString(R.string.settings_cache_size_format, size));
			}
		});
	}

	/**
	 * Uses strict greater-than and rounds half-up to one decimal. For example, 1572864 bytes gives
	 * 1.5M, 2048 gives 2.0K, and exactly 1048576 is not above 1M, so it yields 1024.0K.
	 */
	private String formatSize(long size) {
		String data = null;
		if (size > 1024 * 1024) {
			// 大于1M
			data = new BigDecimal(size / 1024d / 1024d).setScale(1, BigDecimal.ROUND_HALF_UP) + "M";
		} else if (size > 1024) {
			// 大于1K
			data = new BigDecimal(size / 1024d).setScale(1, BigDecimal.ROUND_HALF_UP) + "K";
		} else {
			// Any size of 1024 bytes or less, including 0, is shown as "0K".
			data = "0K";
		}
		return data;
	}

	private long sumCacheSize() {
		long imageSize = 0;
		long mgdmSize = 0;
		long rootSize = 0;
		long cacheData = 0;
		// When external storage is not mounted, even the database column total is skipped and the
		// result is 0.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			imageSize = sumMediaFilesSize(new File(StoragePaths.visitImagePath));
			mgdmSize = sumMediaFilesSize(new File(StoragePaths.mgdmDir));
			rootSize = sumDirectorySize(new File(FileManager.ROOT));
			// Adds the stored byte lengths of three columns of the CACHE table to the file sizes.
			cacheData = sumColumnLengths("CACHE", CacheDao.Properties.data.columnName, CacheDao.Properties.cacheId.columnName, CacheDao.Properties.createTime.columnName);
		}
		return (imageSize + mgdmSize + rootSize + cacheData);
	}

	/**
	 * Runs one SUM(LENGTH(column)) query per column and adds the results, so the total counts the
	 * stored bytes of all listed columns across every row.
	 */
	public long sumColumnLengths(String table, String... columns) {
		long result = 0;
		for (String column : columns) {
			try {
				result += DatabaseUtils.longForQuery(DatabaseManager.getInstance().getReadableDatabase(), "select SUM(LENGTH(" + column + ")) from " + table, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Looks only at the direct children of a directory, with no recursion, and counts only regular
	 * files with one of the listed extensions. A non-directory or unlistable path yields 0.
	 */
	private long sumMediaFilesSize(File file) {
		long total = 0;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				return total;
			}
			for (File tempFile : files) {
				// Extensions include the leading dot and are compared case-insensitively, so
				// "A.PNG" counts but a file named "png" does not.
				if (tempFile.isFile() && (getFileExtension(tempFile.getName()).equalsIgnoreCase(".apk") || getFileExtension(tempFile.getName()).equalsIgnoreCase(".gif") || getFileExtension(tempFile.getName()).equalsIgnoreCase(".png") || getFileExtension(tempFile.getName()).equalsIgnoreCase(".jpg") || getFileExtension(tempFile.getName()).equalsIgnoreCase(".txt"))) {
					total += tempFile.length();
				}
			}
		}
		return total;
	}

	/**
	 * Recursive walk that adds the length of every regular file in the tree, descending into each
	 * non-file entry.
	 */
	private long sumDirectorySize(File file) {
		long total = 0;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				return total;
			}
			for (File tempFile : files) {
				if (tempFile.isFile()) {
					total += tempFile.length();
				} else {
					total += sumDirectorySize(tempFile);
				}
			}
		}
		return total;
	}

	/**
	 * Returns the suffix from the last dot inclusive. For example, "a.tar.gz" gives ".gz", and
	 * "README" gives an empty string.
	 */
	private static String getFileExtension(String fileName) {
		int pos = fileName.lastIndexOf('.');
		if (pos != -1) {
			return fileName.substring(pos);
		}
		return "";
	}

	/**
	 * One instance handles every row registered in onLoadData, dispatching on the view id.
	 */
	private class SettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The checkbox has already toggled when this runs, so isChecked is the newly requested
			// state.
			case R.id.setting_onlyInWiFi:
				LogIdManager.getInstance().setColumnId(41202, 0);
				// Built only once, so the VIP or non-VIP wording is fixed by the login state at
				// the first click.
				if(onlyInWiFiDialog == null){
					final View tv = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_download_tips, null);
					TextView messageText1 = (TextView) tv.findViewById(R.id.tv_downloadDialog_message1);
					TextView messageText2 = (TextView) tv.findViewById(R.id.tv_downloadDialog_message2);
					// VIP users get a message naming their tier and the third line. Others get an
					// underlined second line linking to the VIP center, and the third line is
					// hidden.
					if(UserInfoManager.getUserLoginInfo().getUserInfo().isVip()){
						messageText1.setText(getString(R.string.setting_allow_data_download_vip, UserInfoManager.getUserLoginInfo().getUserInfo().isSVIP() ? getString(R.string.vipcenter_svip): getString(R.string.vipcenter_vip)));
						tv.findViewById(R.id.layout_downloadDialog_message2).setVisibility(View.GONE);
						TextView tvText = (TextView) tv.findViewById(R.id.tv_downloadDialog_message3);
						tvText.setText(R.string.setting_allow_data_download_vip2);

					}else{
						messageText1.setText(R.string.setting_allow_data_download);
						tv.findViewById(R.id.tv_downloadDialog_message3).setVisibility(View.GONE);
						messageText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						messageText2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Reverts the toggle, because the user went to the VIP center
								// instead of confirming.
								onlyInWiFiSwitch.setChecked(!onlyInWiFiSwitch.isChecked());
								Intent intent = new Intent();
								intent.setClass(SettingActivity.this, VipCenterActivity.class);
								intent.putExtra("isOrderVip", true);
								startActivity(intent);
								if (onlyInWiFiDialog != null) {
									onlyInWiFiDialog.dismiss();
								}
							}
						});
					}

					onlyInWiFiDialog = DialogBuilder.with(SettingActivity.this)
							.setView(tv).setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
								@Override
								public void onClick(View v, AlertDialog dlg) {
									// Cancel undoes the toggle that triggered the dialog, so the
									// switch matches the unchanged preference.
									onlyInWiFiSwitch.setChecked(!onlyInWiFiSwitch.isChecked());
									if (onlyInWiFiDialog != null) {
										onlyInWiFiDialog.dismiss();
									}
								}
							}).setPositiveButton(R.string.setting_allow_data_download_open, new DialogBuilder.DialogButtonListener() {
								@Override
								public void onClick(View v, AlertDialog dlg) {
									// Persists the switch's state, which is now checked, as
									// only-in-WiFi false.
									AppPreferences.setDownloadOnlyInWifi(!onlyInWiFiSwitch.isChecked());
									AppPreferences.setDownloadDialog4(true);
									if (onlyInWiFiDialog != null) {
										onlyInWiFiDialog.dismiss();
									}
								}
							}).build(false, true);
				}

				// Only enabling mobile-data download needs confirmation; switching it off is saved
				// immediately.
				if (onlyInWiFiSwitch.isChecked()) {
					onlyInWiFiDialog.show();
				} else {
					AppPreferences.setDownloadOnlyInWifi(!onlyInWiFiSwitch.isChecked());
				}
				break;
			case R.id.setting_clearCacheLayout:
				LogIdManager.getInstance().setColumnId(41204, 0);
				// cacheBytes is 0 until the size load has finished, so a click before then gets
				// the "nothing to clear" toast.
				if (cacheBytes > 0) {
					AlertDialog dialog = DialogBuilder.with(SettingActivity.this).setTitle(R.string.dialog_title_prompt).setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
						@Override
						public void onClick(View v, AlertDialog dlg) {
							if (dlg != null) {
								dlg.dismiss();
							}
						}
					}).setPositiveButton(R.string.confirm, new DialogBuilder.DialogButtonListener() {
						@Override
						public void onClick(View v, AlertDialog dlg) {
							// Confirming sets two download-dialog flags before the background task
							// starts.
							AppPreferences.setDownloadDialog1(true);
							AppPreferences.setDownloadDialog2(true);
							if (dlg != null) {
								dlg.dismiss();
							}
							new ClearCacheTask().execute();
						}
					}).setMessage(R.string.setting_clear_all_cache).build(false, true);
					if (!dialog.isShowing()) {
						dialog.show();
					}
				} else {
					ToastUtils.showShort("当前没有可清理的缓存");
				}
				break;
			// 背书
			case R.id.setting_endorsementLayout:
				// Each of these three rows goes through LoginProxyAction. The callback re-reads
				// the login state to update the logout entry, then opens its page.
				LoginProxyAction.create(SettingActivity.this).setLoginCall(new LoginCallback() {

					@Override
					public void doAction(boolean isLogin) {
						LogIdManager.getInstance().setColumnId(41211, 0);
						if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
							loginOutText.setVisibility(View.VISIBLE);
						} else {
							loginOutText.setVisibility(View.GONE);
						}
						Intent intent = new Intent(SettingActivity.this, EndorseActivity.class);
						startActivity(intent);
					}
				}).execute();
				break;
			// 隐私
			case R.id.setting_privacyLayout:
				LoginProxyAction.create(SettingActivity.this).setLoginCall(new LoginCallback() {

					@Override
					public void doAction(boolean isLogin) {
						LogIdManager.getInstance().setColumnId(41205, 0);
						if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
							loginOutText.setVisibility(View.VISIBLE);
						} else {
							loginOutText.setVisibility(View.GONE);
						}
						Intent intent = new Intent(SettingActivity.this, PrivacyActivity.class);
						startActivity(intent);
					}
				}).execute();
				break;
			// 账号与安全
			case R.id.setting_accountAndSecurityLayout:
				LoginProxyAction.create(SettingActivity.this).setLoginCall(new LoginCallback() {

					@Override
					public void doAction(boolean isLogin) {
						LogIdManager.getInstance().setColumnId(41206, 0);
						if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
							loginOutText.setVisibility(View.VISIBLE);
						} else {
							loginOutText.setVisibility(View.GONE);
						}
						Intent intent = new Intent(SettingActivity.this, AccountAndSecurityActivity.class);
						startActivity(intent);
					}
				}).execute();
				break;
			case R.id.setting_helpLayout:
				// With no network a toast is shown; with a network but no FAQ URL in the boot
				// config, the click does nothing.
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.showShort(R.string.exception_none_net_msg);
				} else {
					if (UserInfoManager.getBootConfigBean() != null && !TextUtils.isEmpty(UserInfoManager.getBootConfigBean().faqHelpUrl)) {
						LogIdManager.getInstance().setColumnId(41210, 0);
						openActivity(SettingActivity.this, FaqHelpActivity.class);
					}
				}
				break;
			// 关于我们
			case R.id.setting_aboutUsLayout:
				LogIdManager.getInstance().setColumnId(41207, 0);
				openActivity(SettingActivity.this, AboutUsActivity.class);
				break;
			case R.id.setting_loginOut:
				LogIdManager.getInstance().setColumnId(41208, 0);
				// Logout is only offered when a user is logged in; otherwise the click is just
				// logged.
				if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
					if (logoutDialog == null) {
						logoutDialog = DialogBuilder.with(SettingActivity.this).setTitle(R.string.cartoon_confirm_button).setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
							@Override
							public void onClick(View v, AlertDialog dlg) {
								if (logoutDialog != null) {
									logoutDialog.dismiss();
								}
							}
						}).setPositiveButton(R.string.setting_loginOut, new DialogBuilder.DialogButtonListener() {
							@Override
							public void onClick(View v, AlertDialog dlg) {
								// Clears all order rows before logging out, then closes the
								// settings screen.
								DatabaseManager.getInstance().getDaoSession().getOrderDao().deleteAll();
								if (logoutDialog != null) {
									logoutDialog.dismiss();
								}
								//注销登录
								UserInfoManager.logout(true);
								loginOutText.setVisibility(View.GONE);
								ToastUtils.showShort("注销登录成功");
								finish();
							}
						}).setMessage(R.string.setting_loginOut_content).build(false, true);
					}
					logoutDialog.show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows a tagged loading dialog, deletes the cache files in the background, and then reports
	 * the amount freed using the size recorded earlier.
	 */
	public class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			LoadingDialogManager.getInstance().showDialog(SettingActivity.this, "DelTask");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			CacheCleaner.clearCache();
			// Deletes the same root directory that sumDirectorySize counted.
			FileManager.deleteFiles(FileManager.ROOT);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean bool) {
			showClearResult(bool);
		}

		protected void showClearResult(Boolean bool) {
			LoadingDialogManager.getInstance().dismissDialog("DelTask");
			// The amount reported is the last computed cacheBytes, not a fresh measurement. Only
			// totals above 1024 bytes produce a toast and reset the displayed size, while the
			// loading dialog is dismissed in every case.
			if (cacheBytes > 1024 * 1024) {
				// 大于1M
				double data = cacheBytes / 1024d / 1024d;
				ToastUtils.showShort("已清除缓存，共释放" + new BigDecimal(data).setScale(1, BigDecimal.ROUND_HALF_UP) + "M空间");
				cacheBytes = 0;
				cacheSizeText.setText("当前共有缓存" + cacheBytes + "K");
			} else if (cacheBytes > 1024) {
				// 大于1K
				double data = cacheBytes / 1024d;
				ToastUtils.showShort("已清除缓存，共释放" + new BigDecimal(data).setScale(1, BigDecimal.ROUND_HALF_UP) + "K空间");
				cacheBytes = 0;
				cacheSizeText.setText("当前共有缓存" + cacheBytes + "K");
			}
		}

	}
}
