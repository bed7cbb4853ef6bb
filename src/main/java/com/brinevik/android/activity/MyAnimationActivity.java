/*
 * Hosts three tabs as child activities inside its own content area, choosing which child to run
 * and waiting for a connection when that child needs one. Checking a radio button calls switchTab,
 * which sets currentClass and needsReload. The download tab starts at once, while the other tabs,
 * when offline, show a wait dialog and call AppSession.connect, and onNetworkSuccess then starts
 * the tab. startCurrentTab posts its work to the main-thread handler and reuses a child the
 * LocalActivityManager already holds. onResume re-checks the remembered tab and rebuilds the
 * download tab when needsReload is set.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brinevik.android.R;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.core.TabSelector;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.core.ExitState;
import com.brinevik.model.dto.UserInfo;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.dao.ContentRepository;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.framwork.util.Logger;

public class MyAnimationActivity extends ActivityGroup implements
    DialogCallback, TabSelector {
  LinearLayout contentLayout;
  RadioGroup tabGroup = null;
  private ProgressDialog progressDialog = null;
  RadioButton checkedTab = null;
  private Handler handler = null;
  private Context context = null;
  Class currentClass = null;
  private ContentRepository downloadChecker = null;
  private UserInfo userInfo = null;
  /**
   * True while the download tab shows NoDownload, so that onResume rebuilds the tab in case
   * content has been downloaded since.
   */
  private boolean needsReload;
  private AppSession notificationService;

  /**
   * An index outside 0 to 2 leaves currentClass at its previous value, and that class is started
   * again.
   */
  final void switchTab(int index) {
    if (notificationService == null) {
      notificationService = AppSession.getInstance();
    }
    contentLayout.removeAllViews();
    switch (index) {
    case 0:
      if (downloadChecker == null) {
        downloadChecker = new ContentIdResolver(context);
      }

      if (!downloadChecker.isDownloaded()) {
        Logger.debug("xw8", "is not Downloaded");
        currentClass = NoDownload.class;
        needsReload = true;
      } else {
        Logger.debug("xw8", "isDownloaded");
        needsReload = false;
        currentClass = MyDownloadActivity.class;
      }
      break;
    case 1:
      currentClass = RecentlyViewedActivity.class;
      needsReload = false;
      break;
    case 2:
      currentClass = MySpaceActivity.class;
      needsReload = false;
      break;
    default:
      break;
    }

    // Download tabs work offline; the others wait for a connection first
    if (currentClass != MyDownloadActivity.class && currentClass != NoDownload.class
        && !NetworkUtils.isConnected()) {
      // The session reports back through this activity's DialogCallback methods, onNetworkSuccess
      // or onError.
      AppSession.setListener((DialogCallback) this);
      waitForNetwork();
    } else {
      startCurrentTab();
    }
  }

  private void initViews() {
    contentLayout = (LinearLayout) findViewById(R.id.child_Content);
    initTabs();
  }

  private void initTabs() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    tabGroup = (RadioGroup) findViewById(R.id.my_animation_firstnode);
    // Each button gets an equal share of the screen width: 480 pixels over 3 buttons gives 160
    // each, and integer division drops any remainder.
    int width = metrics.widthPixels / tabGroup.getChildCount();
    for (int i = 0; i < tabGroup.getChildCount(); i++) {
      RadioButton rb = (RadioButton) tabGroup.getChildAt(i);
      rb.setWidth(width);
      rb.setTextSize(20F);
      // Copied into a final local so that each listener keeps its own index.
      final int tabIndex = i;
      rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
          // Only the button being checked reacts; the one being unchecked is ignored.
          if (isChecked) {
            checkedTab = (RadioButton) buttonView;
            switchTab(tabIndex);
          }
        }
      });
    }

    ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);

  }

  private void startCurrentTab() {
    // Posted to the main looper, so it runs after the current callback returns.
    handler.post(new Runnable() {
      @Override
      public void run() {
        Activity subActivity = null;
        contentLayout.removeAllViews();
        LocalActivityManager manager = getLocalActivityManager();
        // Children are keyed by class name, so each tab class has at most one instance in the
        // manager.
        subActivity = manager.getActivity(currentClass.getName());
        if (subActivity == null) {
          Intent intent = new Intent(context, currentClass);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          View v = getLocalActivityManager()
              .startActivity(currentClass.getName(), intent).getDecorView();
          contentLayout.addView(v);
        } else {
          // An existing child is started again with the Intent it already has.
          View view = manager.startActivity(currentClass.getName(),
              subActivity.getIntent()).getDecorView();
          contentLayout.addView(view);
        }
      }
    });
  }

  private void waitForNetwork() {
    showProgress(context.getString(R.string.dialog_wait_connect_net_title),
        context.getString(R.string.dialog_wait_connect_net_content));
    AppSession.setListener((DialogCallback) this);
    notificationService.connect();
  }

  @Override
  public void checkTab(int index) {
    int max = tabGroup.getChildCount();
    // Indexes above getChildCount() throw; otherwise checking the button fires its listener, and
    // through it switchTab.
    if (index > max) {
      throw new IndexOutOfBoundsException(
          "error: index is out of range by RadioGroup.getChildCount()");
    } else {
      ((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
    }
  }

  @Override
  public void showProgress(String title, String message) {
    if (progressDialog == null) {
      // The parent activity hosts this group (onKeyDown forwards to it as well), and it serves as
      // the dialog's context.
      progressDialog = ProgressDialog.show(getParent(), title, message);
    }else {
      progressDialog.setTitle(title);
      progressDialog.setMessage(message);
      progressDialog.show();
    }

    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
    Logger.debug("my4", "onNetworkSucess");
    dismissProgress();
    startCurrentTab();
  }

  /**
   * Hides the dialog without dismissing it, keeping it for showProgress to reuse.
   */
  public void hideProgress() {
    if (progressDialog != null) {
      progressDialog.hide();
    }
  }

  @Override
  public void onTimeout() {
    dismissProgress();

  }

  @Override
  public void onError() {
    // On a connection error the first tab is checked, which runs switchTab(0) and shows the
    // download tab, which works offline.
    dismissProgress();
    ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);

  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_animation);
    context = this;
    // Created before initViews, because initTabs checks the first button and that path posts
    // through this handler.
    handler = new Handler(getMainLooper());
    initViews();
  }


  @Override
  protected void onDestroy() {
    dismissProgress();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return getParent().onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    ExitState.setExiting(false);
    Logger.debug("xw", " onResume");
    userInfo = UserInfo.getInstance(this);
    // setChecked(true) on a button that is already checked fires no listener, so when needsReload
    // is set the download tab is rebuilt through an explicit switchTab(0).
    if (checkedTab != null) {
      Logger.debug("xw", checkedTab.getText().toString() + " Checked!");
      Logger.debug("xw", " isNeedReloadMyDownload----:" + needsReload);
      checkedTab.setChecked(true);
      if (needsReload) {
        Logger.debug("xw", " isNeedReloadMyDownload");
        switchTab(0);
      }
    }

    // Obtained again on each resume with this activity as callback; switchTab falls back to the
    // one-argument getInstance if it is still null.
    notificationService = AppSession.getInstance(context, this);

    super.onResume();
  }
}
