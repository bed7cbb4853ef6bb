/*
 * Shows the downloaded items of one channel, whose numeric id comes from the intent extra
 * channelId, as a paged list inside two levels of parent activities. Each resume rereads the
 * channel, registers listeners keyed by its id, and starts a DataLoadTask. fetchData checks
 * whether the channel has downloads and loads the first page of ten, and onDataLoaded then either
 * fills the list through a DownloadAdapter or shows a generated empty view whose button opens
 * another screen. Tapping a row opens MyDownloadedDetailActivity, a footer row appends the next
 * page, and the context menu opens or deletes an entry.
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
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.dao.ContentRepository;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.android.R;
import com.brinevik.android.adapter.DownloadAdapter;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.callback.DownloadController;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.core.ChannelHelper;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.download.DownloadDetail;
import com.brinevik.model.dto.download.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MyDownloadedActivity extends Activity implements ActivityCallback,DialogCallback
{
	Context context = null;
	ArrayList<DownloadItem> downloadItems = null;
	private DownloadAdapter adapter = null;
	private LinearLayout emptyView = null;
	/**
	 * Maps a channel id to the listener to attach. Only contextMenuListeners is created here;
	 * itemClickListeners is built by registerListeners, so that method must run before
	 * initListView reads the map.
	 */
	private HashMap itemClickListeners,contextMenuListeners = new HashMap();
	/**
	 * Set by fetchData and read by onDataLoaded to choose between the list and the empty view.
	 */
	private boolean hasData = false;
	private Display display = null;
	AppSession presenter = null;
	private ProgressDialog progressDialog = null;
	ProgressDialog deleteDialog = null;
	/**
	 * Passed to downloadController.handleChoice in onNetworkSuccess; stays -1 unless reassigned.
	 */
	int lastClickedButtonId = -1;
	private ListView downloadListView = null;
	private RelativeLayout waitProgress = null;
	ContentRepository downloadService = null;
	DownloadController downloadController;
	private long lastLoadTime = 0;
	String channelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_downloaded);

		Logger.debug("zl8","MyDownloadedActivity onCreate!");
		// The grandparent activity, two levels up, is the context used for created views, dialogs
		// and started activities.
		context = this.getParent().getParent();
		downloadService =  new ContentIdResolver(context);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("zl8","MyDownloadedActivity Destroy!");
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key events are handled by the parent activity, and its result is returned unchanged.
		return  getParent().onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		Logger.debug("zl8","MyDownloadedActivity onResume");
		// Runs on every resume, so the list is reloaded each time the screen returns to the front.
		initAndLoad();
		super.onResume();
	}

	/**
	 * Replaces downloadItems with page pageIndex of at most ten items. The list object held before
	 * is left untouched, which the load-more handler relies on.
	 */
	private void loadItems(int pageIndex)
	{
		lastLoadTime = System.currentTimeMillis();
		downloadItems = new ArrayList<DownloadItem>();

		if(downloadService==null)
		{
			downloadService =  new ContentIdResolver(context);
		}
		downloadItems = downloadService.findDownloads(Integer.valueOf(channelId),(pageIndex),10);

		Logger.debug("my8","channelId:"+channelId);
	}

	/**
	 * Hands the file at the detail's path to an app that views Android package archives, starting
	 * it from the grandparent context.
	 */
	private void openDownloadedFile(DownloadDetail detail)
	{
		String downloadPath = detail.getFilePath();
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setDataAndType
		(Uri.fromFile(new File(downloadPath)), 
				"application/vnd.android.package-archive");   
		context.startActivity(intent);
	}

	private void showEmptyView(String channelId)
	{
		display = getWindowManager().getDefaultDisplay();

		emptyView = new LinearLayout(this.context);
		emptyView.setBackgroundColor(context.getResources().getColor(R.color.background_color));
		emptyView.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this.context);
		title.setText(R.string.txt_no_downloaded);
		title.setTextSize(20);
		title.setTextColor(context.getResources().getColor(R.color.alltext_color));
		// Title and button each take three quarters of the screen width, e.g. 360 pixels on a
		// 480-pixel-wide display.
		title.setWidth(display.getWidth()*3/4);
		title.setGravity(Gravity.LEFT);
		Button wantDownload = new Button(this.context);
		// The cartoon channel gets button id 2 and any other channel id 4; emptyButtonListener
		// uses these ids to pick the screen to open.
		if(channelId.equals(String.valueOf(ChannelType.CARTOON.getId())))
		{
			wantDownload.setText(R.string.txt_want_download_cartoon);
			wantDownload.setId(2);

		}
		else
		{
			wantDownload.setText(R.string.txt_want_download_animation);
			wantDownload.setId(4);
		}
		wantDownload.setGravity(Gravity.CENTER);
		wantDownload.setWidth(display.getWidth()*3/4);
		wantDownload.setOnClickListener(emptyButtonListener);
		// One parameter object is shared by both children, giving each a 20-pixel top margin and
		// centred gravity.
		LinearLayout.LayoutParams lps = new RadioGroup.LayoutParams
		(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lps.setMargins(0, 20, 0, 0);
		lps.gravity = Gravity.CENTER;
		emptyView.addView(title, lps);
		emptyView.addView(wantDownload, lps);
		// Laid over the existing content. It is built once, and onDataLoaded only toggles its
		// visibility afterwards.
		this.addContentView(emptyView,new RadioGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}



	/**
	 * Returns the first detail from page 1 (up to ten) of the opus at the given list position; an
	 * empty result makes get(0) throw.
	 */
	final DownloadDetail getDetail(int positionId)
	{
		return
		(DownloadDetail)this.downloadService.findDownloadDetails(Integer.valueOf(channelId),downloadItems.get(positionId).getOpusId(),1,10).get(0);
	}

	final void openDetail(String opusName,String opusId)
	{
		Intent intent = new Intent(context,MyDownloadedDetailActivity.class);
		intent.putExtra("opusName", opusName);
		intent.putExtra("opusId", opusId);
		intent.putExtra("channelId", channelId);
		// CLEAR_TOP closes activities above an existing instance of the detail screen instead of
		// stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	final void initAndLoad()
	{
		// channelId must hold a number: registerListeners, initListView and fetchData all parse it
		// with Integer.valueOf.
		channelId = this.getIntent().getStringExtra("channelId");
		registerListeners();
		initListView();
		this.waitProgress.setVisibility(View.VISIBLE);
		this.downloadListView.setVisibility(View.GONE);
		// Loading runs in DataLoadTask with this activity as callback; the indicator made visible
		// above is hidden again by onDataLoaded or onLoadFailed.
		new DataLoadTask(this).execute();
		Logger.debug("zl","MyDownloadedActivity get Intent params:channelId="+channelId);
	}

	private void initListView()
	{
		if(waitProgress==null)
		{
			waitProgress = (RelativeLayout)findViewById(R.id.wait_Progress);
		}
		// The list view is looked up and wired only once, so later resumes keep the listeners
		// attached for the first channelId read.
		if(downloadListView==null)
		{
			downloadListView = (ListView)findViewById(R.id.list_downloaded);
			ListViewHelper.applyStyle(downloadListView, context);
			AdapterView.OnItemClickListener itemClickListener =
				(AdapterView.OnItemClickListener)itemClickListeners.get(Integer.valueOf(channelId));

			if(itemClickListener!=null)
			{
				Logger.debug("zl8",downloadListView==null?"downloadedListView is null":"not null");
				Logger.debug("zl8",itemClickListener==null?"listener is null":" not null");
				downloadListView.setOnItemClickListener(itemClickListener);
			}
			View.OnCreateContextMenuListener contextMenuListener
			= (View.OnCreateContextMenuListener)this.contextMenuListeners.get(Integer.valueOf(channelId));
			if(contextMenuListener!=null)
			{
				downloadListView.setOnCreateContextMenuListener(contextMenuListener);
			}
		}
	}

	private void loadFirstPage()
	{
		loadItems(1);
	}
	View.OnClickListener emptyButtonListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			// Button ids 2 and 4 come from showEmptyView; after either launch, and for any other
			// id, the grandparent activity is finished.
			switch(v.getId())
			{
			case 2:
				Intent intent = new Intent();
				intent.setClass(context, OnlineMovieActivity.class);
				startActivity(intent);
				Logger.debug("my10","get Intent from empty button: Cartoon");
				break;
			case 4:
				Intent intent2 = new Intent();
				intent2.setClass(context, TvActivity.class);
				startActivity(intent2);
				Logger.debug("my11","get Intent from empty button: Tv");
				break;
			}
			getParent().getParent().finish();


		}



	};
	Handler reloadHandler = new ReloadHandler(this);

	private void refreshAdapter()
	{
		// An empty result keeps the current adapter but clears it; otherwise a new adapter is
		// built from downloadItems and set on the list.
		if(this.downloadItems.size()==0)
		{
			if(this.adapter!=null)
			{
				adapter.clearItems();
				adapter.notifyDataSetChanged();
			}

		}
		else
		{
			adapter = new DownloadAdapter(context,downloadItems,Integer.valueOf(channelId));
			downloadListView.setAdapter(adapter);
		}

	}
	private void registerListeners()
	{
		itemClickListeners = new HashMap();
		itemClickListeners.put(Integer.valueOf(channelId), itemClickListener);
		contextMenuListeners.put(Integer.valueOf(channelId), contextMenuListener);
	}

	/**
	 * Attached to the list for the current channel through registerListeners and initListView.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The footer row with id layout_more loads the next page: with 20 items shown, 20/10+1
			// = 3 is requested. Because loadItems replaces downloadItems, the shown list is kept
			// first, the new page is appended to it, and the combined list is restored before the
			// adapter is rebuilt.
			if(view.getId()==R.id.layout_more)
			{
				ArrayList<DownloadItem> shownItems = downloadItems;
				loadItems(downloadItems.size()/10+1);
				shownItems.addAll(downloadItems);
				downloadItems = shownItems;
				refreshAdapter();

			}
			else
			{
				DownloadItem item = downloadItems.get(position);
				openDetail(item.getOpusName(),item.getOpusId());
			}

		}
	};

	AdapterView.OnItemClickListener downloadItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DownloadItem item = downloadItems.get(position);
			openDetail(item.getOpusName(),item.getOpusId());

		}

	};

	View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener()
	{
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// Items chosen from this menu are handled in onContextItemSelected.
			getMenuInflater().inflate(R.menu.onlinemenu, menu);
		}

	};

	/**
	 * Called once loading ends, and reads the hasData flag set by fetchData. presenter and
	 * downloadController are assigned only on the empty path.
	 */
	@Override
	public void onDataLoaded() {

		this.waitProgress.setVisibility(View.GONE);
		if(this.hasData)
		{
			if(emptyView!=null)
			{
				emptyView.setVisibility(View.GONE);
			}

			refreshAdapter();

			this.downloadListView.setVisibility(View.VISIBLE);
		}
		else
		{
			presenter = AppSession.getInstance(context,this);
			downloadController = ChannelHelper.getInstance();
			if(this.emptyView==null)
			{
				showEmptyView(channelId);
			}
			else
			{
				emptyView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void showProgress(String title, String message) {
		// One dialog is created with the grandparent context and reused; later calls only retitle
		// and reshow it.
		if(progressDialog == null)
		{
			progressDialog = ProgressDialog.show(context, title, message);
		}
		else
		{
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.show();
		}

		// A new DownloadedProgressKeyListener is set on every call, replacing the previous one.
		progressDialog.setOnKeyListener(new DownloadedProgressKeyListener(this));

	}

	@Override
	public boolean fetchData(String... params) {
		// Returns true when the check and any first-page load finish without an exception; any
		// exception, including one from a non-numeric channelId, leaves success false and is not
		// rethrown.
		boolean success = false;
		try{
			hasData = this.downloadService.hasDownloaded(Integer.valueOf(channelId));
			if(this.hasData)
			{
				loadFirstPage();
			}
			success = true;
		}
		catch(Exception e)
		{

		}

		return success;
	}

	@Override
	public void onLoadFailed() {
		this.waitProgress.setVisibility(View.GONE);
		Toast.makeText(context, R.string.toast_loaddata_fault, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void dismissProgress() {
		Logger.debug("my4", "dismiss the dialog");
		if(this.progressDialog!=null)
		{
			this.progressDialog.dismiss();
		}


	}

	@Override
	public void onNetworkSuccess() {
		dismissProgress();
		Logger.debug("zl", "last click button id="+lastClickedButtonId);
		// Forwards the remembered button id to downloadController, which onDataLoaded sets on the
		// empty path.
		downloadController.handleChoice(lastClickedButtonId);

	}
	public void hideProgress()
	{
		if(this.progressDialog!=null)
		{
			// hide keeps the dialog for reuse, whereas dismissProgress dismisses it.
			progressDialog.hide();
		}
	}

	@Override
	public void onTimeout() {
		dismissProgress();

	}

	@Override
	public void onError() {
		this.dismissProgress();

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = menuInfo.position;
		// menuInfo.position indexes downloadItems, the list the adapter was built from.
		DownloadItem currentItem = downloadItems.get(position);

		switch (item.getItemId()) {

		case R.id.menu_open:
			openDetail(currentItem.getOpusName(),currentItem.getOpusId());
			return true;
		case R.id.menu_delete:
			// The wait dialog is prepared once, indeterminate and not cancellable, and kept in
			// deleteDialog; it is not shown here.
			if(deleteDialog==null)
			{
				deleteDialog = new ProgressDialog(context);
				deleteDialog.setIndeterminate(true);
				deleteDialog.setCancelable(false);
				deleteDialog.setIcon(R.drawable.icon);
				deleteDialog.setTitle(R.string.wait_dialog_deleting_title);
				deleteDialog.setMessage(context.getString(R.string.wait_dialog_deleting_content));
			}
			// Nothing is deleted until the positive button is pressed; its
			// DeleteOpusDownloadsListener receives this activity, the item and its position, while
			// the negative button only closes the dialog.
			new AlertDialog.Builder(context)
			   .setMessage(R.string.dialog_delete_download_content)
			   .setTitle(R.string.dialog_delete_download_title)
			   .setPositiveButton(R.string.btn_sure_cancel,
					   new DeleteOpusDownloadsListener(this,currentItem,position))
			   .setNegativeButton(R.string.btn_cancel_cancel, null)
			   .create().show();
			return true;
		// Any other item falls through to the default handling below.
		default:
		}
		return super.onContextItemSelected(item);
	}

}
