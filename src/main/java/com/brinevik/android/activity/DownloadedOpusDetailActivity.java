/*
 * Shows every downloaded episode of one opus, identified by the "opusid" and "channelId" extras,
 * and lets the user delete an episode or open it. Opening runs a PlayUrlTask on the stored file
 * path. Its PlayCheckCallback reports back through this activity's DialogCallback and
 * ErrorCallback methods, which show or dismiss a shared progress dialog. On network success, the
 * plugin entry for the current channel is found, its download URL is stored in the static
 * downloadUrl and message 0 goes to handler. On a missing plugin, a setup dialog is shown. The
 * list is read and bound in onCreate and again in every onResume. A package add/remove receiver is
 * created once and unregistered in onDestroy.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.dao.ContentRepository;
import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.android.R;
import com.brinevik.android.adapter.OpusDetailAdapter;
import com.brinevik.android.task.PlayUrlTask;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.helper.ActivityHelper;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.callback.ErrorCallback;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.core.PlayCheckCallback;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.PluginInfo;
import com.brinevik.plugin.PluginManager;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.download.DownloadDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载明细界面
 */
public class DownloadedOpusDetailActivity extends Activity implements
		DialogCallback, ErrorCallback
{

	private ListView listView = null;
	/**
	 * Replaced by each loadOpusList; context-menu positions index into it directly.
	 */
	ArrayList opusList;
	String opusId;
	private OpusDetailAdapter adapter = null;
	Context context = this;
	/**
	 * Created in onCreate, before the first loadOpusList needs it.
	 */
	ContentRepository dataStore = null;
	/**
	 * Stays -1 until onCreate reads the extra.
	 */
	int channelId = -1;
	AppSession presenter;
	private ProgressDialog progressDialog = null;

	/**
	 * Built at most once by registerPluginReceiver; onDestroy unregisters it when it is non-null.
	 */
	protected BroadcastReceiverHelper pluginReceiver = null;

	private final int defaultValue = 0;

	private static String tag = "DownloadedOpusDetailActivity";

	/**
	 * Static, so the value is shared by every instance and outlives this activity.
	 * onNetworkSuccess writes it just before sending message 0 to handler.
	 */
	static String downloadUrl = "";

	Handler handler = new DetailHandler(this);

	AdapterView.OnItemClickListener itemClickListener = new DetailItemClickListener(
			this);
	AbsListView.OnScrollListener scrollListener = new DetailScrollListener(this);
	private View.OnCreateContextMenuListener contextMenuListener = new DetailContextMenuListener(
			this);

	AlertDialog dialog = null;

	/**
	 * Uses the channelId and opusId fields for the current opus and passes this activity as the
	 * dialog/error callback. The callback is attached before execute so it is in place when the
	 * task reports.
	 */
	final void startDownload(String downloadUrl, String fileName,
			String selectedType, boolean isFree, int downType,
			String downFormat, int opusIndex, boolean isAlterDislog)
	{
		PlayUrlTask playUrlTask = new PlayUrlTask(context, downloadUrl,
				channelId, fileName, selectedType, opusId, isFree, downType,
				opusIndex);
		playUrlTask.setCallback(new PlayCheckCallback(context, String.valueOf(channelId),
				opusId, fileName, isAlterDislog, opusIndex, this, true));
		playUrlTask.execute();
	}

	/**
	 * The null check keeps a second call from building a second receiver. Package add and remove
	 * broadcasts carry a "package:" data URI, so the filter needs that data scheme to match them.
	 */
	private void registerPluginReceiver()
	{
		// 初始化Receiver
		if (null == pluginReceiver)
		{
			Logger.debug("plugin", "onStart1");
			List<String> actions = new ArrayList<String>();
			actions.add(Intent.ACTION_PACKAGE_ADDED);
			actions.add(Intent.ACTION_PACKAGE_REMOVED);
			List<String> dataSchemes = new ArrayList<String>();
			dataSchemes.add("package");
			pluginReceiver = new PackageChangeReceiver(this, context, actions,
					dataSchemes);
		}
	}

	/**
	 * 初始化Back按钮
	 */
	private void initBackButton()
	{
		Button btnBack = (Button) findViewById(R.id.backButton);
		btnBack.setOnClickListener(new DetailBackListener(this));
	}

	/**
	 * Must run before showOpusList, which sets the adapter on this listView.
	 */
	private void initListView()
	{
		listView = (ListView) findViewById(R.id.list_downloaded);
		// 注册点击事件
		listView.setOnItemClickListener(itemClickListener);
		// 注册上下文菜单
		listView.setOnCreateContextMenuListener(contextMenuListener);
	}

	/**
	 * 加载集数的列表信息
	 */
	private void loadOpusList()
	{
		Logger.debug("my4", "channelId:" + channelId + ",this.upusid:" + opusId);
		// Every downloaded detail of the opus is read, on one page.
		opusList = dataStore.findDownloadDetails(channelId, opusId, 1, Integer.MAX_VALUE);
		Logger.debug("my4", "get the size :" + opusList.size());
	}

	/**
	 * 显示集数到界面
	 */
	final void showOpusList()
	{
		// Builds a new adapter on each call, so it always shows the opusList of the latest load.
		adapter = new OpusDetailAdapter(context, opusList);
		this.listView.setAdapter(adapter);
	}

	/**
	 * 显示插件配置对话框
	 */
	private void showPluginSetupDialog()
	{
		Toast.makeText(context, R.string.toast_plugin_no_setup,
				Toast.LENGTH_LONG).show();
		DialogInterface.OnClickListener setupListener = new PluginSetupConfirmListener(
				this);
		DialogInterface.OnClickListener cancelSetuListener = new PluginSetupCancelListener(this);
		dialog = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setTitle(R.string.dialog_setup_plugin_title)
				.setMessage(R.string.dialog_online_setup_plugin_content)
				.setPositiveButton(R.string.btn_sure_cancel, setupListener)
				.setNegativeButton(R.string.btn_cancel_cancel,
						cancelSetuListener).create();
		dialog.show();
	}

	/**
	 * The context parameter holds the message text and shadows the context field inside this
	 * method. The first call creates the dialog; later calls reuse it with new text. The key
	 * listener is attached again on each call.
	 */
	@Override
	public void showProgress(String title, String context)
	{
		// 显示开始任务
		if (progressDialog == null)
		{
			progressDialog = ProgressDialog.show(this, title, context);
		}
		else
		{
			progressDialog.setTitle(title);
			progressDialog.setMessage(context);
			progressDialog.show();
		}
		progressDialog.setOnKeyListener(new OpusDetailProgressKeyListener(this));

	}

	/**
	 * Dismiss leaves progressDialog non-null, so a later showProgress shows the same dialog again.
	 */
	@Override
	public void dismissProgress()
	{
		Logger.debug("my4", "dismiss the dialog");
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Goes through every plugin entry. For each one whose channel matches and whose URL is
	 * non-empty, it sets the current plugin, stores the URL and sends message 0. If several
	 * entries match, each sends a message and the last URL stays in downloadUrl.
	 */
	@Override
	public void onNetworkSuccess()
	{
		Logger.debug("my4", "onNetworkSucess");
		dismissProgress();
		ConnectionChecker connectionChecker = new ConnectionChecker(context);
		List pluginInfoList = connectionChecker.getPluginInfos();
		Logger.debug("detail", "channelId:" + channelId);
		for (int i = 0; i != pluginInfoList.size(); i++)
		{
			if (channelId == (((PluginInfo) pluginInfoList.get(i))
					.getChannelId()))
			{
				String url = ((PluginInfo) pluginInfoList
						.get(i)).getDownloadUrl();
				if (!"".equals(url))
				{
					Logger.debug("detail",
							"pluginiInfoList.get(i).getVersion()" +
									""
									+ ((PluginInfo) pluginInfoList
											.get(i)).getVersion());
					PluginManager.setCurrentPlugin(((PluginInfo) pluginInfoList
							.get(i)).getName());
					DownloadedOpusDetailActivity.downloadUrl = url;
					handler.sendEmptyMessage(0);
				}
				else
				{
					Logger.debug("TAG", "no dowanloadurl");
				}
			}
		}
	}

	/**
	 * Unlike dismissProgress, hide keeps the dialog alive for reuse.
	 */
	public void hideProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.hide();
		}
	}

	@Override
	public void onError()
	{
		dismissProgress();
	}

	@Override
	public void onTimeout()
	{
	}

	@Override
	public void onPluginMissing()
	{
		showPluginSetupDialog();
	}

	@Override
	public void onPluginInstalled()
	{
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId())
		{
			// DeleteOpusListener receives the whole menu info, so it can find the row when the
			// user confirms.
			case R.id.menu_delete:
				DialogInterface.OnClickListener deleteListener = new DeleteOpusListener(
						this, info);
				new AlertDialog.Builder(this)
						.setMessage(R.string.dialog_delete_download_content)
						.setTitle(R.string.dialog_delete_download_title)
						.setPositiveButton(R.string.btn_sure_cancel,
								deleteListener)
						.setNegativeButton(R.string.btn_cancel_cancel, null)
						.create().show();
				return true;
			case R.id.menu_open:
				DownloadDetail opusItem = (DownloadDetail) opusList
						.get(info.position);
				// The local file path is passed as the URL, with an empty selected type and
				// format, isFree false and no alert dialog.
				this.startDownload(opusItem.getFilePath(),
						opusItem.getFileName(), "",
						false, opusItem.getDownType(), "",
						opusItem.getOpusIndex(), false);
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 调用父类的onCreate
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		setContentView(R.layout.downloadedlist_layout);
		// 获取参数
		// 获取传递的参数
		Intent intent = getIntent();
		// A missing extra falls back to the cartoon channel.
		channelId = intent
				.getIntExtra("channelId", ChannelType.CARTOON.getId());
		opusId = intent.getStringExtra("opusid");
		Logger.debug("status", "opusId:" + opusId);
		// 注册对应的业务逻辑PPresenter
		dataStore = new ContentIdResolver(context);
		// presenter starts null, so on the first creation this always fetches the AppSession with
		// this activity as both arguments.
		if (null == presenter)
		{
			presenter = AppSession.getInstance(this, this);
		}

		TextView titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText(intent.getStringExtra("opusName"));
		// 初始化Back按钮
		initBackButton();
		// The order matters: the list view is found and given listeners, then the list is loaded
		// and bound, and only then is the plugin receiver set up.
		initListView();

		// 加载列表
		loadOpusList();
		// 显示到界面
		this.showOpusList();
		registerPluginReceiver();
	}

	@Override
	protected void onDestroy()
	{
		Logger.debug(tag, "onDestroy()");
		// Dismissing the progress dialog before the window goes away keeps it from leaking the
		// activity's window.
		dismissProgress();
		if (null != pluginReceiver)
		{
			unregisterReceiver(pluginReceiver);
			Logger.debug(tag, "null != mPluginReceiver");
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press finishes the activity; repeats from a held key go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		// 重新加载列表
		this.loadOpusList();
		// 显示列表到界面
		this.showOpusList();
		// On the first start, onCreate and onResume both load and bind, so the list is read twice.
		adapter.notifyDataSetChanged();
		Logger.debug("my4", "notify");
		super.onResume();
	}

}
