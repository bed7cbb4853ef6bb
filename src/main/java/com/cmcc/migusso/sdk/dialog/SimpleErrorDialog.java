/*
 * Shows one error message with an OK button that closes it. onCreate inflates a named layout,
 * makes the window full width and centred with a transparent background, sets the message and
 * attaches ErrorOkClickListener to the button.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.util.ResourceUtil;

/**
 * <p>
 * 描述: 简单错误提示框
 */
public final class SimpleErrorDialog extends Dialog {

  private Context context = null;
  private String message = null;
  private TextView tipTextView = null;
  private TextView okButton = null;

  /**
   * 构造函数
   * 
   * @param context 上下文
   */
  public SimpleErrorDialog(Context context, String message) {
    super(context);
    this.context = context;
    this.message = message;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This must come before setContentView, which follows, because window features cannot be
    // requested once content is set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    this
        .setContentView(ResourceUtil.getLayoutId(this.context, "sso_dialog_simpe_err"));

    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    Window window = this.getWindow();

    WindowManager.LayoutParams windowParams = window.getAttributes();
    windowParams.gravity = Gravity.CENTER;

    windowParams.width = LayoutParams.MATCH_PARENT;

    window.setAttributes(windowParams);

    this.setCanceledOnTouchOutside(false);
    // Back dismisses it; a tap outside does not.
    this.setCancelable(true);

    this.tipTextView =
        (TextView) this.findViewById(ResourceUtil.getId(this.context,
            "sso_errortip_tv"));
    // A null message leaves the text view empty.
    tipTextView.setText(this.message);
    
    this.okButton =
        (TextView) this.findViewById(ResourceUtil.getId(this.context,
            "sso_errorok_btn"));
    
    okButton.setOnClickListener(new ErrorOkClickListener(this));
  }

}
