/*
 * Settings screen with two buttons that open the plugin page or the message settings page, but
 * only while the network is connected. A button stores its choice in pendingAction and calls
 * openPendingPage. When offline, that shows a progress dialog and asks AppSession to connect.
 * Through the DialogCallback methods, success closes the dialog and retries the pending page, and
 * an error just closes the dialog.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.brinevik.android.R;
import com.brinevik.android.helper.ActivityHelper;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.core.AppSession;
import com.brinevik.plugin.utils.NetworkUtils;

/**
 * 应用程序设置
 */
public class SettingsActivity extends Activity implements DialogCallback {

  private Context context;
  private AppSession netConnector;

  private ProgressDialog progressDialog = null;

  /**
   * pendingAction 1 opens PluginActivity and 2 opens MessageSettingActivity; any other value
   * starts nothing even when connected.
   */
  final void openPendingPage() {

    if (NetworkUtils.isConnected()) {
      Intent intent = new Intent();
      if (pendingAction == 1) {
        intent.setClass(context, PluginActivity.class);
        context.startActivity(intent);
      } else if (pendingAction == 2) {
        intent.setClass(context, MessageSettingActivity.class);
        context.startActivity(intent);
      }
    } else {
      showProgress(getString(R.string.dialog_wait_connect_net_title),
          getString(R.string.dialog_wait_connect_net_content));
      // The outcome comes back through the callback methods of this activity, which onCreate
      // registered with AppSession.getInstance(this, this).
      netConnector.connect();
    }
  }

  @Override
  public void showProgress(String title, String contents) {
    // One dialog is created on first use; later calls only change its title and message and show
    // it again.
    if (progressDialog == null) {
      progressDialog = ProgressDialog.show(context, title, contents);
    } else {
      progressDialog.setTitle(title);
      progressDialog.setMessage(contents);
      progressDialog.show();
    }
    // Back hides the dialog instead of dismissing it, so the same instance can be shown again.
    // Returning false leaves the key to the dialog's default handling.
    progressDialog.setOnKeyListener(new OnKeyListener() {
      public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        // 设置progress的back事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          progressDialog.hide();
        }
        return false;
      }
    });
  }

  @Override
  public void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onNetworkSuccess() {
    dismissProgress();
    this.openPendingPage();
  }

  public void hideProgress() {
    if (progressDialog != null) {
      progressDialog.hide();
    }
  }

  @Override
  public void onError() {
    dismissProgress();
  }

  @Override
  public void onTimeout() {
  }

  private Button pluginButton;
  private Button messageButton;

  /**
   * 0 until a button is pressed, and never reset afterwards, so each later onNetworkSuccess
   * reopens the last chosen page.
   */
  int pendingAction = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // 初始化应用程序
    ActivityHelper.init(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings);
    context = this;
    // This activity serves as both the context and the callback of the session.
    netConnector = AppSession.getInstance(this, this);

    pluginButton = (Button) findViewById(R.id.accPluginMan);
    pluginButton.setOnClickListener(new OnClickListener() {

      public void onClick(View v) {
        // The action is set first: openPendingPage opens it now when connected, or once
        // onConnectionReady calls back.
        pendingAction = 1;
        openPendingPage();

      }
    });
    messageButton = (Button) findViewById(R.id.accMessageMan);
    messageButton.setOnClickListener(new OnClickListener() {

      public void onClick(View v) {
        pendingAction = 2;
        openPendingPage();

      }
    });

  }

  @Override
  protected void onDestroy() {
    // Dismisses the dialog first so that its window does not outlive the activity.
    dismissProgress();
    super.onDestroy();
    finish();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

}
