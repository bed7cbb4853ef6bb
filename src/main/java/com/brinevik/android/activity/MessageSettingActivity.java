/*
 * Shows the user's message settings as a single-choice list and saves a new choice when the user
 * leaves with the back key. onCreate shows a progress indicator and starts a DataLoadTask with
 * this activity as both callbacks; the task calls fetchData to read the settings of the logged-in
 * user, then onDataLoaded or onLoadFailed. refreshList records the id of the setting already
 * marked selected, and a click records a pending id and rebinds the notification service. The back
 * key saves the pending id on a worker thread only when it differs from the recorded one, and the
 * handler then copies it into selectedId.
 */
package com.brinevik.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.MessageSettingAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.model.dto.setting.MessageSetting;
import com.brinevik.service.AccountModel;
import com.brinevik.service.MessageSettingService;
import com.brinevik.service.impl.LoginService;
import com.brinevik.service.impl.MessageSettingServiceImpl;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ToastUtil;

import java.util.ArrayList;

public class MessageSettingActivity extends Activity implements ActivityCallback, ReloadCallback {
  ListView listView;
  String tag = null;
  Context context = null;
  MessageSettingAdapter settingsAdapter;
  // -999 marks that no setting id has been taken yet
  private int selectedId = -999;
  /**
   * Id the user last clicked, -999 until the first click; a click needs a loaded list, so
   * settingsService and dataSource exist by the time onKeyDown reads this.
   */
  int pendingId = -999;
  MessageSettingService settingsService = null;
  AccountModel dataSource = null;
  /**
   * Raw list of MessageSetting objects; null or empty means there is nothing to show.
   */
  ArrayList settings;
  private String localNotificationText;
  private String localNotificationType;
  private AppSession notificationService = null;
  private ProgressBar progressBar;
  private TextView progressMessage;
  private DataLoadTask loadTask;
  
  /**
   * The TextView also takes ProgressBar.VISIBLE and GONE, which are View constants shared by every
   * view.
   */
  private void setProgressVisible(boolean isVisible) {
    if (isVisible) {
      progressBar.setVisibility(ProgressBar.VISIBLE);
      progressMessage.setVisibility(ProgressBar.VISIBLE);
    } else {
      progressBar.setVisibility(ProgressBar.GONE);
      progressMessage.setVisibility(ProgressBar.GONE);
    }

  }

  /**
   * A new task is made on every call, reloads included, and this activity is passed as both its
   * data callback and its reload callback.
   */
  private void loadData() {
    loadTask = new DataLoadTask(context, this, this);
    loadTask.execute();
  }
  
  /**
   * Reached through fetchData; builds the service objects on each load and reads the settings for
   * the user id that LoginService reports.
   */
  private void loadSettings() {
    settingsService = new MessageSettingServiceImpl(context);
    dataSource = new LoginService(context);
    settings = settingsService.getMessageSettings(dataSource.getUserId());
  }
  
  private void refreshList() {

    // A null or empty result leaves the list as it was.
    if (settings != null && settings.size() > 0) {
      listView.setVisibility(ListView.VISIBLE);
      settingsAdapter = new MessageSettingAdapter(context, settings);
      listView.setAdapter(settingsAdapter);
      int selPosition = -1;
      // There is no break, so if several settings are flagged the last one wins: flags on items 1
      // and 3 give selPosition 3 and item 3's id.
      for (int i = 0; i < settings.size(); i++) {
        if (((MessageSetting) settings.get(i)).isSelected()) {
          selPosition = i;
          selectedId = ((MessageSetting) settings.get(i)).getId();
        }
      }
      if (selPosition != -1) {
        listView.setSelection(selPosition);
      }
    }
  }
  
  /**
   * Refers to itemSelectedListener, declared below; this works because that field is read only
   * when a click arrives, after construction.
   */
  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
      // The adapter marks the row first, then the shared selection logic runs; in this code
      // onItemSelected is reached only through this call.
      settingsAdapter.select(position);
      itemSelectedListener.onItemSelected(parent, view, position, id);
    }
  };
  AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
    @SuppressWarnings("rawtypes")
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
      MessageSetting temp = (MessageSetting) settings.get(position);
      // Only recorded here; the save waits for the back key.
      pendingId = temp.getId();
      // The notification service is always unbound, and bound again only when the chosen setting's
      // name and type both equal the local-notification strings.
      unbindNotificationService();
      if ((localNotificationText.equals(temp.getName()))
          && (localNotificationType.equals(temp.getType()))) {
       bindNotificationService();
      }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onNothingSelected(AdapterView parent) {

    }

  };
  
  /**
   * Runs on the main thread after the save thread posts to it, so selectedId changes only once
   * saveMessageSetting has returned.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      selectedId = pendingId;
      super.handleMessage(msg);
    }
  };
  
  /**
   * Fetches the AppSession singleton lazily; failures are logged and swallowed so a selection
   * never aborts on them.
   */
  final void unbindNotificationService() {
    if (notificationService == null) {
      notificationService = AppSession.getInstance();
    }
    try {
      notificationService.unbindNotificationService();
      Logger.debug(tag, "unBindNotificationService success");
    } catch (Exception e) {
      Logger.debug(tag, "unBindNotificationService fail:" + e.getMessage());
      e.printStackTrace();
    }
  }
  
  final void bindNotificationService() {
    if (notificationService == null) {
      notificationService = AppSession.getInstance();
    }
    try {
      notificationService.bindNotificationService();
      Logger.debug(tag, "bindNotificationService success");
    } catch (Exception e) {
      Logger.debug(tag, "bindNotificationService fail:" + e.getMessage());
      e.printStackTrace();
    }
  }
  

  @Override
  public void onDataLoaded() {
    // Called by the load task on success; the progress views are hidden before the list is filled.
    setProgressVisible(false);
    refreshList();
  }

  @Override
  public boolean fetchData(String... params) {
    // Returns true only for a non-empty list, so an empty result counts as no data.
    loadSettings();
    return settings != null && settings.size() > 0;
  }

  @Override
  public void onNoData() {
    
  }

  @Override
  public boolean canReload() {
    return true;
  }

  private View reloadView = null;

  @Override
  public void addReloadView(View reloadView) {
    // Lays the reload view over the whole content; onReload hides it again before retrying.
    this.reloadView = reloadView;
    addContentView(this.reloadView, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
  }

  @Override
  public void onLoadFailed() {
    setProgressVisible(false);
    // 2000 is passed as the toast duration.
    ToastUtil.showForDuration(context, context
        .getString(R.string.toast_setting_get_message_setting_fail),
        2000);
  }

  @Override
  public void onReload() {
    // Relies on addReloadView having run, since reloadView is null until then.
    setProgressVisible(true);
    reloadView.setVisibility(View.GONE);
    loadData();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.message_setting);
    context = this;
    listView = (ListView) this.findViewById(R.id.listView);
    ListViewHelper.applyStyle(listView, context);
    progressBar = (ProgressBar) findViewById(R.id.progress_wait);
    progressMessage = (TextView) findViewById(R.id.progress_waitmsg);
    listView.setOnItemClickListener(itemClickListener);
    tag = this.getClass().getSimpleName();
    // Both strings are compared in onItemSelected, so they must be set before any click.
    localNotificationText = context
        .getString(R.string.txt_local_notification);
    localNotificationType = context
        .getString(R.string.txt_local_notification_type);
    setProgressVisible(true);
    loadData();
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back press counts; auto-repeat events are ignored here.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      // Apply the changed setting when leaving the screen
      if (pendingId != -999 && pendingId != selectedId) {
        // The save runs on its own thread while super.onKeyDown below goes on handling back, so
        // the screen may close before the save ends.
        Thread updateThread = new Thread(new Runnable() {
          @Override
          public void run() {
            settingsService.saveMessageSetting(dataSource.getUserId(), pendingId);
            handler.sendEmptyMessage(0);
          }
        });
        updateThread.start();
      }

    }
    return super.onKeyDown(keyCode, event);
  }

}
