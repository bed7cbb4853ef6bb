/*
 * Shows a plugin's details in a ConfirmDialog whose confirm label depends on isSetup. The body is
 * inflated from a layout and filled with update time, version, vendor and description. Confirm
 * passes the plugin id and version to the IPluginDialog listener, and dissmissDialog closes the
 * most recently shown dialog.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.app.iface.IPluginDialog;
import com.brinevik.android.R;
import com.brinevik.framwork.util.ResourceUtil;

/**
 * 插件详情对话框
 * 
 */
public class PluginDialog {

	private Context context;
	private IPluginDialog listener = null;
	private String pluginName = "";
	private String vendorName = "";
	private String pluginVersion = "";
	private String updateTime = "";
	private String pluginDescription = "";
	private String pluginId = "";
	private Drawable icon = null;
	/**
	 * True selects the setup label for the confirm button, false the uninstall label.
	 */
	private boolean isSetup;
	private CustomDialog dialog;

	public PluginDialog(Context context, String pluginName, String vendorName,
			String pluginVersion, String updateTime, String pluginDescription,
			String pluginId, Drawable icon, boolean isSetup,
			IPluginDialog listener) {
		this.context = context;
		this.listener = listener;
		this.pluginName = pluginName;
		this.vendorName = vendorName;
		this.pluginVersion = pluginVersion;
		this.updateTime = updateTime;
		this.pluginDescription = pluginDescription;
		this.pluginId = pluginId;
		this.icon = icon;
		this.isSetup = isSetup;
	}

	/**
	 * Each call builds and shows a new dialog and overwrites the dialog field, so only the latest
	 * one is reachable by dissmissDialog.
	 */
	public void showDialog() {
		String title = ResourceUtil.getString(R.string.dialog_title_prompt);
		// 根据安装状态选择确认按钮文字
		if (isSetup) {
			// The message is empty because the body is supplied through setContentView below; the
			// cancel button gets no listener.
			dialog = new ConfirmDialog(context, title, "",
					ResourceUtil.getString(R.string.dialog_plugin_setup),
					confirmClickListener,
					ResourceUtil.getString(R.string.dialog_cancel), null);
		} else {
			dialog = new ConfirmDialog(context, title, "",
					ResourceUtil.getString(R.string.dialog_plugin_uninstall),
					confirmClickListener,
					ResourceUtil.getString(R.string.dialog_cancel), null);
		}

		View inflate = LinearLayout
				.inflate(context, R.layout.install_detail, null);

		TextView updateTimeText = (TextView) inflate
				.findViewById(R.id.pluginDetailUpdateTime);
		TextView versionText = (TextView) inflate
				.findViewById(R.id.pluginDetailVersion);
		TextView developerText = (TextView) inflate
				.findViewById(R.id.pluginDetailVendor);
		TextView desText = (TextView) inflate
				.findViewById(R.id.pluginDetailDesContext);

		updateTimeText.setText(updateTime);
		versionText.setText(pluginVersion);
		developerText.setText(vendorName);
		desText.setText(pluginDescription);

		// The content view is set before show so the dialog opens with the filled layout.
		dialog.setContentView(inflate);
		dialog.show();
	}

	public void dissmissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes repeated calls do nothing.
			dialog = null;
		}
	}

	private View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only reports the id and version; the dialog is not dismissed here.
			listener.OnClickListener(pluginId, pluginVersion);
		}
	};
}
