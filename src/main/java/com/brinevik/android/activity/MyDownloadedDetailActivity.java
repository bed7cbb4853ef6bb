/*
 * Lists the downloaded items of one work, identified by the channel and opus ids passed in the
 * Intent, and lets the user play a saved file, pause or resume a download, or delete an entry.
 * onCreate reads the extras, builds the title bar and list, and creates the download controller.
 * Each onResume reloads the rows from the repository, or shows an empty view when there are none.
 * Download callbacks are relayed as messages through uiHandler, which updates the matching
 * DownloadEntity in contentList and refreshes the adapter. Actions that need a connection store a
 * code in pendingAction and run in onNetworkSuccess once AppSession reports success.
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
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.DownloadedContentAdapter;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.callback.DownloadQueueController;
import com.brinevik.android.callback.ErrorCallback;
import com.brinevik.android.controller.ProgressListener;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.core.DownloadManager;
import com.brinevik.android.core.PlayCheckCallback;
import com.brinevik.android.service.DownloadService;
import com.brinevik.android.task.PlayUrlTask;
import com.brinevik.android.view.DownloadForPlugin;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.config.AppConfig;
import com.brinevik.dao.ContentRepository;
import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.model.dto.PluginInfo;
import com.brinevik.model.dto.download.DownloadEntity;
import com.brinevik.system.FileUtil;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * onStart registers this activity with DownloadService as its listener. The callback methods at
 * the end (progress, status, file size, network result, plugin missing) are how other components
 * report back to this screen.
 */
public class MyDownloadedDetailActivity extends Activity implements ProgressListener, DialogCallback, ErrorCallback{
	static String		EMPTY_STRING	="";
	String TAG="MyDownloadedDetailActivity";
	Context context=null;
	ListView listView=null;
	DownloadedContentAdapter adapter=null;
	/**
	 * Raw list of DownloadEntity rows, filled by loadData and handed to the adapter. Click and
	 * menu positions index it directly. It stays null until a load succeeds.
	 */
	ArrayList contentList = null;
	int lastIndex = -1;
	/**
	 * Row waiting for a pause/resume toggle while the connection is made; onNetworkSuccess reads
	 * it when pendingAction equals defaultCode.
	 */
	private int pendingPosition;
	/**
	 * Action to run after connecting: defaultCode (0) toggles pendingPosition, 1 starts the plugin
	 * download, 2 opens the detail screen.
	 */
	int pendingAction;
	private String channelId=null;
	private String opusId=null;
	private String opusName=null;
	DownloadQueueController downloadController = null;
	
	private ContentRepository dataSource = null;
	protected BroadcastReceiverHelper pluginReceiver = null;
	/**
	 * 安装插件 提示框
	 */
	private AlertDialog setupDialog = null;	
	private ProgressDialog progressDialog=null;
	/**
	 * As a final field initialised with a constant it is a compile-time constant, which lets it
	 * serve as a case label in onNetworkSuccess.
	 */
	private final int defaultCode = 0;
	private TextView titleView=null;// 标题
	private Button backButton=null;//返回键
	private Button topButton=null;//顶部键
	private LinearLayout emptyView=null;
	/**
	 * Created on the first connectThenRun and reused by later calls.
	 */
	AppSession netLoader;
	boolean backEnabled=true;
	/**
	 * 读取 Intent 参数
	 */
	private void readIntentParams(){
		// channelId is kept as a string but later parsed with Integer.valueOf/parseInt. A missing
		// or non-numeric extra makes those parses throw; loadData catches this, while the other
		// callers do not.
		Intent intent=getIntent();
		channelId=intent.getStringExtra("channelId");
		opusId=intent.getStringExtra("opusId");
		opusName=intent.getStringExtra("opusName");
		Logger.debug("zl", "MyDownloadedDetailActivity get Intent params:channelId=" + channelId + " opusId=" + opusId + " opusName=" + opusName);
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
		titleView= (TextView) findViewById(R.id.title_name);
		titleView.setText(this.opusName);
		// A single line with marquee ellipsis lets a long work name scroll instead of wrapping in
		// the title bar.
		titleView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
    	titleView.setSingleLine(true);
    	titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    	
    	backButton=(Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		topButton=(Button) findViewById(R.id.topButton);
		topButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Jumps the list back to its first row.
				listView.setSelection(0);
			}
		});
	}
	
	/**
	 * Reached from the empty-view button through connectThenRun(2), so it runs only after a
	 * successful connect. Channel 2 opens DetailCartoonActivity and channel 4 opens
	 * DetailAnimationActivity; any other channel opens nothing. The extras use the same keys
	 * readIntentParams reads.
	 */
	final void openDetailActivity(){
		switch (Integer.valueOf(channelId)) {
		case 2:
			Intent intent2cartoon = new Intent(context, DetailCartoonActivity.class);
			intent2cartoon.putExtra("channelId", channelId);// 频道ID
			intent2cartoon.putExtra("whichButton", 1);// 标题类型
			intent2cartoon.putExtra("opusId", opusId);// 作品ID
			intent2cartoon.putExtra("opusName", opusName);// 作品名称
			context.startActivity(intent2cartoon);
			break;
		case 4:
			Intent intentNew = new Intent(context, DetailAnimationActivity.class);
			intentNew = new Intent(context, DetailAnimationActivity.class);
			intentNew.putExtra("channelId", channelId);
			intentNew.putExtra("whichButton", 1);
			intentNew.putExtra("opusId", opusId);// 作品ID
			intentNew.putExtra("opusName", opusName);// 作品名称
			context.startActivity(intentNew);
			break;
		}
	}
	
	private void initListView(){
		listView=(ListView)findViewById(R.id.downLoadingList);
		
		// Listeners are attached before any adapter exists; loadData sets the adapter later, on
		// resume.
		ListViewHelper.applyStyle(listView,context);
		listView.setOnItemClickListener(itemClickListener);	
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnCreateContextMenuListener(contextMenuListener);
		
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		// On an exception it returns before touching the adapter, leaving contentList as it was. A
		// null result leaves contentList null, and onResume then takes neither the filled nor the
		// empty branch.
		ContentRepository dataSource = new ContentIdResolver(context);
		Logger.debug("zl", "MyDownloadedDetailActivity loaddata channelId=" + channelId + " opusId=" + opusId);
		try {
			contentList = dataSource.getDownloadedList(Integer.valueOf(channelId), opusId);
			if (contentList == null) {
				throw new Exception("MyDownloadedDetailActivity loaddata error getdata: null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("zl", "MyDownloadedDetailActivity loaddata error:" + e.getMessage());
			return;
		}

		// A new adapter is built on every successful load, so the rows always match what the
		// repository returned at this resume.
		adapter = new DownloadedContentAdapter(context, contentList,downloadController);
		listView.setAdapter(adapter);
	}
	
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener(){

		// Plays the tapped row only if its saved file still exists on disk; otherwise it shows a
		// toast. The result of NetworkUtils.isConnected is passed on as the isWifi flag.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Logger.debug("test", "onItemClick:"+System.currentTimeMillis());
				
				DownloadEntity info = (DownloadEntity) contentList.get(position);

				
				try{
					File f=new File(info.getSavePath());
					Logger.debug("test", "mDownloadedContentInfo.getSavePath()"+info.getSavePath());
					if(f!=null&& f.exists() ){
						Logger.debug("quality",""+info.getQuality());
						boolean isWifi=NetworkUtils.isConnected();
						Logger.debug("test", "startPlugin:"+System.currentTimeMillis());
						playDownloaded(info.getSavePath(), info.getTitle(), "", false, info.getProgramIndex(), "", info.getQuality(), isWifi);
					}else{
						ToastUtil.show(MyDownloadedDetailActivity.this.context, getString(R.string.txt_download_file_noexit));
					}
				}catch(NullPointerException ex){
					ex.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			
		}
	};
	
	/**
	 * Both callers pass isOnline false and empty totalEpisode/channel strings. channelId and
	 * opusId come from the activity fields, and the PlayCheckCallback is given this activity along
	 * with the quality and connection flag.
	 */
	final void playDownloaded(String localfile,String contentName,String totalEpisode,boolean isOnline,int programIndex,String channel,int quality,boolean isWifi){
		PlayUrlTask playUrlTask = new PlayUrlTask(context, localfile, Integer.parseInt(channelId), contentName, totalEpisode, opusId, isOnline, programIndex, quality);
		playUrlTask.setCallback(new PlayCheckCallback(this.context,channelId,opusId,contentName,isWifi,quality,this,true));
		playUrlTask.execute(new String[0]);	
	}
	/**
	 * pendingAction must be stored before connect, because onNetworkSuccess reads it to decide
	 * what to run. The progress dialog swallows Back until onNetworkSuccess or onError dismisses
	 * it.
	 */
	final void connectThenRun(int action) {//联网操作
		pendingAction = action;
		if (netLoader == null) {
			netLoader = AppSession.getInstance(context, this);
		}
		netLoader.connect();
		showProgress(getString(R.string.dialog_wait_connect_net_title), getString(R.string.dialog_wait_connect_net_content));
	}
	
	/**
	 * Statuses 1 and 2 lead to pause and 3 and 4 to resume; any other status sends no command but
	 * still runs the lockout below. The list is disabled for 1000 ms so repeated taps cannot send
	 * a second command before the first takes effect; uiHandler re-enables it.
	 */
	final void changeStatusAt(int position) {
		DownloadEntity item = (DownloadEntity) contentList.get(position);
		String contentId = item.getId();
		// 状态 1、2 暂停，状态 3、4 继续
		if (item.getStatus() == 2
				|| item.getStatus() == 1) {
			downloadController.pause(contentId);
		} else if (item.getStatus() == 4
				|| item.getStatus() == 3) {
			downloadController.resume(contentId);
		}

		listView.setEnabled(false);
		Toast.makeText(context, R.string.download_toast_change_status, 1000)
				.show();
		uiHandler.postDelayed(new Runnable() {
			public void run() {
				listView.setEnabled(true);
			}
		}, 1000L);
	}
					
	/**
	 * Called when there is no connection: it remembers the row, and onNetworkSuccess toggles it
	 * through changeStatusAt once connected.
	 */
	private void startChangeAt(int position) {
		pendingPosition = position;
		connectThenRun(defaultCode);
	}
	/**
	 * 更新下载进度
	 * @param contentId
	 * @param progress
	 */
	final void updateProgress(String contentId, int progress) {
		DownloadEntity mDownloadingListTableDto = findItem(contentId);
		if(null != mDownloadingListTableDto){
			mDownloadingListTableDto.setProgress(progress);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 修改下载状态
	 * @param contentId
	 * @param status
	 */
	final void changeStatus(String contentId, int status) {
		Logger.debug("zl5", "changeStatus for contentAutoId:" + contentId);
		DownloadEntity mDownloadingListTableDto = findItem(contentId);
		if(null != mDownloadingListTableDto){
			mDownloadingListTableDto.setStatus(status);
			for (DownloadEntity item : (ArrayList<DownloadEntity>) contentList) {
				if (item.getId().equals(contentId)) {
					Logger.info("my7", " DownloadingListTableDto : "+ item.getStatus());
					item.setStatus(status);
				}
			}
			Logger.debug("my7", "status +" + status);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Linear search by id that returns the first match. It returns null both when contentList is
	 * null and when nothing matches.
	 */
	private DownloadEntity findItem(String contentId) {
		if(contentList!=null){
			for (DownloadEntity item : (ArrayList<DownloadEntity>) contentList) {
				if (item.getId().equals(contentId)) {
					return item;
				}
			}
		}else{
			Logger.debug("zl8", "mArrayList is null");
			return null;
		}
		Logger.debug("my7", "DownloadingListTableDto is null...");
		return null;
	}
	
	/**
	 * The view is built in code and laid over the layout with addContentView on the first call;
	 * later calls only make it visible again, and onResume hides it when rows exist. The margins
	 * are raw pixels. Its button goes through connectThenRun(2), so the detail screen opens after
	 * the connect succeeds.
	 */
	private void showEmptyView(){
		
		if(emptyView==null){
			emptyView= new LinearLayout(context);
			emptyView.setOrientation(LinearLayout.VERTICAL);
			emptyView.setBackgroundColor(0x00000000);
			
			TextView textView= new TextView(context);
			textView.setText(R.string.txt_no_downloaded_text);
			textView.setTextSize(15);
			textView.setTextColor(context.getResources().getColor(R.color.alltext_color));
			textView.setGravity(Gravity.CENTER);
			Button btnChange2DirContent= new Button(context);
			btnChange2DirContent.setText(R.string.txt_btn_change_to_dir_content);
			btnChange2DirContent.setGravity(Gravity.CENTER);
			btnChange2DirContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					connectThenRun(2);
				}
			});
			LinearLayout.LayoutParams layoutParams=new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity=Gravity.CENTER;
			layoutParams.topMargin=120;
			
			LinearLayout.LayoutParams buttonParams=new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttonParams.gravity=Gravity.CENTER;
			buttonParams.topMargin=5;
			
			emptyView.addView(textView,layoutParams);
			emptyView.addView(btnChange2DirContent,buttonParams);
			addContentView(emptyView, new RadioGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only sets up views, the controller and the receiver. Data loading is left to onResume, so
	 * the list is refreshed each time the screen returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**屏幕常亮**/
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_downloading);
		Logger.debug("zl1", "MyDownloadedDetailActivity onCreate");
		this.context=this;
		readIntentParams();
		initTitleBar();
		initListView();  // 提前显示标题与按钮
		downloadController=new DownloadManager(context);
		
		dataSource=new ContentIdResolver(context);
		this.registerPluginReceiver();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug("zl1", "MyDownloadedDetailActivity onStart");
		// The old listener is cleared before this activity is set, so DownloadService reports its
		// events here while this screen is started.
		DownloadService.clearListener();
		DownloadService.setDownloadStateListener(this);
	}
	
	@Override
	protected void onDestroy() {
		Logger.debug("zl1", "MyDownloadedDetailActivity onDestroy");
		// The progress dialog is dismissed so it does not outlive the activity's window. The
		// receiver is unregistered only if it was created.
		dismissProgress();
		if (pluginReceiver != null) {
			unregisterReceiver(pluginReceiver);
			Logger.debug("zl", "null != mPluginReceiver");
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		Logger.debug("zl1", "MyDownloadedDetailActivity onResume");
		
		// Entries already at status 5 are sent through onStatusChanged. That queues a message 2,
		// so changeStatus runs on uiHandler after this method returns. The notifyDataSetChanged
		// below refreshes the list straight away.
		loadData();
		if(null != contentList){
			if(contentList.size()>0){
				if(emptyView!=null){
					emptyView.setVisibility(View.GONE);
				}
				// 状态 5：文件已不存在
				for (DownloadEntity item : (ArrayList<DownloadEntity>) contentList) {
					if (item.getStatus() == 5) {
						onStatusChanged(item.getId(), 5);
					} 
				}
				
				adapter.notifyDataSetChanged();
			}else{
				showEmptyView();
			}
		}
		
	super.onResume();
	}
	
	@Override
	protected void onStop() {
		Logger.debug("zl1", "MyDownloadedDetailActivity onStop");
		super.onStop();
	}
	
	
	/** 注册安装或删除插件的监听事件 */
	private void registerPluginReceiver() {
		// The receiver is created once and listens for package added and removed broadcasts in the
		// "package" category. Its handler only logs the action.
		if(null == pluginReceiver) {
			Logger.debug("plugin", "onStart1");
			// 动作过滤器
			List<String> actions = new ArrayList<String>();
			actions.add(Intent.ACTION_PACKAGE_ADDED);
			actions.add(Intent.ACTION_PACKAGE_REMOVED);
			List<String> categorys = new ArrayList<String>();
			categorys.add("package");
			pluginReceiver = new BroadcastReceiverHelper(context, actions, categorys) {
				@Override
				public void handleReceive(Context context, Intent intent) {
					Logger.debug("plugin", "onBroadcastReceived:" + intent.getAction());
				}
			};
		}
	}
	/**
	 * 显示弹出插件安装框
	 */
	private void showPluginSetupDialog() {
		// The generic setup text is replaced by a channel-specific one for the cartoon and
		// animation channel ids from AppConfig. Confirming calls runPluginDownload directly,
		// without going through connectThenRun.
		Toast.makeText(context, R.string.toast_plugin_no_setup, Toast.LENGTH_LONG).show();

		String tips = context.getString(R.string.dialog_setup_plugin_content);
		if(channelId.equals(String.valueOf(AppConfig.cartoonChannelId))
				|| channelId.equals(String.valueOf(AppConfig.cartoonChannelId))) {
			tips =context.getString(R.string.dialog_offline_down_cartoon_plugin_content);
		}else if(channelId.equals(String.valueOf(AppConfig.animationChannelId))) {
			tips = context.getString(R.string.dialog_offline_down_animation_plugin_content);
		}

		// 弹出框
		setupDialog = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setTitle(R.string.dialog_setup_plugin_title)
				.setMessage(tips)
				.setPositiveButton(R.string.btn_sure_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(null != setupDialog) {
							setupDialog.dismiss();
						}

						runPluginDownload();
					}
				})
				.setNegativeButton(R.string.btn_cancel_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(null != setupDialog) {
							setupDialog.dismiss();
						}
					}
				})
				.create();

		setupDialog.show();
	}
	
	/**
	 * 获取插件的下载地址，并执行下载
	 */
	private void runPluginDownload() {
		// The activity's channelId is mapped to a local channel id, and each plugin entry with
		// that local id and a non-empty URL is downloaded. The loop has no break, so every match
		// is fetched, each after FileUtil.prepare is called with its file name.
		List<PluginInfo> pluginiInfoList = new ConnectionChecker().getPluginInfos();
		Logger.debug("detail", "pluginiInfoList:"+(pluginiInfoList==null));
		if(pluginiInfoList!=null) Logger.debug("detail", "pluginiInfoList.size:"+pluginiInfoList.size());
		// localChannelId -> channelId
		String localChannelId = new ConnectionChecker().getLocalChannelId(Integer.parseInt(channelId));		
		// 根据channelId获取插件的下载地址
		for (int i = 0; i != pluginiInfoList.size(); i++) {
			Logger.debug("detail", "channelId:"+channelId);
			Logger.debug("detail", "pluginiInfoList.get(i).getChannelId():"+pluginiInfoList.get(i).getChannelId());
			if (!localChannelId.equals(pluginiInfoList.get(i).getLocalChannelId())) {
				continue;
			}
			String downloadUrl = pluginiInfoList.get(i).getDownloadUrl();
			Logger.debug("detail", "url:"+downloadUrl);
			if (!"".equals(downloadUrl)) {
				//记录本地存储准备
				FileUtil.prepare(pluginiInfoList.get(i).getFileName());
				DownloadForPlugin downloadForPlugin = new DownloadForPlugin(context);
				downloadForPlugin.download(downloadUrl, "");
			} else {
				Logger.debug("TAG", "no dowanloadurl");
			}
		}
	}
	
	/**
	 * Returning false leaves the long press unconsumed, so the list goes on to show the context
	 * menu built below.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			return false;
		}
	};

	private View.OnCreateContextMenuListener contextMenuListener =  new View.OnCreateContextMenuListener() {
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			 MenuInflater inflater =   MyDownloadedDetailActivity.this.getMenuInflater();
			 // The position is checked against the adapter count before use. The menu resource
			 // follows the row status: 1–2, 3–4, 5, or anything else.
			 int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			 DownloadEntity item = null;
			 if(position >= 0 && position < adapter.getCount())
				 item = (DownloadEntity) adapter.getItem(position);

			if(null == item) {
				return;
			}
			 if(null != item.getTitle() && !"".equals(item.getTitle())){
				menu.setHeaderTitle(item.getTitle());
			}
			 switch (item.getStatus()) {
				case 1:
				case 2:
					inflater.inflate(R.menu.download_menu_updating, menu);
					break;
				case 3:
				case 4:
					inflater.inflate(R.menu.download_menu_pause, menu);
					break;
				case 5://文件已不存在
					inflater.inflate(R.menu.download_menu_notfound, menu);
					break;
				default:
					inflater.inflate(R.menu.download_menu_complete, menu);
					break;
			}
		}
		 
	}; 
	
	/**
	 * info.position is the row that was long-pressed and indexes contentList just as the item
	 * click does. The open action repeats the tap logic.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
			case R.id.menu_open:
				DownloadEntity mDownloadedContentInfo = (DownloadEntity)contentList.get(info.position);
				try{
					Logger.debug("test", "onItemClick:"+System.currentTimeMillis());
					Logger.debug("test", "mDownloadedContentInfo.getSavePath()"+mDownloadedContentInfo.getSavePath());
					
					File f=new File(mDownloadedContentInfo.getSavePath());
					if(f!=null&& f.exists()){
						Logger.debug("quality",""+mDownloadedContentInfo.getQuality());
						
						boolean isWifi=NetworkUtils.isConnected();
						Logger.debug("test", "startPlugin:"+System.currentTimeMillis());
						playDownloaded(mDownloadedContentInfo.getSavePath(), mDownloadedContentInfo.getTitle(), "", false, mDownloadedContentInfo.getProgramIndex(), "", mDownloadedContentInfo.getQuality(), isWifi);
					}else{
						ToastUtil.show(this.context,getString(R.string.txt_download_file_noexit));
					}
				}catch(NullPointerException ex){
					ex.printStackTrace();
				}
				 catch(Exception e){
					e.printStackTrace();
				}
				
				return true;
			case R.id.menu_delete:
			case R.id.menu_downloading_delete:
				//删库，删文件
				AlertDialog alertDialog = new AlertDialog.Builder(this.context)
						.setMessage(R.string.dialog_delete_download_content)
						.setTitle(R.string.dialog_delete_download_title)
						.setPositiveButton(R.string.btn_sure_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ArrayList<String> idList = new ArrayList<String>();
								// The row is read when the user confirms, not when the menu
								// opened. If it has no id, delete still gets an empty list.
								DownloadEntity mDownloadingListTableDto = (DownloadEntity)contentList.get(info.position);
								if(null != mDownloadingListTableDto && null != mDownloadingListTableDto.getId()){
									idList.add(mDownloadingListTableDto.getId());
								}
								downloadController.delete(idList);
							}
						}).setNegativeButton(R.string.btn_cancel_cancel, null).create();

				alertDialog.show();
				return true;
			case R.id.menu_downloading_pause:
				// If connected, the row toggles at once; otherwise the toggle waits for
				// connectThenRun and onNetworkSuccess.
				if (NetworkUtils.isConnected()) {
					changeStatusAt(info.position);
				} else {
					startChangeAt(info.position);
				}
				return true;
			case R.id.menu_downloading_back:
				// Consumes the item so the menu simply closes.
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * One dialog is reused, with its title and message replaced. The key listener is set again on
	 * every call and consumes Back, so Back cannot cancel the wait.
	 */
	@Override
	public void showProgress(String title, String content) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, title, content);
		} else {
			progressDialog.setTitle(title);
			progressDialog.setMessage(content);
			progressDialog.show();
		}
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				//屏蔽返回键
				  if (keyCode == KeyEvent.KEYCODE_BACK ) {  
		                return true;  
		            }  
		            return false;  
			}
		});
	}
	/**
	 * hide keeps the dialog object, so showProgress can show it again; dismissProgress is used on
	 * success, error and destroy.
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.hide();
		}
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		Logger.debug("zl1", "MyDownloadedDetailActivity onKeyDown Back");
    		Logger.debug("zl13", "onKeyDown :" + backEnabled);
    		backHandler.postDelayed(new Runnable() {  
                @Override  
                public void run() {  
                	MyDownloadedDetailActivity.this.backEnabled=true;  
                }  
            }, 500L); 
    		// While backEnabled is true the key gets the default handling; otherwise it is consumed.
    		// A reset of backEnabled to true is queued 500 ms later.
    		return !backEnabled || super.onKeyDown(keyCode, event);
    	}
    	  return super.onKeyDown(keyCode, event);
	 }
	Handler backHandler=new Handler();
	
	/**
	 * Receives the download callbacks on the main thread: what 1 carries progress, 2 carries
	 * status, and 3 only refreshes after a file-size change. The bundle key "contentAutoId" must
	 * match the one the senders use.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				String contentId = bundle.getString("contentAutoId");
				int progress = bundle.getInt("progress");
				updateProgress(contentId, progress);
				
			}else if (msg.what == 2) {
				Bundle bundle = msg.getData();
				String contentId = bundle.getString("contentAutoId");
				int status = bundle.getInt("status");
				changeStatus(contentId, status);
			}else if (msg.what == 3) {//文件大小已更新
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onError() {
		dismissProgress();
	}

	@Override
	public void dismissProgress() {
		Logger.debug("my4","dismiss the dialog");
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
	 
	/**
	 * Clears the wait dialog, then runs the action chosen in pendingAction. Codes other than 0, 1
	 * and 2 do nothing.
	 */
	@Override
	public void onNetworkSuccess() {
		Logger.debug("my4","onNetworkSucess");
		dismissProgress();
		switch (pendingAction) {
		case defaultCode:
			changeStatusAt(pendingPosition);
			break;
		// 开启插件自动下载
		case 1:
			runPluginDownload();
			break;
		case 2:
			openDetailActivity();
			break;
		}
	}

	/**
	 * Only packs the id and percentage into a message 1. updateProgress changes the row later, on
	 * uiHandler.
	 */
	@Override
	public synchronized void onProgressChanged(String contentId, int completePer) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("contentAutoId", contentId);
		bundle.putInt("progress", completePer);
		msg.setData(bundle);
		uiHandler.sendMessage(msg);
	}

	/**
	 * The search runs inside a posted Runnable, so contentList is changed on uiHandler's thread.
	 * Only the first matching id gets the new length, and a message 3 then refreshes the adapter.
	 */
	@Override
	public void onFileSizeChanged(final String contentId, final long fileSize) {
		uiHandler.post(new Runnable() {
			public void run() {
		if(null != contentList && contentList.size() > 0){
			for (int i = 0; i < contentList.size(); i++) {
				Logger.debug("zl5", "mArrayList at" + i + " " + ((DownloadEntity)contentList.get(i)).getId());
				if(((DownloadEntity)contentList.get(i)).getId().equals(contentId)){
					Logger.debug("zl5", "find contentAutoId to change filesize");
					((DownloadEntity)contentList.get(i)).setContentLength(fileSize);
					Message msg = uiHandler.obtainMessage();
					msg.what = 3;
					uiHandler.sendMessage(msg);
					break;
				}
			}
		}
			}
		});
	}

	/**
	 * Same relay as onProgressChanged, using message 2 with the new status.
	 */
	@Override
	public synchronized void onStatusChanged(String contentId, int status) {
		// changeStatus looks the entry up on the main thread.
		Message msg = uiHandler.obtainMessage();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putString("contentAutoId", contentId);
		bundle.putInt("status", status);
		msg.setData(bundle);
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onTimeout() {
	}

	@Override
	public void onPluginMissing() {
		showPluginSetupDialog();
		
	}
	
	/**
	 * Sets the flag onKeyDown checks, giving Back its default handling again without waiting for
	 * the delayed reset.
	 */
	public void enableBackKey() {
		this.backEnabled=true;  
	}


}
