/*
 * Shows detail for one theme item and handles its download and collection actions. onCreate reads
 * the id and name from the intent and binds views with the action buttons disabled and several
 * hidden. It then starts ThemeDetailInitTask and creates the DetailPlayer that performs downloads.
 * bindContent copies the loaded fields into the views and enables the buttons. A download goes
 * through downloadCurrent to DetailPlayer with the themeDownload key, and onPlayNext reports it
 * when that key comes back. The collection button runs ThemeCollectTask through a DataLoadTask.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.ThemeGalleryAdapter;
import com.brinevik.android.listener.DownloadListener;
import com.brinevik.android.core.DetailPlayer;
import com.brinevik.android.menu.MenuHandler;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.api.service.ThemeDetailService;
import com.brinevik.constant.ActionKey;
import com.brinevik.constant.ChannelType;
import com.brinevik.constant.StatType;
import com.brinevik.model.dto.CartoonItem;
import com.brinevik.model.dto.theme.ThemeDetailInfoDto;
import com.brinevik.stat.Analytics;
import com.brinevik.framwork.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ThemeDatilActivity extends Activity implements View.OnClickListener,
		DownloadListener {
	String logTag = "ThemeDatilActivity";
	Context context;

	protected ThemeGalleryAdapter galleryAdapter;
	String id = "";
	private ProgressBar progressBar = null;
	private TextView progressMsg = null;
	ThemeDetailService detailService;
	ThemeDetailInfoDto detailInfo;
	private TextView titleView;
	String title = "";
	String fileSize = "";
	String downloads = "";
	private String priceText = "";
	double price = 0.0;
	boolean collected = false;
	String priceNote = "";
	ArrayList images;
	long fileSizeBytes = 0;
	boolean hasMultipleImages = false;
	String description = "";

	private Button backButton;
	private Button recommendButton;
	private Button commentButton;
	private Button downloadedButton;
	private TextView fileSizeView;
	private TextView downloadsView;
	Button collectionButton;
	private Gallery gallery;
	private ImageView leftImage;
	private ImageView rightImage;

	/**
	 * Converts bytes to megabytes with two decimals. For example, 3145728 bytes gives "3.00", and
	 * 524288 gives ".50" because "#" prints no leading zero.
	 */
	final String formatSize(long value) {
		return new DecimalFormat("#.00").format(value / 1024.0 / 1024.0);
	}

	private void bindViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress_wait);
		progressMsg = (TextView) findViewById(R.id.progress_waitmsg);

		titleView = (TextView) findViewById(R.id.detailTitle);
		// The title comes from the "opusName" extra and is null when the intent lacks it.
		if (title != null) {
			titleView.setText(title);
		}
		backButton = (Button) findViewById(R.id.backButton);
		fileSizeView = (TextView) findViewById(R.id.fileSize);
		downloadsView = (TextView) findViewById(R.id.downloads);
		recommendButton = (Button) findViewById(R.id.buttonRecommend);
		collectionButton = (Button) findViewById(R.id.buttonCollection);
		downloadedButton = (Button) findViewById(R.id.buttonDownloaded);
		moneyView = (TextView) findViewById(R.id.txt_theme_money);
		commentButton = (Button) findViewById(R.id.buttonComment);
		gallery = (Gallery) findViewById(R.id.galleryShow);
		leftImage = (ImageView) findViewById(R.id.imageLeft);
		rightImage = (ImageView) findViewById(R.id.imageRight);
		// bindContent later enables these buttons but never changes their visibility, so those
		// hidden here stay hidden.
		leftImage.setVisibility(View.GONE);
		rightImage.setVisibility(View.GONE);
		commentButton.setVisibility(View.GONE);
		recommendButton.setVisibility(View.GONE);
		collectionButton.setVisibility(View.GONE);
		fileSizeView.setVisibility(View.GONE);
		collectionButton.setEnabled(false);
		downloadedButton.setEnabled(false);
		recommendButton.setEnabled(false);
		commentButton.setEnabled(false);
		backButton.setOnClickListener(this);

	}

	/**
	 * The theme channel id handed to DetailPlayer when it is created in onCreate.
	 */
	int themeType = ChannelType.THEME.getId();
	private DetailPlayer downloadHelper = null;

	/**
	 * Requires detailInfo to be loaded and downloadHelper to be created. It builds a CartoonItem
	 * with an empty content id and quality 0, records the download statistic, and then starts the
	 * download under the themeDownload key.
	 */
	final void downloadCurrent() {
		CartoonItem item = new CartoonItem();
		item.setContentId("");
		item.setName(title);
		item.setDownloadUrl(detailInfo.getDownloadUrl());
		item.setPkgSize(fileSizeBytes);
		item.setQuality(0);
		Analytics.report(StatType.THEME_DOWNLOAD.getValue());
		downloadHelper.startDownload(ActionKey.themeDownload.toString(), item);
	}

	public final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressMsg.setVisibility(View.VISIBLE);

	}

	@Override
	public void onPlayNext(String operation, int type, String path,
			CartoonItem item, boolean online, boolean local,
			String enryptedUrl) {
		Toast.makeText(context, R.string.download_toast_add_download, 2000)
				.show();
		// The toast appears for every operation, but only the themeDownload key leads to the
		// download being reported.
		if (operation.equals(ActionKey.themeDownload.toString())) {

			Logger.debug("lyf", "url:" + enryptedUrl);
			Logger.debug("lyf", "ci.getDownloadUrl():" + item.getDownloadUrl());
			ThemeDownloadTask task = new ThemeDownloadTask(this);
			task.reportDownload(item.getContentId(), "", "", "",
					enryptedUrl, item.getName(), "", "", item.getPkgSize());
		}

	}

	public final void hideProgress() {
		progressBar.setVisibility(View.GONE);
		progressMsg.setVisibility(View.GONE);

	}

	private TextView moneyView = null;
	String orderMessage = "";

	protected void bindContent() {
		Logger.debug(logTag, "name:" + title);
		titleView.setText(title);
		fileSizeView.setText(fileSize + " M");
		fileSizeView.setVisibility(View.GONE);
		downloadsView.setText(downloads);
		// A positive price gives, for example, "2.0元" and an order message formatted with the
		// price; otherwise the free label is shown and the order message is empty.
		if (price > 0) {
			priceText = price + "元";
			orderMessage = String.format(
					context.getString(R.string.dialog_order_msg), "" + price);
		} else {
			priceText = getString(R.string.txt_free);
			orderMessage = "";
		}
		moneyView.setText(priceText);
		if (collected) {
			collectionButton
					.setBackgroundResource(R.drawable.content_cancle_collection_button);
		} else {
			collectionButton
					.setBackgroundResource(R.drawable.content_collection_button);
		}
		if (null != images) {
			galleryAdapter = new ThemeGalleryAdapter(context, images);
			// True only when there are two or more images.
			hasMultipleImages = images.size() > 1;
			gallery.setAdapter(galleryAdapter);
		}

		collectionButton.setEnabled(true);
		downloadedButton.setEnabled(true);
		recommendButton.setEnabled(true);
		commentButton.setEnabled(true);

		recommendButton.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		// The download button goes through ThemeOrderClickListener, not through this class's
		// onClick.
		downloadedButton.setOnClickListener(new ThemeOrderClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			this.finish();
			break;
		case R.id.buttonCollection:
			Toast.makeText(context, R.string.toast_commiting_collect, 2000)
					.show();
			// The action comes from detailInfo's flag rather than the collected field, so it needs
			// the detail data to be loaded.
			if (this.detailInfo.isCollected()) {
				DataLoadTask task = new DataLoadTask(
						new ThemeCollectTask(this));
				task.execute("" + ChannelType.THEME.getId(), "uncollection");
			} else {
				DataLoadTask task = new DataLoadTask(
						new ThemeCollectTask(this));
				task.execute("" + ChannelType.THEME.getId(), "collection");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.theme_datil_activity);
		context = this;
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("opusName");
		Logger.debug(logTag, "id" + id);
		bindViews();
		// The init task is started before downloadHelper is assigned; downloadCurrent depends on
		// downloadHelper being non-null.
		new ThemeDetailInitTask(this).execute();
		downloadHelper = new DetailPlayer(context, themeType, id, this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true whatever MenuHandler does with the item.
		MenuHandler.handle(this, item);

		return true;
	}
}
