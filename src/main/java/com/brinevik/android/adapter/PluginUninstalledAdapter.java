/*
 * Lists plugins not yet installed and gives each row an install button. If an apk named by the
 * item's fileName exists in the folder that holds AppConfig.apkPath, the button opens the system
 * installer on that file; otherwise it opens the downloadUrl. Rows with neither fall back to the
 * base class's action button.
 */
package com.brinevik.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.R;

import java.io.File;
import java.util.List;

/**
 * 未安装的播放插件（PluginInfo）：每行插件名和版本，“安装”按钮：安装包已在本地
 * （与应用升级包同一目录下的 fileName）时交给系统安装，否则打开插件的下载地址。
 */
public class PluginUninstalledAdapter extends CheckRowAdapter {

	public PluginUninstalledAdapter(Context context, List plugins) {
		super(context, plugins);
	}

	@Override
	protected String subtitleOf(Object item) {
		return ItemFields.text(item, "version");
	}

	@Override
	protected void bindAction(Button action, final Object item, int position) {
		// Both targets are resolved at bind time, so a file downloaded after binding is picked up
		// only when the row is bound again.
		final File apk = localPackage(item);
		final String url = ItemFields.text(item, "downloadUrl");
		if (apk == null && url.length() == 0) {
			super.bindAction(action, item, position);
			return;
		}
		action.setVisibility(View.VISIBLE);
		action.setText(R.string.adapter_install);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// A local file takes precedence over the download address.
				if (apk != null) {
					Uri uri = Uri.fromFile(apk);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// 7.0 起文件地址不能交给别的程序：经 FileProvider 给出，并许安装程序读取
						uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
				} else {
					intent.setData(Uri.parse(url));
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 本地已下好的安装包，没有时为 null */
	private File localPackage(Object item) {
		String fileName = ItemFields.text(item, "fileName");
		if (fileName.length() == 0) {
			return null;
		}
		// If apkPath has no parent folder, fileName is resolved against the current directory
		// instead.
		File folder = new File(com.brinevik.config.AppConfig.apkPath).getParentFile();
		File apk = folder == null ? new File(fileName) : new File(folder, fileName);
		// The file counts only if it exists as a regular file; a directory with that name gives
		// null.
		return apk.isFile() ? apk : null;
	}
}
