/*
 * Asks for confirmation before downloading a tapped plugin's package through DownloadForPlugin.
 */
package com.brinevik.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.brinevik.android.R;
import com.brinevik.android.view.DownloadForPlugin;
import com.brinevik.model.dto.PluginInfo;

/**
 * 未安装插件列表的点击：确认后用系统下载管理器下载插件安装包；安装完成由 PluginReceiver 刷新列表。
 */
public class UninstalledItemClickListener implements AdapterView.OnItemClickListener {

	private final PluginActivity activity;

	public UninstalledItemClickListener(PluginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows whose item is not a PluginInfo are ignored.
		if (!(item instanceof PluginInfo)) {
			return;
		}
		// Final so the OK listener can still use it after onItemClick returns.
		final PluginInfo plugin = (PluginInfo) item;
		// The dialog has a fixed title and shows the plugin's name as its message; Cancel only
		// dismisses it.
		new AlertDialog.Builder(activity).setTitle(R.string.dialog_setup_plugin_title)
				.setMessage(plugin.getName())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new DownloadForPlugin is made for each confirmation and given the
						// plugin's download URL and file name.
						new DownloadForPlugin(activity).download(plugin.getDownloadUrl(), plugin.getFileName());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
