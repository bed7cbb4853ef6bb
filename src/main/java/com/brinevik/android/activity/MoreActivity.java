/*
 * Shows a grid of five shortcuts that open tabs of AtyMainGroup, and goes online or installs a
 * plugin first when needed. initData builds the titles, icons and adapter, and initGrid maps each
 * clicked position to an Intent kept in the intent field. startIntentOrOffline starts that Intent
 * when the device is connected and otherwise asks the AppSession to connect. The activity is its
 * own DialogCallback, so progress and network results come back through showProgress,
 * dismissProgress and onNetworkSuccess, which retries the stored Intent. The graffiti entry also
 * checks that its package is installed and, if it is not, offers to download it.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.MoreGridAdapter;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.core.ExitState;
import com.brinevik.android.task.AppDownloadTask;
import com.brinevik.android.view.SoftwareUpdateDialog;
import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;

public class MoreActivity extends Activity implements DialogCallback {
  String tag = "MoreActivity";
  /**
   * Titles and icons are parallel lists: index i of each feeds grid item i.
   */
  private ArrayList titles = null;
  private ArrayList icons = null;

  private GridView gridView = null;
  private MoreGridAdapter gridAdapter = null;
  Context context = null;
  /**
   * Target of the last grid click; null means there is nothing to start.
   */
  Intent intent = null;

  AlertDialog alertDialog;


  AppSession notificationService;

  private ProgressDialog progressDialog = null;
  /**
   * onNetworkSuccess installs the plugin when this is true and starts the stored Intent otherwise.
   */
  boolean needsDownload = false;

  private void initData() {
    titles = new ArrayList();
    icons = new ArrayList();

    titles.add(getString(R.string.txt_mian_bottom_tab_information));
    titles.add(getString(R.string.txt_mian_bottom_pop_museum));
    titles.add(getString(R.string.txt_mian_bottom_tab_graffiti));
    titles.add(getString(R.string.txt_mycaac_tab_recently_view));
    titles.add(getString(R.string.txt_mycaac_tab_myspace));

    icons.add(R.drawable.info_selector);
    icons.add(R.drawable.brand_selector);
    icons.add(R.drawable.clfctm_selector);
    icons.add(R.drawable.lastview_selector);
    icons.add(R.drawable.myzone_selector);
    // The adapter needs context, so onCreate must set it before calling this.
    gridAdapter = new MoreGridAdapter(context, titles, icons);

  }

  private void initGrid() {
    gridView = (GridView) findViewById(R.id.gridview);
    gridView.setAdapter(gridAdapter);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @SuppressWarnings("rawtypes")
      @Override
      public void onItemClick(AdapterView parent, View v, int position,
          long parentId) {
        // Positions follow the order of the items in initData()
        switch (position) {
          case 0:
            // If the exit flag is set, the click only clears it and leaves intent null, so
            // startIntentOrOffline starts nothing; every case opens with the same check.
            if (ExitState.isExiting() == true) {
              ExitState.setExiting(false);
              intent = null;
            } else {
              intent = new Intent(context, AtyMainGroup.class);
              intent.putExtra("tabNo", AtyMainGroup.TAB_INFORMATION);
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            break;
          case 1:
            if (ExitState.isExiting() == true) {
              ExitState.setExiting(false);
              intent = null;
            } else {
              intent = new Intent(context, AtyMainGroup.class);
              intent.putExtra("tabNo", AtyMainGroup.TAB_BRAND);
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            break;
          case 2:
            if (ExitState.isExiting() == true) {
              ExitState.setExiting(false);
              intent = null;
            } else if (!new ConnectionChecker(context).isInstalled(AtyMainGroup.GRAFFITI_PACKAGE)) {
              intent = null;
              showNoPluginDialog();
            } else {
              intent = new Intent(context, AtyMainGroup.class);
              intent.putExtra("tabNo", AtyMainGroup.TAB_GRAFFITI);
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            break;
          case 3:
            if (ExitState.isExiting() == true) {
              ExitState.setExiting(false);
              intent = null;
            } else {
              intent = new Intent(context, AtyMainGroup.class);
              intent.putExtra("tabNo", AtyMainGroup.TAB_RECENTLY_VIEWED);
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            break;
          case 4:
            if (ExitState.isExiting() == true) {
              ExitState.setExiting(false);
              intent = null;
            } else {
              intent = new Intent(context, AtyMainGroup.class);
              intent.putExtra("tabNo", AtyMainGroup.TAB_MYSPACE);
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            break;
         
          default:
            break;
        }
        // Runs for every click, including clicks that left intent null.
        startIntentOrOffline();
      }
    });
  }

  /**
   * When offline, the Intent stays in the field and connect() is asked for a connection;
   * onNetworkSuccess calls this method again, and that second call starts the Intent.
   */
  final void startIntentOrOffline() {
    boolean isOnline = NetworkUtils.isConnected();
    Logger.debug(tag, "setIntentAndNetwork()  isOnline:" + isOnline);
    if (isOnline) {
      if (intent == null) {
        return;
      }
      context.startActivity(intent);
    }else {
      notificationService.connect();
    }
  }


  /**
   * Starts an AppDownloadTask whose own callback forwards progress to this activity; on success it
   * retries the stored Intent only if the device is still connected.
   */
  final void downloadPlugin() {
    final boolean isOnline = NetworkUtils.isConnected();
    String openTag = "com.livingphone";
    int releaseId = 13; 
    AppDownloadTask downloadAppManager = new AppDownloadTask(context, openTag, releaseId, isOnline);
    downloadAppManager.setCallback(new DialogCallback() {

      @Override
      public void showProgress(String title, String message) {
        MoreActivity.this.showProgress(title, message);
      }

      @Override
      public void dismissProgress() {
        MoreActivity.this.dismissProgress();
      }

      @Override
      public void onTimeout() {
        // Inside this anonymous class dismissProgress() resolves to its own method above, which
        // forwards to the activity's.
        dismissProgress();

      }

      @Override
      public void onError() {
        dismissProgress();

      }

      @Override
      public void onNetworkSuccess() {
        dismissProgress();
        if (NetworkUtils.isConnected() == true) {
          startIntentOrOffline();
        }

      }

    });
    downloadAppManager.execute();
  }

  final void installPlugin() {
    // The APK address is UrlConfig.BASE_URL plus a fixed relative path, and SoftwareUpdateDialog
    // does the download.
    String url =  com.brinevik.cmdm.config.UrlConfig.BASE_URL + "file_data/lp/tuya.apk";

    if (!url.equals("")) {
      SoftwareUpdateDialog softwareUpdateDialog = new SoftwareUpdateDialog(
          context);
      softwareUpdateDialog.startDownload(url, "");

    } else {
      Logger.debug("TAG", "no dowanloadurl");
    }
  }

  /**
   * A toast and a dialog both appear; only the positive button acts, by calling downloadPlugin,
   * while the negative button and cancelling just close the dialog.
   */
  final void showNoPluginDialog() {
    Toast.makeText(context, R.string.toast_plugin_no_setup, Toast.LENGTH_LONG).show();
    alertDialog = new AlertDialog.Builder(context)
        .setCancelable(true)
        .setTitle(R.string.dialog_setup_plugin_title)
        .setMessage(R.string.dialog_offline_setup_graffitiplugin_content)
        .setPositiveButton(R.string.btn_sure_cancel,

            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                downloadPlugin();
              }
            }).setNegativeButton(R.string.btn_cancel_cancel,

            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            })

        .create();
    alertDialog.show();

  }

  @Override
  public void showProgress(String title, String message) {
    // One dialog is created and kept; later calls reuse it with the new title and message.
    if (progressDialog == null) {
      progressDialog = ProgressDialog.show(context, title, message);
    }else {
      progressDialog.setTitle(title);
      progressDialog.setMessage(message);
      progressDialog.show();
    }
    
    // Returning false lets the dialog handle every key as it normally would.
    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
      }
    });


  }

  @Override
  public void dismissProgress() {
    // Does nothing before the first showProgress call.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }

  }

  @Override
  public void onTimeout() {
    dismissProgress();

  }

  @Override
  public void onError() {
    dismissProgress();
  }

  @Override
  public void onNetworkSuccess() {
    Logger.debug(tag, " onNetworkSucess()");
    // The dialog is dismissed first, so it is gone whichever branch follows.
    dismissProgress();
    if (needsDownload) {
      installPlugin();

    }else {
      startIntentOrOffline();
    }

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate and setContentView so that it applies to the inflated
    // layout.
    setTheme(android.R.style.Theme);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.more_activity);
    context = this;
    this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
        R.layout.titlebar);

    // Passes this activity as both context and DialogCallback; onResume asks again each time the
    // screen comes back.
    notificationService = AppSession.getInstance(this, this);

    initData();
    initGrid();

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every key goes to the hosting parent activity, which must exist, since getParent() returns
    // null for a top-level activity.
    return getParent().onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    Logger.debug("my2", "onResume()");
    notificationService = AppSession.getInstance(this, this);
    super.onResume();
  }
}
