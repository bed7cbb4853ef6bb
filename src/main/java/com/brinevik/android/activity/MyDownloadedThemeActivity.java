/*
 * Lists downloaded theme packages inside a nested host activity and keeps each row's progress and
 * status in step with a download service. Every onResume shows a wait overlay, drops the old
 * adapter and runs a DataLoadTask with this activity as callback: fetchData decides whether any
 * theme downloads exist and loads them into downloadList, and onDataLoaded then builds a fresh
 * adapter or shows an empty view. Service callbacks arrive through onProgressChanged,
 * onStatusChanged and onFileSizeChanged. They are turned into handler messages 1, 2 and 3, which
 * update the matching DownloadEntity and refresh the adapter. The row context menu pauses,
 * resumes, deletes or installs an entry. When there is no network, pause and resume first connect
 * through AppSession and finish in onNetworkSuccess, using the saved pendingPosition and
 * networkAction.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.service.DownloadService;
import com.brinevik.dao.ContentRepository;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.android.adapter.DownloadedListAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.controller.ProgressListener;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.callback.DownloadController;
import com.brinevik.android.callback.DownloadQueueController;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.core.ChannelHelper;
import com.brinevik.android.core.DownloadManager;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ServiceUtils;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.download.DownloadEntity;

import java.io.File;
import java.util.ArrayList;

public class MyDownloadedThemeActivity extends Activity implements ActivityCallback, ProgressListener,DialogCallback {
	/**
	 * List position saved by startNetworkRequest so that onNetworkSuccess can toggle the same row
	 * once the connection succeeds.
	 */
	private int pendingPosition;
	private String channelId;
	private String opusId;
	private String opusName;
	private Display display = null;
	/**
	 * The third ancestor activity, set in onCreate; dialogs, toasts, the adapter, the DAOs and the
	 * install intent all use it instead of this activity.
	 */
	Context context = null;
	ListView listView = null;
	private LinearLayout emptyLayout = null;
	DownloadedListAdapter downloadAdapter = null;
	/**
	 * Raw list of DownloadEntity rows. It is replaced only when fetchData finds downloads, so
	 * after an empty load it keeps its earlier contents.
	 */
	ArrayList downloadList = null;
	private RelativeLayout waitProgressLayout=null;
	int selectedIndex = -1;
	DownloadQueueController downloadOperator = null;
	private ContentRepository themeQuery = null;
	private AlertDialog dialog = null;
	private ProgressDialog progressDialog = null;
	/**
	 * First read from the intent, then overwritten by every fetchData; onDataLoaded uses it to
	 * choose between the list and the empty view.
	 */
	private boolean isDownloaded = false;
	private RelativeLayout titleLayout = null;
	AppSession downloadController;
	/**
	 * Chooses what onNetworkSuccess does: 0 toggles pendingPosition, 1 calls
	 * themeDownloader.handleChoice. startNetworkRequest sets it to 0.
	 */
	int networkAction;
	/**
	 * Assigned only in the empty branch of onDataLoaded; onNetworkSuccess case 1 needs it to be
	 * set.
	 */
	DownloadController themeDownloader;
	/**
	 * Requires the shell above the grandparent to be the MainActivity; any other host throws
	 * ClassCastException on click.
	 */
	View.OnClickListener emptyButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((MainActivity) (MyDownloadedThemeActivity.this
					.getParent().getParent().getParent())).gotoTheme();
		}
	};
	
	
	/**
	 * Order matters: context must be set before AppSession, DownloadManager, ContentIdResolver and
	 * initListView use it. initListView must also run here, because onResume relies on
	 * waitProgressLayout being found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_downloading);
		Logger.log("zl2", "MyDownloadedThemeActivity onCreate");
		// getParent() is null for an activity that is not embedded, so without three levels of
		// parents this chain throws NullPointerException.
		context = this.getParent().getParent().getParent();
		if (downloadController == null){
			downloadController = AppSession.getInstance(context,
					this);
		}
		downloadOperator = new DownloadManager(context);
        themeQuery = new ContentIdResolver(context);
		readIntentParams();
		initTitle();
		initListView();
	}

	/**
	 * Clears whatever listener the service held and registers this activity, so progress, status
	 * and size callbacks reach this screen while it is started.
	 */
	@Override
	protected void onStart() {
		Logger.log("zl2", "MyDownloadedThemeActivity onStart");
		super.onStart();
		DownloadService.clearListener();
		DownloadService.setDownloadStateListener(this);
	}

	/**
	 * Every resume reloads from scratch. The old adapter is recycled and set to null so that
	 * onDataLoaded builds a new one over the newly loaded downloadList. The AppSession is fetched
	 * again with this as its callback.
	 */
	@Override
	protected void onResume() {
		Logger.log("zl2", "MyDownloadedThemeActivity onResume");
		waitProgressLayout.setVisibility(View.VISIBLE);
		if(downloadAdapter != null){
			downloadAdapter.recycle();
			downloadAdapter = null;
		}
		new DataLoadTask(this).execute();
		downloadController = AppSession.getInstance(context,
				this);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		Logger.log("zl2", "MyDownloadedThemeActivity onStop");
		super.onStop();
	}

	/**
	 * Every key goes to the parent activity, and the parent's return value decides whether the
	 * event counts as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log("zl2", "MyDownloadedThemeActivity onKeyDown");
		return this.getParent().onKeyDown(keyCode, event);
	}


	/**
	 * Closes any progress dialog and detaches this activity from DownloadService before the
	 * activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		Logger.log("zl2", "MyDownloadedThemeActivity onDestroy");
		dismissProgress();
		DownloadService.clearListener();

		super.onDestroy();
	}

	@Override
	public void onDataLoaded() {
		// The adapter is created only when it is null, and onResume nulls it, so each reload binds
		// a new adapter to the current downloadList.
		waitProgressLayout.setVisibility(View.GONE);
		
        if (isDownloaded) {
        	if (emptyLayout != null) {
        		emptyLayout.setVisibility(View.GONE);
        	}
        	if (downloadAdapter == null) {
        		downloadAdapter = new DownloadedListAdapter(
        				context, downloadList,
						downloadOperator);
        		Logger.log("zl9",(downloadAdapter==null)?"adapter is null":"adapter is not null");
        		Logger.log("zl9",(listView==null)?"mListView is null":"mListView is not null");
        		listView.setAdapter(downloadAdapter);
        	} 
        	if (downloadList != null && downloadList.size() > 0) {
        	}
        	downloadAdapter.notifyDataSetChanged();
		} else {
			// 显示提示无下载记录
			themeDownloader = ChannelHelper.getInstance();
			
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				showEmptyView(channelId);
			}
	
	
		}
	}

	/**
	 * The list keeps whatever it showed before; only the overlay is hidden and a failure toast is
	 * shown.
	 */
	@Override
	public void onLoadFailed() {
		waitProgressLayout.setVisibility(View.GONE);
		Toast.makeText(context, R.string.toast_loaddata_fault, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Progress is packed into a what=1 message so the row update runs on the handler's thread
	 * rather than inside the service callback.
	 */
	@Override
	public void onProgressChanged(String contentAutoId, int progress) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		Bundle b = new Bundle();
		b.putString("contentAutoId", contentAutoId );
		b.putInt("progress", progress);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Remembers the row, asks AppSession to connect and shows a wait dialog. onNetworkSuccess then
	 * dismisses the dialog and toggles the row, while onError only dismisses it.
	 */
	private void startNetworkRequest(int position) {
		pendingPosition = position;
		networkAction = 0;
		downloadController = AppSession.getInstance(context,
				this);
		downloadController.connect();
		showProgress(
				getString(R.string.dialog_wait_connect_net_title),
				getString(R.string.dialog_wait_connect_net_content));
	}
	
	/**
	 * Only the first entity whose getId equals the id is changed. The size is written in this
	 * call, and only the adapter refresh goes through the handler as what=3.
	 */
	@Override
	public void onFileSizeChanged(String contentAutoId, long fileSize) {
		if (null == downloadList ){
			return;
		}
		if (downloadList.size() > 0) {
			for(int i = 0; i< downloadList.size();i++){
				if (((DownloadEntity) downloadList.get(i)).getId().equals(contentAutoId)) {
					Logger.log("zl5","find contentAutoId to change filesize");
					((DownloadEntity) downloadList.get(i)).setContentLength(fileSize);
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendMessage(msg);
					break;
				}
			}
		}
	}

	/**
	 * One ProgressDialog is reused: the first call creates and shows it, later calls retitle and
	 * show it again. The key listener is attached anew on every call.
	 */
	@Override
	public void showProgress(String title, String message) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, title, message);
		} else {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
		progressDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
	}
	
	/**
	 * Opens the saved file through ACTION_VIEW with the package-archive MIME type, started from
	 * the ancestor context.
	 */
	void installApk(DownloadEntity item) {
		String filePath = item.getSavePath();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * The status is packed into a what=2 message for the handler, in the same way as progress.
	 */
	@Override
	public void onStatusChanged(String contentAutoId, int status) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		Bundle b = new Bundle();
		b.putString("contentAutoId", contentAutoId );
		b.putInt("status", status);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
		
	  /**
	   * Handles three message kinds: 1 sets row progress, 2 sets row status, and 3 refreshes the
	   * adapter.
	   */
	  Handler handler = new Handler(){

	    	@Override
	    	public void handleMessage(Message msg) {
	    		Logger.log("mj-101","msg"+msg);
	    		switch (msg.what) {
	    		case 1://进度
	    			int i = 0;
	    			Bundle b = msg.getData();
	    			int progress = b.getInt("progress");
	    			String contentAutoId = b.getString("contentAutoId");
	    			Logger.log("mj-101","contentAutoId"+contentAutoId);
	    			if (downloadList != null) {
	    				// If no row matches, i ends equal to the size. For example, with 3 rows
	    				// and no match i is 3, and the i<size check below skips the update.
	    				for (i = 0;i < downloadList.size();i++) {
	    					if (((DownloadEntity) downloadList.get(i)).getId().equals(contentAutoId)){
	    						break;
	    					}
	    				}
	    				Logger.log("mj-101","i="+i+"   "+progress);
	    				if (listView != null && downloadList != null && i<downloadList.size()) {
	    					// Row progress bars are tagged with Integer.valueOf(contentAutoId), so
	    					// the id must be numeric. Progress is saved to the entity even when
	    					// its bar is not among the list's current views.
	    					ProgressBar pb = (ProgressBar) listView.findViewWithTag(Integer.valueOf(contentAutoId));
	    					Logger.log("mj-101","pb="+pb+"   "+((DownloadEntity)downloadList.get(i)).getProgress());
	    					((DownloadEntity)downloadList.get(i)).setProgress(progress);
	    					if (pb != null) {
	    						pb.setProgress(progress);
	    					}
	    				}
	    			}
					break;
	    		case 2://状态
	    			Bundle b2 = msg.getData();
	    			String contentAutoId2 = b2.getString("contentAutoId");
	    			int status = b2.getInt("status");
	    			// The incoming id may match either contentAutoId or contentId. The toast shows
	    			// whether or not a row matched: status 5 gives the success toast, 4 the
	    			// failure toast.
	    			if (downloadList != null && downloadList.size() > 0) {
	    				for (int j = 0;j < downloadList.size();j++) {
	    					if (((DownloadEntity) downloadList.get(j)).getId().equals(contentAutoId2)
	    							||((DownloadEntity) downloadList.get(j)).getContentId().equals(contentAutoId2)){
	    						Logger.log("zl4","find contentAutoId to change status");
	    						((DownloadEntity) downloadList.get(j)).setStatus(status);
	    						// The refresh goes out as a separate what=3 message, so it runs
	    						// after this message and only when the adapter exists.
	    						Message msg3 = handler.obtainMessage();
	    						msg3.what = 3;
	    						handler.sendMessage(msg3);
	    						break;
	    					}
	    				}
	    				// When downloadList is null or empty, neither toast is shown.
	    				if (status==5) {
	    					Toast.makeText(context, R.string.download_toast_success, Toast.LENGTH_SHORT).show();
	    				}else if (status==4){
	    					Toast.makeText(context, R.string.download_toast_fail, Toast.LENGTH_SHORT).show();
	    				}
	    			}
	    			break;
	    		case 3:
					// Skipped while onDataLoaded has not yet created downloadAdapter.
					if (downloadAdapter != null) {
						downloadAdapter.notifyDataSetChanged();
					}
					break;
				}
	    	}
		
	    };  
	
	  
	    
	/**
	 * The dialog is closed first, then the action chosen by networkAction is carried out.
	 */
	@Override
	public void onNetworkSuccess() {
		Logger.log("my4", "onNetworkSucess");
		dismissProgress();
		switch (networkAction) {
		case 0:
			toggleDownloadStatus(pendingPosition);
			break;
		case 1:
            themeDownloader.handleChoice(ChannelType.THEME.getId());
            
			break;
		}
	}
	/**
	 * hide keeps the dialog object, so the next showProgress reshows the same instance.
	 */
	public void hideProgress(){
		if (progressDialog != null) {
			progressDialog.hide();
		}
	}
		
	/**
	 * A failed connection only closes the dialog; pendingPosition is kept but not acted on.
	 */
	@Override
	public void onError() {
		dismissProgress();
	}
		
	
	/**
	 * The field is not cleared, so a later showProgress calls show() again on the same dialog.
	 */
	@Override
	public void dismissProgress() {
		Logger.log("my4", "dismiss the dialog");
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
	}

	/**
	 * Builds the empty-state view in code: a text and a button, each three quarters of the display
	 * width, laid over the content with addContentView. The button uses emptyButtonListener to
	 * open themes in the host.
	 */
	private void showEmptyView(String channelId) {

		display = this.getWindowManager().getDefaultDisplay();
		emptyLayout = new LinearLayout(context);
		emptyLayout.setOrientation(LinearLayout.VERTICAL);
		emptyLayout.setBackgroundColor(context.getResources().getColor(R.color.background_color));

		TextView textView = new TextView(context);
		
		textView.setText(R.string.txt_no_downloaded);
		textView.setTextSize(20);
		textView.setTextColor(context.getResources().getColor(R.color.alltext_color));
		// Example: a display 480 pixels wide gives (480*3)/4 = 360 pixels for both the text and
		// the button.
		textView.setWidth((display.getWidth() * 3) / 4);
		textView.setGravity(Gravity.LEFT);
		Button btnToRecommend = new Button(context);
		btnToRecommend.setText(R.string.txt_want_download_theme);

		btnToRecommend.setId(6);
		btnToRecommend.setGravity(Gravity.CENTER);

		btnToRecommend.setWidth((display.getWidth() * 3) / 4);

        btnToRecommend.setOnClickListener(emptyButtonListener);

		// The same LayoutParams object, with a 20-pixel top margin and centred gravity, is used
		// for both children.
		RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rlp.setMargins(0, 20, 0, 0);
		rlp.gravity = Gravity.CENTER;
		emptyLayout.addView(textView, rlp);
		emptyLayout.addView(btnToRecommend, rlp);

		addContentView(emptyLayout, new RadioGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row is found through its progress bar's tag, not by position. Only status 5
			// offers to install.
			DownloadEntity item = findDownloadItem(((ProgressBar) view.findViewById(R.id.progresspb)).getTag().toString());
			
			// Entries in any status other than 5 ignore the tap. If building or showing the dialog
			// throws, a failure toast is shown instead.
			if (item != null && item.getStatus() == 5) {
				Logger.log("mzl3","installApk");
				try {
					new AlertDialog.Builder(context)
					.setTitle(R.string.dialog_setup_theme_title)
					.setMessage(R.string.dialog_setup_theme_content)
					.setPositiveButton(R.string.btn_sure_cancel,
							new InstallThemeClickListener(MyDownloadedThemeActivity.this, item))
					.setNegativeButton(R.string.btn_cancel_cancel, null)
					.create().show();
				}catch(Exception ex){
					Toast.makeText(context, R.string.toast_setup_theme_fault, 2000).show();
				}
			}
		}
		
	};
	
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning false leaves the long press unconsumed, so the list goes on to open the
			// context menu built by contextMenuListener.
			return false;
		}
		
	};
	
	/**
	 * A missing channelId extra stays null; later Integer.valueOf(null) in loadDownloadList throws
	 * NumberFormatException, which fetchData turns into a failed load.
	 */
	private void readIntentParams() {	
		Intent in = this.getIntent();
		channelId = in.getStringExtra("channelId");
		opusId = in.getStringExtra("opusId");
		opusName = in.getStringExtra("opusName");
		isDownloaded = in.getBooleanExtra("isDownloaded", false);
		Logger.log("zl",  "MyDownloadedThemeActivity get Intent params:channelId=" + channelId +
						" opusId=" + opusId + " opusName=" + opusName + " isDownloaded=" + isDownloaded);
	}
	
	private void initTitle() {
		titleLayout = (RelativeLayout)findViewById(R.id.Title);
		//hide my download layout
		titleLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The null checks make this safe to call more than once; the three listeners are attached only
	 * when the list view is first found.
	 */
	private void initListView() {
		if (waitProgressLayout == null) {
			waitProgressLayout = (RelativeLayout) findViewById(R.id.wait_Progress);
		}
		if (listView == null) {
			listView = (ListView) findViewById(R.id.downLoadingList);
			ListViewHelper.applyStyle(listView, context);
			listView.setOnItemClickListener(itemClickListener);
			listView.setOnItemLongClickListener(itemLongClickListener);
			listView.setOnCreateContextMenuListener(contextMenuListener);
		}
	}

	
	/**
	 * A new ContentIdResolver is made on each call. A null list is turned into an exception so
	 * that fetchData reports failure rather than an empty success.
	 */
	private void loadDownloadList() throws Exception {
        ContentRepository contentDownloadedQuery = new ContentIdResolver(context);
        Logger.log("zl", "MyDownloadedThemeActivity loaddata channelId="+channelId+" opusId="+opusId);
		downloadList = contentDownloadedQuery.getDownloadedList(Integer
				.valueOf(channelId), opusId);

		if (downloadList ==null) {
			throw new Exception("MyDownloadedThemeActivity loaddata error getdata: null ");
		}
	}

	
	/**
	 * The params are not read. Only an exception gives false; when no theme has been downloaded
	 * the result is true with isDownloaded false, and onDataLoaded then shows the empty view.
	 */
	@Override
	public boolean fetchData(String... params) {
		boolean flag = true;
		try {
			isDownloaded = themeQuery.hasDownloaded(ChannelType.THEME.getId());
			Logger.log("zl8", isDownloaded? "isDownloaded":"is not Downloaded");
	        if (isDownloaded) {
				loadDownloadList();
			}
		} catch (Exception ex) {
			flag = false;
			ex.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Linear search by getId where the first match wins; the result is null when the list is null
	 * or no entry matches.
	 */
	private DownloadEntity findDownloadItem(String contentAutoId) {
		if (downloadList != null){
            for (Object entry : downloadList) {
                DownloadEntity item = (DownloadEntity) entry;
                if (item.getId().equals(contentAutoId)){
                    return item;
                }
            }
            Logger.log("my7","DownloadingListTableDto is null...");
            return null;
		}
		Logger.log("zl8","mArrayList is null");
		return null;
	}

		
    /**
     * Status 3 or 4 resumes and status 1 or 2 pauses. Any other status leaves the download alone
     * but still marks the row as changing. The list is disabled for 1000 ms and re-enabled through
     * the handler, so repeated taps are ignored. downloadAdapter must already exist, which
     * onDataLoaded guarantees.
     */
    private void toggleDownloadStatus(int position) {

        DownloadEntity item = (DownloadEntity) downloadList
                .get(position);

        String contentId = item.getId();
        if (item.getStatus() == 4
                || item.getStatus() == 3) {
            downloadOperator.resume(contentId);

        } else if (item.getStatus() == 2
                || item.getStatus() == 1) {
            downloadOperator.pause(contentId);
        }

		downloadAdapter.setChangingItem(item.getId());
		downloadAdapter.notifyDataSetChanged();
		
        listView.setEnabled(false);
		Toast.makeText(context, R.string.download_toast_change_status, 1000).show();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.setEnabled(true);
            }
        }, 1000L);

    }


	/**
	 * A timeout changes nothing here, so any progress dialog stays on screen.
	 */
	@Override
	public void onTimeout() {
	}

	


    /**
     * The items depend on the row's status: 1 or 2 gives stop and delete, 3 or 4 gives continue
     * and back, anything else gives open and delete. Both stop and continue use
     * menu_downloading_pause, and toggleDownloadStatus picks the direction from the status.
     */
    private View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                ContextMenu.ContextMenuInfo menuInfo) {
            int mPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
            DownloadEntity item = (DownloadEntity) downloadList
                    .get(mPosition);
            int status = item.getStatus();
            if (status == 1 || status == 2) {
            	menu.add(0, R.id.menu_downloading_pause, 0, R.string.menu_downloading_stop);
                menu.add(0, R.id.menu_downloading_delete, 0, R.string.menu_downloading_delete);
            } else if (status == 3 || status == 4) {
    			menu.add(0, R.id.menu_downloading_pause, 0, R.string.menu_downloading_continue);
                menu.add(0, R.id.menu_downloading_back, 0, R.string.menu_downloading_back);
            } else {
            	menu.add(0, R.id.menu_open, 0, R.string.menu_open);
                menu.add(0, R.id.menu_delete, 0, R.string.menu_delete);
            }
        }
    };

    /**
     * Open asks to install only when the APK is not yet installed and otherwise says it already
     * is. Both delete ids share one confirm dialog. Pause or continue runs at once when connected,
     * or after connecting otherwise. Back is consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        DownloadEntity downloadItem =null;
        // Get the context menu item the user selected
        int id = item.getItemId();
        switch (id) {
        case R.id.menu_open: //打开
        	downloadItem = (DownloadEntity) downloadList
            .get(menuInfo.position);
        		if (!ServiceUtils.isApkInstalled(context, downloadItem.getSavePath())){
        			try {
        				new AlertDialog.Builder(context)
        				.setTitle(R.string.dialog_setup_theme_title)
        				.setMessage(R.string.dialog_setup_theme_content)
        				.setPositiveButton(R.string.btn_sure_cancel,
        						new InstallThemeClickListener(MyDownloadedThemeActivity.this, downloadItem))
        						.setNegativeButton(R.string.btn_cancel_cancel, null)
        						.create().show();
        			} catch(Exception ex) {
        				Toast.makeText(context, R.string.toast_setup_theme_fault, 2000).show();
        			}
        		}else
        			Toast.makeText(this.context, R.string.download_toast_theme_already_install, Toast.LENGTH_SHORT).show();
        	return true;
        	
        case R.id.menu_delete:
        case R.id.menu_downloading_delete:
        	new AlertDialog.Builder(context)
        	.setMessage(R.string.dialog_delete_download_content)
        	.setTitle(R.string.dialog_delete_download_title)
        	.setPositiveButton(R.string.btn_sure_cancel,new DeleteDownloadClickListener(MyDownloadedThemeActivity.this, menuInfo))
        	.setNegativeButton(R.string.btn_cancel_cancel, null).create().show();
            return true;
            
        case R.id.menu_downloading_pause:
            // 暂停 / 开始
        	if(NetworkUtils.isConnected()) {
                toggleDownloadStatus(menuInfo.position);
			} else {
				startNetworkRequest(menuInfo.position);
			}
            return true;
        case R.id.menu_downloading_back:
        	return true;
        default:
            return super.onContextItemSelected(item);
        }
    }	

}
