/*
 * Gets the tapped row's object through the adapter and launches that plugin with the package
 * manager's launch intent for its package name. Uninstalling is not handled here.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.model.dto.PluginInfo;

/**
 * 已安装插件列表的点击：打开该插件（卸载由行内按钮做）；插件没有可打开的界面时提示。
 */
public class InstalledItemClickListener implements AdapterView.OnItemClickListener {

	private final PluginActivity activity;

	public InstalledItemClickListener(PluginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// A row that isn't a PluginInfo, such as a header, is ignored.
		if (!(item instanceof PluginInfo)) {
			return;
		}
		PluginInfo plugin = (PluginInfo) item;
		// A missing package name and a package with no launchable activity both give null here and
		// end with the toast.
		Intent intent = plugin.getPackageName() == null ? null
				: activity.getPackageManager().getLaunchIntentForPackage(plugin.getPackageName());
		if (intent == null) {
			Toast.makeText(activity, R.string.toast_plugin_no_setup, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivity(intent);
	}
}
