/*
 * Lists installed plugins with their version and gives each row with a package name an uninstall
 * button that hands the package to the system uninstaller.
 */
package com.brinevik.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.R;

import java.util.List;

/**
 * 已安装的播放插件（PluginInfo）：每行插件名和版本，“卸载”按钮交给系统卸载该包。
 */
public class PluginInstalledAdapter extends CheckRowAdapter {

	public PluginInstalledAdapter(Context context, List plugins) {
		super(context, plugins);
	}

	@Override
	protected String subtitleOf(Object item) {
		return ItemFields.text(item, "version");
	}

	@Override
	protected void bindAction(Button action, Object item, int position) {
		final String packageName = ItemFields.text(item, "packageName");
		// Rows without a package name keep the base class's action button.
		if (packageName.length() == 0) {
			super.bindAction(action, item, position);
			return;
		}
		action.setVisibility(View.VISIBLE);
		action.setText(R.string.adapter_uninstall);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
				// The new-task flag lets startActivity work even when context is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
