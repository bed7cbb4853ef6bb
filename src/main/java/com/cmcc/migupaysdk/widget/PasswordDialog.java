/*
 * Shows a centered password-entry dialog for one passId. It shares its widgets and state, through
 * package-visible fields, with three helpers: CancelClickListener for the cancel button,
 * PasswordInputListener for the password grid, and PasswordVerifyCallback for the result. A
 * completed entry goes to PasswordVerifier. Cancellation and each verification success or failure
 * reach resultListener as a boolean.
 */
package com.cmcc.migupaysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cmcc.util.ResourceUtil;
import com.cmcc.util.ViewUtil;
import com.jungly.gridpasswordview.GridPasswordView;

public final class PasswordDialog extends Dialog{
  public static interface ResultListener{
    public abstract void onResult(boolean confirmed);
  }

    String passId;
    GridPasswordView passwordView;
    TextView errorText;
    protected TextView cancelButton;
    private View divider;
    protected ResultListener resultListener;
    protected Context context;
    /**
     * The helpers set this just before each resultListener call. It is true only after a
     * successful verification.
     */
    boolean passwordConfirmed = false;
    /**
     * Holds the last completed entry, written by PasswordInputListener before verification starts.
     */
    String password = "";

    public PasswordDialog(Context context, String passId, ResultListener resultListener){
	super(context);
	this.context = context;
	this.passId = passId;
	this.resultListener = resultListener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	// The window feature must be requested before setContentView, as Dialog requires.
	requestWindowFeature(1);
	setContentView(ResourceUtil.getLayoutId(context, "dialog_confirm_password"));
	divider = findViewById(ResourceUtil.getId(context, "dialog_confirm_password_line"));
        divider.setBackgroundResource(ResourceUtil.getColorId(context, "grey_line"));
	getWindow().setGravity(Gravity.CENTER);
	setCanceledOnTouchOutside(false);
	passwordView = (GridPasswordView)findViewById(ResourceUtil.getId(context, "password_view"));
	errorText = (TextView)findViewById(ResourceUtil.getId(context, "tv_password_input_error"));
	cancelButton = (TextView)findViewById(ResourceUtil.getId(context, "dialog_cancel"));
	cancelButton.setOnClickListener(new CancelClickListener(this));
	ViewUtil.init(passwordView);
	passwordView.setOnPasswordChangedListener(new PasswordInputListener(this));
    }
}
