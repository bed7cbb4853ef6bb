/*
 * Hosts three download tabs (cartoon, animation and theme), with the current tab chosen through a
 * radio group. On each create and resume, loadDownloadState asks a ContentIdResolver whether each
 * channel has downloads. setupTabs then rebuilds the tabs, putting those flags and the channel id
 * in each tab's intent. lastCheckedButton is shared by the radio listener, setupTabs and onResume,
 * and it keeps the selected tab across rebuilds.
 */
package com.brinevik.android.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.brinevik.android.R;
import com.brinevik.constant.ChannelType;
import com.brinevik.dao.ContentRepository;
import com.brinevik.framwork.util.Logger;

public class MyDownloadActivity extends TabActivity {

	TabHost tabHost = null;

	private ProgressDialog progressDialog = null;

	RadioButton radioCartoon = null;
	RadioButton radioAnimation = null;
	RadioButton radioTheme = null;
	RadioButton lastCheckedButton = null;

	/**
	 * Whether each channel has downloaded content; loadDownloadState refreshes these flags and
	 * they reach the tabs as the "isDownloaded" extra.
	 */
	private boolean downloadedCartoon = false;
	private boolean downloadedAnimation = false;
	private boolean downloadedTheme = false;

	private Handler handler = null;
	private Context context = null;
	/**
	 * Created on first use in loadDownloadState and reused after that.
	 */
	private ContentRepository downloadState = null;

	public MyDownloadActivity() {
		super();
	}
	
	 /**
	  * The flag is stored under "isDownloaded" for the tab's activity to read.
	  */
	 private Intent createIntent(Class cls, boolean downloaed) {
		 Intent intent = new Intent(this,cls);
		 intent.putExtra("isDownloaded", downloaed);
		 return intent;
	 }
	 
	 private TabHost.TabSpec createTabSpec(String tag,String indicator, int iconId, Intent intent) {
		 // The tag decides which channel id is added as a string extra, and a tag other than these
		 // three leaves the intent without one. The same tag is later passed to
		 // setCurrentTabByTag.
		 if (tag.equals("cartoon")) {
			 intent.putExtra("channelId", 
					 String.valueOf(ChannelType.CARTOON.getId()));
		 } else if (tag.equals("animation")) {
			 intent.putExtra("channelId", 
					 String.valueOf(ChannelType.ANIMATION.getId()));
		 } else if (tag.equals("theme")) {
			 intent.putExtra("channelId", 
					 String.valueOf(ChannelType.THEME.getId()));
		 }
		 return tabHost.newTabSpec(tag).setIndicator(indicator,getResources().getDrawable(iconId)).setContent(intent);
	 }
	 
	 /**
	  * Records the checked button before switching tabs, so onResume can restore it. The group
	  * argument is never read, which lets onResume call this with null.
	  */
	 private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				lastCheckedButton = (RadioButton) findViewById(checkedId);
				switch (checkedId) {
					case R.id.radio_car :
						tabHost.setCurrentTabByTag("cartoon");
						break;
					case R.id.radio_ani :
						tabHost.setCurrentTabByTag("animation");
						break;
					case R.id.radio_theme :
						tabHost.setCurrentTabByTag("theme");
						break;
				}
			}
		};
		
		private void loadDownloadState() {
			if(downloadState==null)
				downloadState = new com.brinevik.dao.impl.ContentIdResolver(context);
			// 是否有下载的漫画资源
			downloadedCartoon = downloadState.hasDownloaded(ChannelType.CARTOON.getId());
			Logger.log("zl7", "isDownloadedCartoon:" + downloadedCartoon);
			// 是否有下载的动画资源
			downloadedAnimation = downloadState.hasDownloaded(ChannelType.ANIMATION
					.getId());
			Logger.log("zl7", "isDownloadedAnimation:" + downloadedAnimation);
			downloadedTheme = downloadState.hasDownloaded(ChannelType.THEME.getId());
			Logger.log("zl7", "isDownloadedTheme:" + downloadedTheme);
		}
		
		private void setupTabs() {
			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			// Tabs are rebuilt with the current download flags, so any added earlier are removed first.
			tabHost.setCurrentTab(0);
			tabHost.clearAllTabs();
			TabHost.TabSpec cartoonTab = createTabSpec("cartoon",context.getString(R.string.txt_download_cartoon),R.drawable.tab_top_downloaded,createIntent(MyDownloadedActivity.class,downloadedCartoon));
			tabHost.addTab(cartoonTab);
			TabHost.TabSpec animationTab = createTabSpec("animation",context.getString(R.string.txt_download_animation),R.drawable.tab_top_downloaded,createIntent(MyDownloadedActivity.class,downloadedAnimation));
			tabHost.addTab(animationTab);
			TabHost.TabSpec themeTab = createTabSpec("theme",context.getString(R.string.txt_download_theme),R.drawable.tab_top_downloaded,createIntent(MyDownloadedThemeActivity.class,downloadedTheme));
			tabHost.addTab(themeTab);
			//设置RadioGroup的事件监听器
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup_main);
			radioGroup.setOnCheckedChangeListener(checkedListener); 
			radioCartoon = (RadioButton) findViewById(R.id.radio_car);
			radioAnimation = (RadioButton) findViewById(R.id.radio_ani);
			radioTheme = (RadioButton) findViewById(R.id.radio_theme);
			// A default is chosen only on the first build: the first channel, in cartoon,
			// animation, theme order, that has downloads. With no downloads, no button is checked.
			// The listener is attached above, so checking a default button also switches to its
			// tab.
			if (lastCheckedButton == null) {
				if (downloadedCartoon) {
					radioCartoon.setChecked(true);
					lastCheckedButton = radioCartoon;
				} else if (downloadedAnimation) {
					radioAnimation.setChecked(true);
					lastCheckedButton = radioAnimation;
				} else if (downloadedTheme) {
					radioTheme.setChecked(true);
					lastCheckedButton = radioTheme;
				}
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_download);
		context = this;
		handler = new Handler();
		loadDownloadState();
		setupTabs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Back is handed to the parent activity, so this activity relies on running inside
			// one.
			return this.getParent().onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {
		// Flags and tabs are rebuilt on every resume, so the tabs reflect the repository state at
		// that moment.
		loadDownloadState();
		setupTabs();
		if(lastCheckedButton!=null) {
			Logger.log("zl8", "lastCheckButton:" + lastCheckedButton.getId());
			//恢复曾经选中的button
			lastCheckedButton.setChecked(true);
			// The listener is also called directly, because setChecked on a button that is already
			// checked does not fire it, and the rebuilt tabs still need switching to the restored
			// one.
			checkedListener.onCheckedChanged(null, lastCheckedButton.getId());
		}
		super.onResume();
	}
}
