/*
 * Shows a screen for writing and publishing a status. onCreate reads a StatusSetRequestParam from
 * the launching intent, or starts with an empty status, and then asks AuthorizationHelper for the
 * required status permissions. initViews sets up the profile views, editor, counter and buttons.
 * publishStatus shows the progress dialog, shortens over-long text and sends the request through
 * AsyncRequester. Messages are posted through a main-looper Handler, and the progress dialog is
 * built on demand in onCreateDialog and dropped in onStop.
 */
package com.weibo.renren.status;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.R;
import com.weibo.renren.AsyncRequester;
import com.weibo.renren.AuthorizationHelper;
import com.weibo.renren.common.AbstractRenrenRequestActivity;
import com.weibo.renren.view.ProfileNameView;
import com.weibo.renren.view.ProfilePhotoView;

public class StatusPubActivity extends AbstractRenrenRequestActivity {
  /**
   * Set by onCreate from the intent or to an empty-status param; publishStatus may replace it with
   * the value truncate() returns.
   */
  StatusSetRequestParam requestParam;
  EditText editText;
  TextView counterView;
  Button publishButton;
  Button cancelButton;
  private ProgressDialog progressDialog;

  Handler handler;

  /**
   * Loads the current user's photo and name, presets the editor and counter from requestParam, and
   * attaches the listeners. The counter is seeded as length/240, so a 12-character preset shows
   * 12/240. The watcher is added before setText, so it also sees the preset text.
   */
  void initViews() {
    ((ProfilePhotoView) findViewById(R.id.renren_sdk_profile_photo))
        .loadPhoto(renren.getCurrentUid());
    ((ProfileNameView) findViewById(R.id.renren_sdk_profile_name))
        .loadName(renren.getCurrentUid(), renren);
    counterView = (TextView) findViewById(R.id.renren_sdk_status_ch_counter);
    editText = (EditText) findViewById(R.id.renren_sdk_status_edit_text);
    editText.addTextChangedListener(new StatusTextWatcher(this));
    if (requestParam != null) {
      editText.setText(requestParam.getStatus());
      counterView.setText(requestParam.getStatus().length() + "/240");
    }
    cancelButton = (Button) findViewById(R.id.renren_sdk_status_cancel);
    cancelButton.setOnClickListener(new CancelClickListener(this));
    publishButton = (Button) findViewById(R.id.renren_sdk_status_publish);
    publishButton.setOnClickListener(new PublishClickListener(this));
  }

  /**
   * Posting to the main-looper handler runs MessageRunnable on the UI thread whichever thread
   * calls this; handler must already exist, which onCreate ensures.
   */
  void showMessage(String message) {
    handler.post(new MessageRunnable(this, message));
  }

  /**
   * Shows the progress dialog before the request goes out; StatusSetListener receives the outcome.
   * Truncation applies only when the length exceeds 240, so exactly 240 characters are sent
   * unchanged.
   */
  void publishStatus() {
    showDialog(DIALOG_MODE_PUBLISH);
    AsyncRequester requester = new AsyncRequester(renren);
    // a status longer than 240 characters is cut down before publishing
    if (requestParam.getStatus() != null && requestParam.getStatus().length() > 240) {
      requestParam = requestParam.truncate();
    }
    requester.publishStatus(requestParam, new StatusSetListener(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.renren_sdk_status_pub);

    // Bound to the main looper, so posted runnables run on the UI thread no matter which thread
    // posts them.
    handler = new Handler(getMainLooper());

    Intent intent = getIntent();
    // The param is looked up first as a direct extra and then in the extras Bundle; when neither
    // holds it, an empty status is used.
    if (intent.hasExtra("status_set_request_param")) {
      requestParam = (StatusSetRequestParam) 
          intent.getParcelableExtra("status_set_request_param");
    } else {
      Bundle extras = intent.getExtras();
      if (extras != null && extras.containsKey("status_set_request_param")) {
        requestParam = (StatusSetRequestParam) 
            extras.getParcelable("status_set_request_param");
      } else {
        requestParam = new StatusSetRequestParam("");
      }
    }
    
    // renren comes from the base class; when it is absent only an error message is shown and no
    // authorization is attempted.
    if (renren == null) {
      String msg = getString(R.string.renren_sdk_object_init_error);
      handler.post(new MessageRunnable(this, msg));
    } else {
      // AuthorizeListener receives the result of the request for StatusPermissions.REQUIRED.
      AuthorizationHelper.authorize(renren,
          this,
          StatusPermissions.REQUIRED,
          new AuthorizeListener(this));
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the activity, but the key event still goes to the superclass, and its result
    // is returned.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Dialog id shared by showDialog, onCreateDialog and removeDialog for the publishing progress
   * dialog.
   */
  static final int DIALOG_MODE_PUBLISH = 1;
  
  @Override
  protected Dialog onCreateDialog(int id) { 
    switch (id) {
    case DIALOG_MODE_PUBLISH:
      // A new ProgressDialog is built each time this id is created; the field keeps the latest
      // one.
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(R.string.renren_sdk_publish_status_hint));
      return progressDialog;
    }
    return super.onCreateDialog(id);
  }
  
  @Override
  protected void onStop() {
    // Removing the managed dialog drops the cached instance, so onCreateDialog builds a fresh one
    // on the next showDialog.
    removeDialog(DIALOG_MODE_PUBLISH);
    super.onStop();
  }
}
